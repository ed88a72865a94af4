/*
 * Hosts the main screen: one content container whose fragment switchFragment swaps, plus a
 * navigation drawer whose items either show a fragment there or launch another activity. Items
 * that open activities reset the container to HomeFragment and uncheck the menu. Fragment items
 * set the toolbar title and leave their item checked. onBackPressed walks the shown fragment back
 * toward HomeFragment and finishes from there. The drawer is locked against swiping, opens only
 * from its button, and is closed again on each lifecycle callback and on back.
 */
package com.melsania.screenmirror.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.melsania.screenmirror.MyApplication;
import com.melsania.screenmirror.R;

import de.baumann.browser.activity.BrowserActivity;

import androidx.appcompat.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

import mediaviewer.ui.DocumentsFragment;
import mediaviewer.ui.HomeFragment;
import mediaviewer.ui.PhotosFragment;
import mediaviewer.ui.StatusDownloaderFragment;
import mediaviewer.ui.VideoFolderFragment;

import listeners.GameClickListener;

import ads.InterstitialHelper;

import app.util.AdUtils;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentTransaction;

public class mMainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * The fragment placed in flContent by the last switch; switchFragment does nothing while it is
     * null.
     */
    public Fragment currentFragment;

    /**
     * switchFragment builds its own instance from the class, so these fields serve as class
     * handles; the fragment on screen is currentFragment, not these objects.
     */
    public HomeFragment homeFragment;
    public PhotosFragment photosFragment;
    public VideoFolderFragment videosFragment;
    public DocumentsFragment documentsFragment;
    public StatusDownloaderFragment statusDownloaderFragment;
    public GifImageView castButton;
    public ImageView drawerButton;
    public NavigationView navigationView;
    public TextView toolbarTitle;
    public Activity activity ;
    public DrawerLayout drawerLayout;
    public GifImageView gifGameButton;

    /**
     * Request codes used here: 1002 for image selection, 1003 for the browser, 1004 for help and
     * FAQ, 1005 for premium and paid screens, 1006 for what's new.
     */
    public int selectionRequestCode = 1002;
    public Class currentFragmentClass = null;
    /**
     * Within this class the returns flags are only read, in onBackPressed; with these defaults,
     * back from Photos or Videos goes to HomeFragment. equalizerSelected is set true when Video
     * Equalizer opens the video list and false for plain Videos.
     */
    public boolean photosReturnsHome = true, photosReturnsToPhotos = false, videosReturnsHome = true, videosReturnsToVideos = false, equalizerSelected = false;

    /**
     * Closes the start-side drawer only when it is open, so every lifecycle callback and back can
     * call it.
     */
    public final void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDrawer();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeDrawer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        closeDrawer();
    }

    @Override
    public void onResume() {
        super.onResume();
        closeDrawer();
    }

    @Override
    public void onStart() {
        super.onStart();
        closeDrawer();
    }

    @Override
    public void onBackPressed() {
        closeDrawer();

        // Re-marks the currently checked drawer item as checked before the fragment tests below.
        if (navigationView.getCheckedItem() != null)
            navigationView.getCheckedItem().setChecked(true);

        // With the defaults, back on Photos finds photosReturnsToPhotos false and
        // photosReturnsHome true, so HomeFragment is shown and the checked item cleared. super is
        // never called and fragments are never put on a back stack, so this method is the only
        // back path.
        if ((getSupportFragmentManager().findFragmentById(R.id.flContent).getClass() == PhotosFragment.class)) {
            if (photosReturnsToPhotos) {
                switchFragment(photosFragment.getClass());
                return;
            } else if (photosReturnsHome) {
                switchFragment(homeFragment.getClass());
                navigationView.getCheckedItem().setChecked(false);
                return;
            }
        } else if ((getSupportFragmentManager().findFragmentById(R.id.flContent).getClass() == VideoFolderFragment.class)) {
            if (videosReturnsToVideos) {
                switchFragment(videosFragment.getClass());
                return;
            } else if (videosReturnsHome) {
                switchFragment(homeFragment.getClass());
                navigationView.getCheckedItem().setChecked(false);
                return;
            }
        }

        // Reached for any fragment besides Photos and Videos, or when neither of their returns
        // flags is set. Back on HomeFragment returns RESULT_OK and finishes.
        if ((getSupportFragmentManager().findFragmentById(R.id.flContent).getClass() == HomeFragment.class)) {
            setResult(RESULT_OK);
            finish();
        } else {
            switchFragment(homeFragment.getClass());
            navigationView.getCheckedItem().setChecked(false);
        }

    }


    @Override
    public void onClick(View view) {

        // If our layout send a click event
        switch (view.getId()) {
            case R.id.ivDrawer:
                // The only way the drawer opens, since onCreate locks it against edge swipes.
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivCast: {
                Intent cast = new Intent(activity, ScreenCastingActivity.class);
                startActivity(cast);
                break;
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gifGameButton = (GifImageView) findViewById(R.id.gifGame);
        gifGameButton.setOnClickListener(new GameClickListener(mMainActivity.this));

        drawerButton = (ImageView) findViewById(R.id.ivDrawer);
        drawerButton.setOnClickListener(this);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setVerticalScrollBarEnabled(false);
        navigationView.setHorizontalScrollBarEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // LOCKED_CLOSED stops the edge swipe from opening the drawer; openDrawer from code still
        // works.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FrameLayout handlerLayout = (FrameLayout) findViewById(R.id.flContent);

        castButton = (GifImageView) findViewById(R.id.ivCast);
        castButton.setOnClickListener(this);

        toolbarTitle = (TextView) findViewById(R.id.tvToolbar);

        // Class handles for switchFragment; statusDownloaderFragment stays null until its menu
        // item is chosen.
        homeFragment = new HomeFragment();
        photosFragment = new PhotosFragment();
        videosFragment = new VideoFolderFragment();
        documentsFragment = new DocumentsFragment();

        // Builds the first HomeFragment by reflection, as switchFragment does; if that fails the
        // exceptions are only printed.
        currentFragmentClass = HomeFragment.class;
        try {
            currentFragment = (Fragment) currentFragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // replace without addToBackStack, so back presses reach onBackPressed instead of popping
        // fragments.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, currentFragment);
        transaction.commit();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // Navigation drawer item selected
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Returning true lets NavigationView show the item as selected; false leaves it
        // unselected. Items that open another activity return false after showing HomeFragment and
        // clearing all checks, so no stale selection is left when the user returns. The isChecked
        // guards skip rebuilding the fragment already shown for that item.
        int id = menuItem.getItemId();

        // If Premium is already checked, this branch is skipped, and the end of the method checks
        // it and returns true.
        if (menuItem.getItemId() == R.id.navItemPremium) {
            if (!navigationView.getMenu().findItem(id).isChecked()) {
                startActivityForResult(new Intent(activity, mPremiumActivity.class), 1005);
                uncheckAllMenuItems(navigationView);
                switchFragment(homeFragment.getClass());
                return false;
            }
        } else if (menuItem.getItemId() == R.id.navItemGame) {

            // Open the games page in a Chrome custom tab
            Intent i = new Intent(Intent.ACTION_VIEW);

            // A session extra with a null binder marks the intent as a custom-tab request even
            // without a bound session; putBinder needs API 18.
            Bundle b = new Bundle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
                b.putBinder("android.support.customtabs.extra.SESSION", null);
            }
            i.putExtras(b);

            i.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
            i.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            i.setPackage("com.android.chrome");
            Uri u = Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID");
            i.setData(u);
            // startActivity with an options Bundle exists from API 16; a null Bundle behaves like
            // the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(i, null);
            } else {
                startActivity(i);
            }

            switchFragment(homeFragment.getClass());
            uncheckAllMenuItems(navigationView);
            return false;

        } else if (menuItem.getItemId() == R.id.navItemPhotos) {
            if (!navigationView.getMenu().findItem(id).isChecked()) {
                setToolbarTitle("Photos");
                photosFragment = new PhotosFragment();
                switchFragment(photosFragment.getClass());

            }
        } else if (menuItem.getItemId() == R.id.navItemVideo) {
            if (!navigationView.getMenu().findItem(id).isChecked()) {
                // Non-premium users see an interstitial before the Videos list; the same check
                // guards Documents.
                if (!AdUtils.isPremium(activity)) {
                    InterstitialHelper.show(activity);
                }
                setToolbarTitle("Videos");
                videosFragment = new VideoFolderFragment();
                switchFragment(videosFragment.getClass());
                equalizerSelected = false;
            }
        } else if (menuItem.getItemId() == R.id.navItemDocument) {
            if (!navigationView.getMenu().findItem(id).isChecked()) {
                if (!AdUtils.isPremium(activity)) {
                    InterstitialHelper.show(activity);
                }
                setToolbarTitle("Documents");
                documentsFragment = new DocumentsFragment();
                switchFragment(documentsFragment.getClass());
            }
        }
        else if (menuItem.getItemId() == R.id.navItemPhotosSlideShow) {
            // Runs only once storage permission is granted; otherwise nothing happens here and the
            // method's end checks the item and returns true. Media loading starts before the
            // purchase check, so it runs for buyers and non-buyers alike.
            if (AppUtils.requestStoragePermissions(activity)) {
                MyApplication.instance.loadMedia(activity);
                // A buyer gets ImageSelectionActivity under selectionRequestCode; anyone else gets
                // the paid screen, whose "Text" extra names the feature it describes.
                if (AdUtils.isPurchased(activity, "PHOTO_SLIDE_SHOW_PURCHASE")) {
                    if (!navigationView.getMenu().findItem(id).isChecked()) {
                        setToolbarTitle("Photo Slide Show");
                        startActivityForResult(new Intent(activity, ImageSelectionActivity.class), selectionRequestCode);
                    }
                } else {
                    Intent intent = new Intent(activity, mPaidActivity.class);
                    intent.putExtra("Text", "Photo Slide Show");
                    startActivityForResult(intent, 1005);
                }
                uncheckAllMenuItems(navigationView);
                switchFragment(homeFragment.getClass());
                return false;
            }
        } else if (menuItem.getItemId() == R.id.navItemVideoEqualizer) {
            // Unlike Photo Slide Show, a missing purchase here returns false without showing
            // HomeFragment or clearing checks, so the current fragment stays; Status Downloader
            // does the same.
            if (!AdUtils.isPurchased(activity, "VIDEO_EQUALIZER_PURCHASE")) {
                Intent intent = new Intent(activity, mPaidActivity.class);
                intent.putExtra("Text", "Video Equalizer");
                startActivityForResult(intent, 1005);
                return false;
            } else {
                if (!navigationView.getMenu().findItem(id).isChecked()) {
                    setToolbarTitle("Video Equalizer");
                    videosFragment = new VideoFolderFragment();
                    switchFragment(videosFragment.getClass());
                    equalizerSelected = true;
                }
            }
        } else if (menuItem.getItemId() == R.id.navItemStatusDownloader) {
            if (!AdUtils.isPurchased(activity, "STATUS_DOWNLOADER_PURCHASE")) {
                Intent i = new Intent(activity, mPaidActivity.class);
                i.putExtra("Text", "Status Downloader");
                startActivityForResult(i, 1005);
                return false;
            } else {
                if (!navigationView.getMenu().findItem(id).isChecked()) {
                    setToolbarTitle("Status Downloader");
                    statusDownloaderFragment = new StatusDownloaderFragment();
                    switchFragment(statusDownloaderFragment.getClass());
                }
            }
        } else if (menuItem.getItemId() == R.id.navItemWeb) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            // false opens the browser itself; the Bookmarks item passes true.
            intent.putExtra("isBookMark", false);
            startActivityForResult(intent, 1003);
            switchFragment(homeFragment.getClass());
            uncheckAllMenuItems(navigationView);
            return false;
        } else if (menuItem.getItemId() == R.id.navItemBookmarks) {
            Intent intent;
            // Gated by hasBookmarkAccess rather than a purchase key; without access the paid
            // screen opens.
            if (AdUtils.hasBookmarkAccess(activity)) {
                intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("isBookMark", true);
                startActivityForResult(intent, 1003);
            } else {
                intent = new Intent(activity, mPaidActivity.class);
                intent.putExtra("Text", "Bookmark");
                startActivityForResult(intent, 1005);
            }
            switchFragment(homeFragment.getClass());
            uncheckAllMenuItems(navigationView);

            return false;
        }else if (menuItem.getItemId() == R.id.navItemWhatsNew) {
            Intent intent = new Intent(activity, mWhatsNewActivity.class);
            startActivityForResult(intent, 1006);
            uncheckAllMenuItems(navigationView);
            switchFragment(homeFragment.getClass());
            return false;
        } else if (menuItem.getItemId() == R.id.navItemRateUS) {
            // Needs a connection; both cases return false and leave the fragment and the checks
            // unchanged.
            if (AppUtils.isNetworkAvailable(activity)) {
                openPlayStore();
                return false;
            } else {
                Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (menuItem.getItemId() == R.id.navItemHelp) {
            Intent myIntent = new Intent(activity, mFAQActivity.class);
            myIntent.putExtra("name", "Help");
            startActivityForResult(myIntent, 1004);
            switchFragment(homeFragment.getClass());
            uncheckAllMenuItems(navigationView);
            return false;
        } else if (menuItem.getItemId() == R.id.navItemFaq) {
            Intent myIntent = new Intent(activity, mFAQActivity.class);
            myIntent.putExtra("name", "FAQ");
            startActivityForResult(myIntent, 1004);
            switchFragment(homeFragment.getClass());
            uncheckAllMenuItems(navigationView);
            return false;
        }

        // Reached by fragment items and by the guarded branches above that did nothing: close the
        // drawer, check the chosen item and return true.
        closeDrawer();
        menuItem.setChecked(true);
        return true;
    }



    /**
     * Opens this app's own store page through a market: URI; if no installed app handles that
     * scheme, a long toast is shown instead.
     */
    public void openPlayStore() {
        //Open the play store
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the check on each top-level item; items inside submenus are not visited.
     */
    public void uncheckAllMenuItems(NavigationView navigationView) {
        final Menu menu = navigationView.getMenu();
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            menu.getItem(i).setChecked(false);
        }
    }

    /**
     * Records the class first, even when it then returns early. Each call makes a fresh fragment
     * by reflection, which needs a public no-argument constructor. If that fails, the exceptions
     * are printed and replace shows the previous currentFragment again. Choosing the class already
     * shown still replaces it with a new instance.
     */
    public final void switchFragment(Class fragmentClass) {

        currentFragmentClass = fragmentClass;

        if (currentFragment == null) {
            return;
        }

        try {
            currentFragment = (Fragment) currentFragmentClass.newInstance();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Insert the fragment by replacing any existing fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, currentFragment);
        transaction.commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the screens launched here go to super only; nothing in this class acts on
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the drawer's fragment items set the title.
     */
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }
}
