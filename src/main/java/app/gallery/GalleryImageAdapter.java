/*
 * Shows saved images in a list view, each row a Glide-loaded thumbnail whose tap opens a
 * full-screen preview dialog. ImagePreviewListener builds that preview with share,
 * set-as-wallpaper and delete buttons. Each button is handled by a nested listener that reaches
 * the adapter's imagePaths, and the position captured at bind time, through the preview listener.
 * Delete opens a second confirm dialog whose listener removes the file and the list entry,
 * notifies the adapter and closes both dialogs. The preview image itself is read from static
 * fields on CreationActivity.StatusFragment rather than from imagePaths.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.melsania.screenmirror.Activity.CreationActivity;
import com.melsania.screenmirror.R;

import app.util.AppUtils;
import text.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Held by reference, and the delete path removes entries from this same list object, so the
     * caller's list shrinks too.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Tag object for recycled rows; it holds the thumbnail so that a rebind skips findViewById.
     */
    public static class ImageHolder {

        public ImageView imageView;
    }

    /**
     * Bound to one row. The position is fixed when getView creates the listener, so it matches
     * imagePaths only until the list changes and the rows rebind.
     */
    public static class ImagePreviewListener implements View.OnClickListener {

        public final GalleryImageAdapter adapter;

        public final int position;

        /**
         * Opens the confirm dialog for the previewed image, and keeps the preview dialog so that a
         * confirmed delete can close it too.
         */
        public static class DeleteListener implements View.OnClickListener {

            public final Dialog previewDialog;

            public final ImagePreviewListener previewListener;

            /**
             * Performs the delete once the user confirms, reaching the adapter through the delete
             * listener and the preview listener.
             */
            public static class ConfirmDeleteListener implements View.OnClickListener {

                public final DeleteListener deleteListener;

                public final Dialog confirmDialog;

                public ConfirmDeleteListener(DeleteListener deleteListener, Dialog dialog) {
                    this.deleteListener = deleteListener;
                    this.confirmDialog = dialog;
                }

                @Override
                @SuppressLint({"WrongConstant"})
                public void onClick(View view) {
                    // The path is read again at tap time from imagePaths at the captured position,
                    // so the list must not have shifted since that bind.
                    File file = new File(this.deleteListener.previewListener.adapter.imagePaths.get(this.deleteListener.previewListener.position));
                    // A missing file is still removed from the list. Only the success toast is
                    // skipped. A file that can't be deleted stays listed, and the preview stays open.
                    if (file.exists()) {
                        if (!file.delete()) {
                            Toast.makeText(this.deleteListener.previewListener.adapter.activity, "Image Not Deleted!!", Toast.LENGTH_SHORT).show();
                            this.confirmDialog.dismiss();
                            return;
                        }
                        Toast.makeText(this.deleteListener.previewListener.adapter.activity, "Image Deleted Successfully!!", Toast.LENGTH_SHORT).show();
                    }
                    // Removal by int index shifts later paths down by one. With paths [a, b, c]
                    // and position 1 the list becomes [a, c], and the notify below rebinds rows so
                    // their listeners get the new positions.
                    this.deleteListener.previewListener.adapter.imagePaths.remove(this.deleteListener.previewListener.position);
                    // The scan broadcast asks the media scanner to look at the path again, so the
                    // media store can drop its entry for the removed file.
                    this.deleteListener.previewListener.adapter.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
                    this.deleteListener.previewListener.adapter.notifyDataSetChanged();
                    // An emptied list gets an extra notice, and both dialogs still close below.
                    if (this.deleteListener.previewListener.adapter.imagePaths.size() == 0) {
                        Toast.makeText(this.deleteListener.previewListener.adapter.activity, "No Image Found!!", Toast.LENGTH_LONG).show();
                    }
                    this.confirmDialog.dismiss();
                    this.deleteListener.previewDialog.dismiss();
                }
            }

            public DeleteListener(ImagePreviewListener imagePreviewListener, Dialog dialog) {
                this.previewListener = imagePreviewListener;
                this.previewDialog = dialog;
            }

            @Override
            public void onClick(View view) {
                // A fresh cancelable dialog is made per tap. Back or the no button closes it
                // without touching the file.
                Dialog dialog = new Dialog(this.previewListener.adapter.activity);
                dialog.setContentView(R.layout.delete_image_dialog);
                dialog.setCancelable(true);
                ((ImageView) dialog.findViewById(R.id.delete_yes)).setOnClickListener(new ConfirmDeleteListener(this, dialog));
                ((ImageView) dialog.findViewById(R.id.delete_no)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The local dialog is effectively final, which lets this anonymous
                        // listener capture it and close it.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

        /**
         * Shares the previewed image through a chooser, then closes the preview dialog.
         */
        public static class ShareListener implements View.OnClickListener {

            public final Dialog dialog;

            public final ImagePreviewListener previewListener;

            public ShareListener(ImagePreviewListener imagePreviewListener, Dialog dialog) {
                this.previewListener = imagePreviewListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                StringBuilder join = StringUtils.join("Screen Mirroring", " Create By : ");
                join.append(AppUtils.DEVELOPER_URL);
                intent.putExtra("android.intent.extra.TEXT", join.toString());
                GalleryImageAdapter galleryImageAdapter = this.previewListener.adapter;
                // Here the FileProvider authority is a fixed string, unlike FileOpenListener,
                // which builds it from the package name. getUriForFile throws
                // IllegalArgumentException if no provider has that authority or if the path lies
                // outside its configured roots.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(galleryImageAdapter.activity, "com.melsania.screenmirror.provider", new File(galleryImageAdapter.imagePaths.get(this.previewListener.position))));
                this.previewListener.adapter.activity.startActivity(Intent.createChooser(intent, "Share Image using"));
                this.dialog.dismiss();
            }
        }

        /**
         * Sets the previewed image as the system wallpaper, then closes the preview dialog.
         */
        public static class WallpaperListener implements View.OnClickListener {

            public final Dialog dialog;

            public final ImagePreviewListener previewListener;

            public WallpaperListener(ImagePreviewListener imagePreviewListener, Dialog dialog) {
                this.previewListener = imagePreviewListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                ImagePreviewListener imagePreviewListener = this.previewListener;
                // The path comes from imagePaths at the captured position, the same entry that
                // share and delete use.
                String path = imagePreviewListener.adapter.imagePaths.get(imagePreviewListener.position);
                WallpaperManager instance = WallpaperManager.getInstance(this.previewListener.adapter.activity);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.previewListener.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int heightPixels = displayMetrics.heightPixels;
                int widthPixels = displayMetrics.widthPixels;
                try {
                    // The image is decoded at full size in ARGB_8888. decodeFile returns null when
                    // the file cannot be decoded, which is reported like a failed write.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        throw new IOException("Cannot decode " + path);
                    }
                    instance.setBitmap(bitmap);
                    // Suggests half the screen size in each direction, so a 1080 x 2400 screen
                    // gives 540 x 1200.
                    instance.suggestDesiredDimensions(widthPixels / 2, heightPixels / 2);
                    Toast.makeText(this.previewListener.adapter.activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.dialog.dismiss();
            }
        }

        /**
         * Created in getView with the row position, one instance per bind.
         */
        public ImagePreviewListener(GalleryImageAdapter galleryImageAdapter, int position) {
            this.adapter = galleryImageAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            this.adapter.getItemId(this.position);
            // The position goes into a shared static field. The preview then reads
            // CreationActivity.StatusFragment.filepathresult, not this adapter's list, so both lists
            // must share one order.
            CreationActivity.StatusFragment.selectPosition = this.position;
            // The translucent theme gives the full-screen preview a see-through window background.
            Dialog dialog = new Dialog(this.adapter.activity, android.R.style.Theme_Translucent);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Multiplying by 1.0 keeps the full display size, so a 1080 x 2400 display gives a
            // 1080 x 2400 dialog window.
            int height = (int) (((double) displayMetrics.heightPixels) * 1.0d);
            int width = (int) (((double) displayMetrics.widthPixels) * 1.0d);
            // FEATURE_NO_TITLE has to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_full_screen_view);
            dialog.getWindow().setLayout(width, height);
            dialog.setCanceledOnTouchOutside(true);
            ((ImageView) dialog.findViewById(R.id.iv_image)).setImageURI(Uri.parse(CreationActivity.StatusFragment.filepathresult.get(CreationActivity.StatusFragment.selectPosition)));
            ImageView deleteButton = (ImageView) dialog.findViewById(R.id.imgDelete);
            ImageView shareButton = (ImageView) dialog.findViewById(R.id.imgShare);
            ImageView setAsButton = (ImageView) dialog.findViewById(R.id.imgSetAs);
            shareButton.setOnClickListener(new ShareListener(this, dialog));
            setAsButton.setOnClickListener(new WallpaperListener(this, dialog));
            // All three action listeners share this listener, and through it the adapter and
            // position, together with the preview dialog they close when done.
            deleteButton.setOnClickListener(new DeleteListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * The path list is stored as given, not copied.
     */
    @SuppressLint({"WrongConstant"})
    public GalleryImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        new SparseBooleanArray(this.imagePaths.size());
    }

    @Override
    public int getCount() {
        // The count follows imagePaths directly, so it drops by one after each confirmed delete.
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageHolder imageHolder;
        // A row is inflated only when no recycled view is passed in. The holder stored as the tag
        // serves later binds of the same view.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_image_slide, viewGroup, false);
            imageHolder = new ImageHolder();
            imageHolder.imageView = (ImageView) view.findViewById(R.id.imgIcon);
            ImageView imageView = (ImageView) view.findViewById(R.id.imgDelete);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.imgShare);
            ImageView imageView3 = (ImageView) view.findViewById(R.id.imgSetAs);
            view.setTag(imageHolder);
        } else {
            imageHolder = (ImageHolder) view.getTag();
        }
        // The preview listener is replaced on every bind, so a recycled row opens its current
        // position and not the one it was first made for.
        imageHolder.imageView.setOnClickListener(new ImagePreviewListener(this, position));
        // Glide loads the path asynchronously, so the row can appear before its thumbnail does.
        Glide.with(this.activity).load(this.imagePaths.get(position)).into(imageHolder.imageView);
        System.gc();
        return view;
    }
}
