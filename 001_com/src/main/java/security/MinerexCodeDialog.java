/*
 * Shows a reusable dialog with a card coordinate and an input box, sends the typed code plus any
 * extras to check_minerex, and reports the result to MinerexCallback. Callers set the coordinate,
 * extras and callback, then call display. display goes through showMinerexDialog, which builds the
 * dialog on first use with buildDialog, fills in the coordinate, clears the input and shows the
 * dialog. The positive button runs checkMinerex. Its HTTP callback either dismisses the dialog and
 * calls onSuccess, or shows the server message and calls onFail. Most methods first offer their
 * call to ThunderUtil under their own numeric id and skip their body when it is taken over.
 */
package security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import app.verify.BaseCgiHandler;

import org.json.JSONObject;

/**
 * Shows one code-entry dialog for a card coordinate, checks the code through check_minerex, and
 * reports to MinerexCallback.
 */
public class MinerexCodeDialog extends BaseCgiHandler{
    /**
     * Static hook read at the top of each guarded method; while it is null, those methods always
     * run their own bodies.
     */
    public static Thunder thunder;
    private MinerexCallback callback;
    /**
     * Extra request parameters merged into the check_minerex request; when null, only minerex_code
     * is sent.
     */
    private Bundle extras;
    /**
     * Passed unchanged by display to showMinerexDialog, so it is null until setMinerexCoordinate
     * is called.
     */
    private String minerexCoordinate;
    /**
     * Built once by buildDialog and reused, so every display shows the same instance with the same
     * listeners.
     */
    private Dialog dialog;
    /**
     * Set together with dialog in buildDialog; showMinerexDialog finds the coordinate and input
     * views in it, so buildDialog has to run before those lookups.
     */
    private View dialogView;

    /**
     * Returns the cached dialog and builds it only on the first call. The dialog cannot be
     * cancelled by back press or an outside touch, so it closes only through its buttons or a
     * dismiss call. Other methods call this just to reach the dialog, for example to hide the
     * keyboard, and they rely on getting back the same instance.
     */
    private Dialog buildDialog() {
        // When the hook is set and canDrop accepts id 22264, the dialog comes from
        // ThunderUtil.drop and nothing is built here.
        if (MinerexCodeDialog.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22264)) {
            return (Dialog) ThunderUtil.drop(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22264);
        }
        ThunderUtil.canTrace(22264);
        if(dialog == null) {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ppc_bargain, null);
            // Captured as final so the click listener reads the text at click time, not the text
            // present when the dialog was built.
            final EditText input = (EditText) dialogView.findViewById(R.id.edit_input);

