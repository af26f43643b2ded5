/*
 * Receives the result of one update-check request started by NewVersionChecker and closes the
 * loading dialog made for it. It then passes the outcome to the main thread: a JSON response goes
 * to UpgradeResponseTask, a failure goes to UpgradeErrorTask. The checker, dialog and activity are
 * package fields so those tasks can read them.
 */
package upgrade;

import android.app.Activity;
import android.app.Dialog;

import com.netease.cbgbase.net.request.JsonRequest;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ViewUtils;

import org.json.JSONObject;

class UpgradeRequestCallback extends JsonRequest {
    final Activity activity;
    final NewVersionChecker checker;
    final Dialog dialog;

    UpgradeRequestCallback(NewVersionChecker checker, String url, Dialog dialog, Activity activity) {
        super(url);
        this.checker = checker;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onException(Throwable ex) {
        super.onException(ex);
        // Dismisses before posting, so the loading dialog is gone whichever outcome follows.
        ViewUtils.dismissSafely(dialog);
        ThreadUtils.getMainHandler().post(new UpgradeErrorTask(this, ex));
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ViewUtils.dismissSafely(dialog);
        ThreadUtils.getMainHandler().post(new UpgradeResponseTask(this, jsonObject));
    }
}
