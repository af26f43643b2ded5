/*
 * Shows a MultiWebDialog configured from the JSON arguments when a page sends the show_dialog
 * prompt. Before showing it, the hook dismisses the dialog it showed last, if that dialog is still
 * reachable through the weak reference.
 */
package com.netease.cbg.web;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.dialog.MultiWebDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import app.webview3.DefaultWebHandler;
import dranera.MainThreadErrorCatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MultiWebDialogWebHook extends DefaultWebHandler {
    /**
     * When non-null, the method first offers its arguments to ThunderUtil.canDrop and, if that
     * accepts, returns what ThunderUtil.drop gives instead of running its body.
     */
    public static Thunder thunder;

    private FragmentActivity activity4;

    /**
     * Weak, so the hook does not keep a closed dialog alive; it is cleared before each new dialog
     * is made.
     */
    private WeakReference<MultiWebDialog> dialogRef;

    public MultiWebDialogWebHook(FragmentActivity activity) {
        this.activity4 = activity;
    }

    @Override
    public boolean onJsPrompt(String url, String action, String jsonArgs) {
        Thunder thunder = MultiWebDialogWebHook.thunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{url, action, jsonArgs}, paramTypes, this, thunder, false, 11688)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{url, action, jsonArgs}, paramTypes, this, MultiWebDialogWebHook.thunder, false, 11688)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11688);
        // Other actions return false and are left unhandled here.
        if (!"show_dialog".equals(action)) {
            return false;
        }
        try {
            Reference<MultiWebDialog> ref = dialogRef;
            MultiWebDialog lastDialog = null;
            if (ref != null) {
                lastDialog = ref.get();
                dialogRef = null;
            }
            if (lastDialog != null) {
                lastDialog.dismiss();
            }

            MultiWebDialog dialog = new MultiWebDialog();
            // The new dialog is recorded before its config is parsed, so a JSON error still
            // replaces the old reference. That error is reported and the prompt still returns
            // true.
            dialogRef = new WeakReference<>(dialog);
            dialog.setDialogConfig(new JSONObject(jsonArgs));
            dialog.show(activity4.getSupportFragmentManager(), "multi_web");
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return true;
    }
}
