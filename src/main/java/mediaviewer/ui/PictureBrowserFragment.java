/*
 * Shows a list of thumbnails as a swipeable full-image pager with a horizontal strip of indicators
 * below it, both built in onViewCreated over the same items list given to the constructor. The
 * pager adapter inflates one page per item and loads its path with Glide using the stored context,
 * and tapping an image shows or hides the controls layout. Each page change moves the selected
 * flag from the old item to the new one, refreshes the strip and scrolls it to match. The list is
 * the caller's own object, so the selected flags written here land in the caller's items.
 */
package mediaviewer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.gallery.IndicatorAdapter;
import app.listener.PagerSelectionListener;
import app.model.ThumbnailItem;
import com.bumptech.glide.Glide;
import com.melsania.screenmirror.R;

public class PictureBrowserFragment extends Fragment implements PagerSelectionListener {
    public PicturePagerAdapter pagerAdapter;
    /**
     * The constructor replaces this empty list with the caller's list, not a copy.
     */
    public ArrayList<ThumbnailItem> items = new ArrayList<>();
    public int initialPosition;
    /**
     * -1 means nothing is selected yet; onViewCreated sets it to initialPosition before the page
     * listener is attached.
     */
    public int currentPosition = -1;
    public ViewPager imagePager;
    /**
     * Holds the image of whichever page was instantiated last, which need not be the visible page
     * when offscreen pages are built.
     */
    public ImageView currentImage;
    public LinearLayout controlsLayout;
    public RecyclerView indicatorRecycler;
    public Context context;
    /**
     * position must be a valid index into pics, because onViewCreated indexes the list with it.
     */
    public PictureBrowserFragment(ArrayList<ThumbnailItem> pics, int position,Context sContext) {
        items = pics;
        initialPosition = position;
        context = sContext;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        controlsLayout = view.findViewById(R.id.llRcv);
        imagePager = view.findViewById(R.id.imagePager);
        pagerAdapter = new PicturePagerAdapter();
        imagePager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby swipes do not
        // rebuild them.
        imagePager.setOffscreenPageLimit(3);
        // The listener is not attached yet, so this jump fires no onPageSelected and the start
        // item is flagged by hand below.
        imagePager.setCurrentItem(initialPosition);

        indicatorRecycler = view.findViewById(R.id.indicatorRecycler);
        indicatorRecycler.hasFixedSize();
        // A one-row grid laid out horizontally, so the indicators scroll sideways.
        indicatorRecycler.setLayoutManager(new GridLayoutManager(getContext(),1,LinearLayoutManager.HORIZONTAL,false));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(items,getContext(),this);
        indicatorRecycler.setAdapter(indicatorAdapter);
        // Flags the start item and records it, so the first page change knows which flag to clear.
        items.get(initialPosition).selected = true;
        currentPosition = initialPosition;
        indicatorAdapter.notifyDataSetChanged();
        indicatorRecycler.scrollToPosition(initialPosition);


        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (currentPosition!=-1){
                    items.get(currentPosition).selected = false;
                    currentPosition = i;
                    items.get(i).selected = true;
                    indicatorRecycler.getAdapter().notifyDataSetChanged();
                    indicatorRecycler.scrollToPosition(i);
                }
                else {
                    currentPosition = i;
                    items.get(i).selected = true;
                    indicatorRecycler.getAdapter().notifyDataSetChanged();
                    indicatorRecycler.scrollToPosition(i);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        indicatorRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so touches are not consumed and the strip still scrolls and
                // handles its own clicks.
                return false;
            }
        });
    }

    /**
     * The page View itself is the key object returned for each position, which is why
     * isViewFromObject compares by identity.
     */
    public class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.picture_browser_pager, null);
            currentImage = (ImageView) view.findViewById(R.id.image);
            // Each page gets a transition name from its position, for example position 4 gives
            // "4picture".
            ViewCompat.setTransitionName(currentImage, String.valueOf(position) + "picture");
            ThumbnailItem item = items.get(position);
            Glide.with(context)
                    .load(item.path)
                    .into(currentImage);
            currentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping any page image flips the shared controls layout between shown and
                    // gone.
                    if (controlsLayout.getVisibility()==View.GONE)
                        controlsLayout.setVisibility(View.VISIBLE);
                    else controlsLayout.setVisibility(View.GONE);
                }
            });
            ((ViewPager) container).addView(view);
            return view;
        }

        /**
         * Removes the view that instantiateItem returned and added for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; every lookup and wiring happens in onViewCreated, which runs
        // after this returns.
        return inflater.inflate(R.layout.picture_browser,
                container, false);
    }
}
