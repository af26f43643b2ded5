/*
 * Saves a local image into the device gallery instead of sending it anywhere. The action's execute
 * takes content.imageLocalPath, derives a file name and calls saveImage. On Android Q and later
 * saveImage writes through a pending MediaStore row; on earlier versions it inserts the file
 * directly, first asking the PermissionHandler when one is given along with an Activity. Results
 * go to ShareManager: 0 when saved, 2 for an empty path or any exception, and nothing while
 * permission is being requested.
 */
package com.netease.ps.unisharer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Confirm and save image to system gallery.不是分享
 *
 */
public class SaveToGallerySharer extends ShareProvider {

    protected String title;
    protected int iconRes;

    protected Context context5;

    /**
     * Consulted only below Android Q, and only when saveImage gets an Activity context.
     */
    public interface PermissionHandler {
        boolean hasPermission(Activity activity);
        void requestPermission(Activity activity);
    }

    private PermissionHandler permissionHandler;

    /**
     * The handler may be null, in which case older devices save without a permission check.
     */
    public SaveToGallerySharer(Context context, PermissionHandler handler) {
        super(context);
        Resources res = context.getResources();
        this.title = res.getString(R.string.ntes_ps_unisharer__share_with__save_to_gallery);
        this.iconRes = R.drawable.ic_menu_ntes_ps_unisharer_save_local;
        this.context5 = context;
        this.permissionHandler = handler;
    }

    /**
     * 保存图片到图库
     *
     * @return return whether image is saved
     */
    public static boolean saveImage(Context context, String imageUrl, String imageName,
                                    PermissionHandler permissionHandler) throws IOException {
        // Android Q and later write through scoped storage with no permission check; older
        // versions insert the file through MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertToScopedStorage(context, imageUrl, imageName);
        } else {
            if (permissionHandler != null && context instanceof Activity){
                Activity activity = (Activity) context;
                if (permissionHandler.hasPermission(activity)) {
                    insertToMediaStore(context, imageUrl, imageName);
                } else {
                    // Returning false after the request means execute reports nothing, so the save
                    // has to be started again once permission is granted.
                    permissionHandler.requestPermission(activity);
                    return false;
                }
            } else {
                insertToMediaStore(context, imageUrl, imageName);
            }
        }
        // True is also returned when the scoped-storage path got no row or no stream, since that
        // path then returns quietly.
        return true;
}

    private static void insertToMediaStore(Context context, String imageUrl, String imageName)
            throws FileNotFoundException {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), imageUrl, imageName, null);
        // The scan also asks the media scanner to index the source file path.
        MediaScannerConnection.scanFile(context, new String[]{imageUrl}, null, null);
    }

    @TargetApi(29)
    private static void insertToScopedStorage(Context context, String imageUrl, String imageName)
            throws IOException{
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // IS_PENDING 1 keeps the new row hidden from other apps until the bytes are written; it is
        // reset to 0 at the end.
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null){
            try(OutputStream out = resolver.openOutputStream(uri)){
                // Without a stream the method returns before writing anything.
                if (out == null) return;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 has no alpha channel, so transparent areas are saved opaque in the PNG.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, options);
                if (bitmap == null) {
                    // The empty pending row is removed before failing, so no blank gallery entry
                    // stays behind.
                    resolver.delete(uri, null, null);
                    throw new IOException("Cannot decode image: " + imageUrl);
                }
                // PNG is lossless and ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();

                values.clear();
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            }
        }
    }

    @Override
    public boolean matches(ResolveInfo info) {
        // Never matches a system app, so it hides none.
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {
            @Override
            public void execute() {
                try {
                    //保存图片
                    ShareContent shareContent = getAction().content;
                    if(!TextUtils.isEmpty(shareContent.imageLocalPath)) {
                        // Drops the leading slash: "/sdcard/DCIM/a.png" gives "a.png". A path
                        // with no "/" is used whole as the name.
                        String imageName = shareContent.imageLocalPath.substring(shareContent.imageLocalPath.lastIndexOf("/") + 1);
                        // Only a true result reports 0; a false one means permission was
                        // requested, and nothing is reported.
                        if (saveImage(context5, shareContent.imageLocalPath, imageName, permissionHandler)) {
                            ShareManager.getInstance().notifyResult(SaveToGallerySharer.this, 0);
                        }
                    }else{
                        ShareManager.getInstance().notifyResult(SaveToGallerySharer.this, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Decode and IO failures from saveImage end here with result 2.
                    ShareManager.getInstance().notifyResult(SaveToGallerySharer.this, 2);
                }

            }

            @Override
            public int getIconResId() {
                return iconRes;
            }

            @Override
            public String getId() {
                return "com.netease.ps.unisharer:save_to_gallery";
            }

            @Override
            public String getLabel() {
                return title;
            }

        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        // The cached action is reused and given this content and info.
        return getAction().setContent(content).setResolveInfo(info);
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

}
