/*
 * Runs on the UI thread for ShareImageCallback, turning the downloaded bitmap into the share
 * thumbnail and showing the share dialog. It passes the bitmap and 75 dp converted to pixels to
 * EquipHelper.cropAndScaleSquare, then hands the result to showShareDialog.
 */
package account.login;

import android.graphics.Bitmap;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;

public class ShareImageRunnable implements Runnable{
    final ShareImageCallback callback;
    final Bitmap bitmap;
    public static Thunder thunder;

    @Override
    public void run() {
        if (thunder != null) {
            Class[] clsArr = null;
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, clsArr, (Object) this, thunder, false, 25716)) {
                ThunderUtil.dropVoid(objArr, clsArr, (Object) this, thunder, false, 25716);
                return;
            }
        }
        ThunderUtil.canTrace(25716);
        this.callback.helper.showShareDialog(EquipHelper.cropAndScaleSquare(this.bitmap, DisplayUtil.dpToPx(H5ShareHelper.getActivity(this.callback.helper), 75.0f)), this.callback.shareInfo);
        // The loading dialog is dismissed only after showShareDialog returns, unlike the failure
        // path in ShareImageCallback, which dismisses it first.
        this.callback.dialog.dismiss();
    }

    ShareImageRunnable(ShareImageCallback shareImageCallback, Bitmap bitmap) {
        this.callback = shareImageCallback;
        this.bitmap = bitmap;
    }
}