            dialog = DialogHelper.builder(getActivity())
                    .setCustomView(dialogView)
                    .setCancelable(false)
                    .setCancelableOutside(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // This listener has its own static hook, separate from the outer class's
                        // hook.
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            if (thunder != null) {
                                Class<?>[] types = new Class<?>[]{DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, witch}, types, this, thunder, false, 22277)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, witch}, types, this, thunder, false, 22277);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(22277);
                            // The current text is sent unchecked; checkMinerex rejects empty text
                            // with a toast and sends no request.
                            checkMinerex(input.getEditableText().toString());
                        }
                    }).setNegativeButton("取消", null).create();
        }
        return dialog;
    }

    // 验证密保卡
    private void checkMinerex(String psw) {
        if (MinerexCodeDialog.thunder != null) {
            Class<?>[] types = new Class<?>[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{psw}, types, this, MinerexCodeDialog.thunder, false, 22266)) {
                ThunderUtil.dropVoid(new Object[]{psw}, types, this, MinerexCodeDialog.thunder, false, 22266);
                return;
            }
        }
        ThunderUtil.canTrace(22266);
        // Null or empty input shows a toast, hides the keyboard and returns with no request and no
        // callback.
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.showCenterToast(getActivity(), "密保卡不能为空");
            ViewUtils.hideKeyboard(buildDialog());
            return;
        }
        Bundle bundle = new Bundle();
        // The typed code goes in before extras, so a minerex_code key in extras replaces it.
        // ThirdPartyAuth uses the opposite order.
        bundle.putString("minerex_code", psw);
        if(extras != null) {
            bundle.putAll(extras);
        }

        // The request runs asynchronously and this method returns before it finishes; the result
        // arrives in the anonymous BaseHttpCallback below.
        getApi().getHttp().request("app-api/login.py?act=check_minerex",
                UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(getActivity(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22234)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22234);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22234);
                        // The dialog is dismissed only on success; the error path leaves it open
                        // for another attempt.
                        buildDialog().dismiss();
                        if(MinerexCodeDialog.this.callback != null) {
                            MinerexCodeDialog.this.callback.onSuccess();
                        }
                    }

                    @Override
                    protected void onErrorWithoutIntercepted(JSONObject resp) {
                        if (thunder != null) {
                            Class<?>[] types = new Class<?>[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{resp}, types, this, thunder, false, 22235)) {
                                ThunderUtil.dropVoid(new Object[]{resp}, types, this, thunder, false, 22235);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22235);
                        // Shows the server's msg field, or the fixed fallback text when msg is
                        // absent. The dialog stays open and onFail fires on every rejected
                        // attempt, so a callback can see several failures before a success.
                        ToastUtils.showCenterToast(getContext(), resp.optString("msg", "验证密保卡错误"));
                        ViewUtils.hideKeyboard(buildDialog());
                        if (MinerexCodeDialog.this.callback != null) {
                            MinerexCodeDialog.this.callback.onFail();
                        }
                    }
                }
        );
    }

    /**
     * Reuses the one dialog and clears the input on every call, so text from an earlier attempt
     * never carries over.
     */
    private void showMinerexDialog(String minerexCoordinate) {
        if (MinerexCodeDialog.thunder != null) {
            Class<?>[] types = new Class<?>[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{minerexCoordinate}, types, this, MinerexCodeDialog.thunder, false, 22263)) {
                ThunderUtil.dropVoid(new Object[]{minerexCoordinate}, types, this, MinerexCodeDialog.thunder, false, 22263);
                return;
            }
        }
        ThunderUtil.canTrace(22263);
        final Dialog dialog = buildDialog();
        // dialogView is valid here only because buildDialog was called on the line above.
        TextView tvMinerexCoordinate = (TextView) dialogView.findViewById(R.id.minerex_coordinate);
        tvMinerexCoordinate.setText(minerexCoordinate);
        EditText input = ((EditText) dialogView.findViewById(R.id.edit_input));
        input.setText("");
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        // Does nothing if the dialog was never built; any exception from dismiss is printed and
        // not rethrown.
        if (MinerexCodeDialog.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22268)) {
            ThunderUtil.dropVoid(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22268);
            return;
        }
        ThunderUtil.canTrace(22268);
        if(dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void display() {
        if (MinerexCodeDialog.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22267)) {
            ThunderUtil.dropVoid(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22267);
            return;
        }
        ThunderUtil.canTrace(22267);
        // Shows whatever setMinerexCoordinate last stored. If it was never called, null is passed.
        showMinerexDialog(minerexCoordinate);
    }

    public boolean isDialogShowing() {
        if (MinerexCodeDialog.thunder != null
                && ThunderUtil.canDrop(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22265)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, MinerexCodeDialog.thunder, false, 22265);
        }
        ThunderUtil.canTrace(22265);
        // Returns false before the first display, because the dialog is created only when it is
        // first shown.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public interface MinerexCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * The activity goes to BaseCgiHandler; the getActivity, getContext and getApi calls used above
     * are inherited from it.
     */
    public MinerexCodeDialog(CbgBaseActivity activity) {
        super(activity);
    }

    /**
     * Only the reference is kept and it is read when a code is checked, so the bundle's contents
     * at that moment are what gets sent.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Takes effect at the next display call; a dialog already on screen keeps its current text.
     */
    public void setMinerexCoordinate(String minerexCoordinate) {
        this.minerexCoordinate = minerexCoordinate;
    }

    /**
     * May be null; every place that notifies checks for null first.
     */
    public void setCallback(MinerexCallback callback) {
        this.callback = callback;
    }

}
