/*
 * Parses the update-check response on the main thread and sets the same-version flag from the
 * checker before handing the data to handleUpgradeResult. A non-empty new_version_name is then
 * stored under version in the TargetVersion preferences. An exception clears the static
 * downloading flag; a user check then also gets the up-to-date toast and a counted report, while
 * other checks get an uncounted one.
 */
package upgrade;

import android.content.SharedPreferences;

import com.netease.cbgbase.upgrade.CheckUpdateData;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;

class UpgradeResponseTask implements Runnable {
    final UpgradeRequestCallback callback;
    final JSONObject response;

    UpgradeResponseTask(UpgradeRequestCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            CheckUpdateData updateData = CheckUpdateData.parse(this.response);
            if (updateData != null) {
                // The flag must be set before handleUpgradeResult, because its version comparison
                // reads it.
                updateData.canSameVersionNameUpgrade = this.callback.checker.shouldAllowSameVersion();
            }
            this.callback.checker.handleUpgradeResult(this.callback.activity, updateData);
            if (updateData != null && updateData.new_version_name != null && !updateData.new_version_name.isEmpty()) {
                SharedPreferences.Editor editor = this.callback.activity.getSharedPreferences("TargetVersion", 0).edit();
                editor.putString("version", updateData.new_version_name);
                editor.apply();
            }
        } catch (Exception ex) {
            NewVersionChecker.downloading = false;
            if (this.callback.checker.isByUser) {
                ToastUtils.showToastText(this.callback.activity, "已经是最新版本了");
                this.callback.checker.reportUpgradeException("check upgrade error", ex);
                return;
            }
            this.callback.checker.reportUpgradeError("check upgrade error", ex);
        }
    }
}
