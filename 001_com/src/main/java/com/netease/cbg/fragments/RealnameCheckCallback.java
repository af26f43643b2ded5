/*
 * HTTP callback for a real-name check whose result gates the handler's next step. A matching or
 * non-refused result continues through proceedAfterRealnameCheck with the stored equipment and
 * flag. A refused, non-matching result instead shows a three-button dialog whose listener opens
 * the account repair page.
 */
package com.netease.cbg.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public class RealnameCheckCallback extends BaseHttpCallback {
    public static Thunder thunder;
    final Equip equip;
    final boolean flag;
    final EquipActionHandler parent;

    RealnameCheckCallback(EquipActionHandler handler, Context callbackContext, boolean showLoading, Equip equip, boolean flag) {
        super(callbackContext, showLoading);
        this.parent = handler;
        this.equip = equip;
        this.flag = flag;
    }

    /**
     * Opens the account repair URL taken from the global manual-center config. requireContext
     * throws if the fragment is no longer attached.
     */
    private void repairUrs(DialogInterface dialog, int which) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14396)) {
            ThunderUtil.canTrace(14396);
            WebNavigator.INSTANCE.open(this.parent.fragment.requireContext(), GlobalManualCenterConfig.getInstance().accountRepairUrl.getValue());
            return;
        }
        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 14396);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // a loaded hotfix patch may replace this method
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14395)) {
            ThunderUtil.canTrace(14395);
            // optBoolean defaults to false, so only a refused result without is_realname_same set
            // to true blocks. Trace: {result: refused} shows the dialog. Adding is_realname_same:
            // true proceeds, and {result: ok} proceeds.
            if (data.optBoolean("is_realname_same") || !data.optString("result").equals("refused")) {
                EquipActionHandler.proceedAfterRealnameCheck(this.parent, this.equip, this.flag);
            } else {
                // The lambda ignores which button fired it and routes to repairUrs, which carries
                // its own hotfix guard.
                DialogHelper.showThreeButtonResDialog(this.parent.fragment.requireContext(), R.string.dialog_repair_urs, R.string.dialog_repair_urs_confirm, R.string.dialog_repair_urs_cancel, (dialog, which) -> repairUrs(dialog, which));
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 14395);
    }
}
