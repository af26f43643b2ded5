/*
 * Opens a MultiWebDialog configured from the page's JSON when the method is "show_dialog",
 * dismissing any dialog this hook showed before so only the newest stays open.
 */
package com.netease.cbg.web;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.dialog.MultiWebDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.hook.SimpleWebHook;

import org.json.JSONObject;

public class ShowDialogWebHook extends SimpleWebHook {
    public static Thunder thunder;
    private FragmentActivity activity;
    private MultiWebDialog dialog;

    public ShowDialogWebHook(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean loadMethod(String method, String content) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{method,content}, new Class[]{String.class,String.class}, this, thunder, false, 3394)) {
                return (boolean) ThunderUtil.drop(new Object[]{method,content}, new Class[]{String.class,String.class}, this, thunder, false, 3394);
            }
        }
        if ("show_dialog".equals(method)) {
            try {
                // The old dialog is dismissed before the field is replaced, so its reference is
                // not lost while it still shows; invalid JSON throws after that and leaves a new,
                // unshown dialog in the field.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new MultiWebDialog();
                dialog.setDialogConfig(new JSONObject(content));
                dialog.show(activity.getSupportFragmentManager(), "multi_web");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches return false, whether or not the dialog was shown.
            return false;
        }
        return false;
    }
}
