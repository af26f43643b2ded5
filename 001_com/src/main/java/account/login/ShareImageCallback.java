/*
 * Receives the result of the imageUrl download that shareWithTracking starts, and keeps the
 * helper, share info and loading dialog it needs afterwards. A failure dismisses the loading
 * dialog and shows the share dialog without a downloaded thumbnail. A ready bitmap is posted to
 * the activity's UI thread as a ShareImageRunnable, which shows the dialog and then dismisses the
 * loading dialog.
 */
package account.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;

public class ShareImageCallback extends ImageLoader.SimpleBitmapCallback {
    final H5ShareHelper.ShareInfo shareInfo;
    final ProgressDialog dialog;
    final H5ShareHelper helper;
    public static Thunder thunder;

    @Override
    public void onFailure(Object obj) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Object.class};
            Object[] objArr = new Object[]{obj};
            if (ThunderUtil.canDrop(objArr, clsArr, (Object) this, thunder, false, 25524)) {
                ThunderUtil.dropVoid(objArr, clsArr, (Object) this, thunder, false, 25524);
                return;
            }
        }
        ThunderUtil.canTrace(25524);
        this.dialog.dismiss();
        // A null bitmap makes buildShareModel fall back to the bundled app icon as thumbnail.
        this.helper.showShareDialog(null, this.shareInfo);
    }

    @Override
    public void onReady(Bitmap bitmap) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Bitmap.class};
            Object[] objArr = new Object[]{bitmap};
            if (ThunderUtil.canDrop(objArr, clsArr, (Object) this, thunder, false, 25523)) {
                ThunderUtil.dropVoid(objArr, clsArr, (Object) this, thunder, false, 25523);
                return;
            }
        }
        ThunderUtil.canTrace(25523);
        // The dialog work is posted to the UI thread through the helper's activity rather than
        // done in this callback.
        H5ShareHelper.getActivity(this.helper).runOnUiThread(new ShareImageRunnable(this, bitmap));
    }

    ShareImageCallback(H5ShareHelper shareHelper, H5ShareHelper.ShareInfo shareInfo, ProgressDialog progressDialog) {
        this.helper = shareHelper;
        this.shareInfo = shareInfo;
        this.dialog = progressDialog;
    }
}
