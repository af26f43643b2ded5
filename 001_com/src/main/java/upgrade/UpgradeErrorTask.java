/*
 * Runs on the main thread after the update-check request fails. For a user check it shows a
 * failure toast and reports with the counting reporter; otherwise it reports through
 * reportUpgradeError only.
 */
package upgrade;

import com.netease.cbgbase.utils.ToastUtils;

class UpgradeErrorTask implements Runnable {
    final UpgradeRequestCallback callback;
    final Throwable error;

    UpgradeErrorTask(UpgradeRequestCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.callback.checker.isByUser) {
            ToastUtils.showToastText(this.callback.activity, "检查更新失败");
            this.callback.checker.reportUpgradeException("check upgrade error", this.error);
            return;
        }
        this.callback.checker.reportUpgradeError("check upgrade error", this.error);
    }
}
