/*
 * Offers saving the shared image to the device gallery as a share target. share() reads the
 * content's local image path and inserts the file into MediaStore under its file name. It then
 * asks the media scanner to rescan that path and reports result 0 to ShareHelper. An empty path or
 * any exception reports 2 instead. resolve attaches the content to the provider's target, and
 * matches rejects every ResolveInfo.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

public class SaveToGalleryProvider extends ShareProvider {
    protected String mName;
    protected Drawable mIcon;
    protected Context mContext;

    public SaveToGalleryProvider(Context context) {
        // Uses the base constructor that takes no app id.
        super(context);
        mName = context.getResources().getString(R.string.ntes_ps_unisharer__share_with__save_to_gallery);
        mIcon = context.getResources().getDrawable(R.drawable.ic_menu_ntes_ps_unisharer_save_local);

        mContext = context;
    }

    @Override
    protected ShareTarget initShareTarget() {
        return new ShareTarget(this) {
            @Override
            public void share() {
                try {
                    ShareContent shareContent = getShareTarget().mShareContent;
                    // Only file-backed content can be saved; a missing path reports failure (2).
                    if (TextUtils.isEmpty(shareContent.imageLocalPath)) {
                        ShareHelper.get().notifyShareResult(SaveToGalleryProvider.this, 2);

                        return;
                    }

                    // insert into media db
                    String name = shareContent.imageLocalPath.substring(shareContent.imageLocalPath.lastIndexOf("/") + 1);
                    // The name runs after the last '/': "/sdcard/a.jpg" gives "a.jpg". A path
                    // with no '/' is used whole.
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(), shareContent.imageLocalPath, name, null);

                    // request media scanner to refresh file info in gallery
                    MediaScannerConnection.scanFile(mContext, new String[] { shareContent.imageLocalPath }, null, null);
 
                    // Success is reported once insertImage returns, without waiting for the
                    // asynchronous scan, which has no callback.
                    ShareHelper.get().notifyShareResult(SaveToGalleryProvider.this, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ShareHelper.get().notifyShareResult(SaveToGalleryProvider.this, 2);
                }
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public Drawable getIcon() {
                return mIcon;
            }

            @Override
            public String getIdentifier() {
                // A fixed identifier, "com.netease.ps.unisharer:save_to_gallery".
                return Consts.PACKAGE_NAME + ":save_to_gallery";
            }
        };
    }

    @Override
    public ShareTarget resolve(ShareContent shareContent, final ResolveInfo resolveInfo) {
        ShareTarget shareTarget = getShareTarget().setShareContent(shareContent).setResolveInfo(resolveInfo);
        return shareTarget;
    }

    @Override
    public boolean matches(ResolveInfo resolveInfo) {
        return false;
    }
}
