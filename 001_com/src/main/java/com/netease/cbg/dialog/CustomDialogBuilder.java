/*
 * Builds CustomDialog instances that reuse an identical dialog already on screen and adapt to dark
 * mode. build() swaps one positive label and joins the context and the four texts into a key.
 * While a dialog cached under that key is still showing and no custom view is set, build() returns
 * that dialog. Otherwise the parent builds a new one, dark mode restyles it, and it is stored in
 * the static cache as a weak reference. Every method first hands the call to ThunderUtil and skips
 * its body when thunderState is set and canDrop agrees.
 */
package com.netease.cbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import app.darkmode.DarkModeManager;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.utils.DialogHelper;
import logging.CbgLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CustomDialogBuilder extends CustomDialog.Builder {
    public static Thunder thunderState;
    /**
     * Shared by all builders. Weak references let a dialog be collected once nothing else holds
     * it; entries are replaced by put and removed only by isDialogShowing.
     */
    private static HashMap<String, WeakReference<Dialog>> dialogCache = new HashMap<>();

    public CustomDialogBuilder(Context context) {
        super(context);
        setButtonBinder(new CustomDialog.ButtonBinder() {
            public static Thunder thunderState;

            @Override
            public void bind(ViewGroup buttonBar, DialogHelper.DialogBuilder builder) {

                // This is the same guard as in every method here. When it matches, dropVoid
                // handles the call; otherwise canTrace is called with the same number and the body
                // runs.
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{buttonBar, builder}, new Class[]{ViewGroup.class, DialogHelper.DialogBuilder.class}, this, thunderState, false, 11923)) {
                    ThunderUtil.dropVoid(new Object[]{buttonBar, builder}, new Class[]{ViewGroup.class, DialogHelper.DialogBuilder.class}, this, thunderState, false, 11923);
                    return;
                }
                ThunderUtil.canTrace(11923);

                // The parent binds the buttons first, so the dark-mode colors below are applied
                // after its setup.
                super.bind(buttonBar, builder);

                DarkModeManager darkMode = DarkModeManager.instance;
                if (darkMode.isDarkModeEnabled(CustomDialogBuilder.this.context)) {
                    // With the cancel button hidden, only the confirm button is recolored;
                    // otherwise only the cancel button is. A color the caller set explicitly is
                    // kept.
                    if (cancelButton.getVisibility() == View.GONE) {
                        if (!hasCustomConfirmColor) {
                            confirmButton.setTextColor(darkMode.getAdaptiveColor(CustomDialogBuilder.this.context, R.color.textColor));
                        }
                    } else {
                        if (!hasCustomCancelColor) {
                            cancelButton.setTextColor(darkMode.getAdaptiveColor(CustomDialogBuilder.this.context, R.color.textColor));
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only if a dialog under cacheKey is still referenced and showing. A collected
     * entry returns false and stays in the map, while a dismissed one returns false and is
     * removed.
     */
    private boolean isDialogShowing(String cacheKey) {

        if (thunderState != null && ThunderUtil.canDrop(new Object[]{cacheKey}, new Class[]{String.class}, this, thunderState, false, 11970)) {
            return (Boolean) ThunderUtil.drop(new Object[]{cacheKey}, new Class[]{String.class}, this, thunderState, false, 11970);
        }
        ThunderUtil.canTrace(11970);

        WeakReference<Dialog> reference = dialogCache.get(cacheKey);
        if (reference == null || reference.get() == null) {
            return false;
        }

        Dialog dialog = reference.get();
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        dialogCache.remove(cacheKey);
        return false;
    }

    private void applyTextColors(CustomDialog dialog, DialogInterface dialogInterface) {

        if (thunderState != null && ThunderUtil.canDrop(new Object[]{dialog, dialogInterface}, new Class[]{CustomDialog.class, DialogInterface.class}, this, thunderState, false, 11971)) {
            ThunderUtil.dropVoid(new Object[]{dialog, dialogInterface}, new Class[]{CustomDialog.class, DialogInterface.class}, this, thunderState, false, 11971);
            return;
        }
        ThunderUtil.canTrace(11971);

        DarkModeManager darkMode = DarkModeManager.instance;
        // Runs from the show listener set in build, with a different adaptive color for the title
        // and for the message.
        dialog.titleView.setTextColor(darkMode.getAdaptiveColor(context, R.color.textColor));
        dialog.messageView.setTextColor(darkMode.getAdaptiveColor(context, R.color.textColor2));
    }

    @Override
    public Dialog build() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 11969)) {
            return (Dialog) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 11969);
        }
        ThunderUtil.canTrace(11969);
        // Only the exact label 确定 is replaced, and each replacement is logged.
        if ("确定".equals(positiveText)) {
            CbgLog.d("test", "error okText change it");
            positiveText = "确认";
        }

        // Texts are joined without separators in the order context, message, title, positive,
        // negative. A custom-view dialog still gets a key and is cached, but it is never reused.
        String cacheKey = context.toString() + getMessage() + getTitle() + getPositiveText() + getNegativeText();

        // Reuse an identical dialog that is still showing
        if (getCustomView() == null) {
            if (isDialogShowing(cacheKey)) {
                // The referent is read again and null-checked because it can be collected after
                // isDialogShowing returned.
                Dialog dialog = dialogCache.get(cacheKey).get();
                if (dialog != null) {
                    return dialog;
                }
            }
        }

        CustomDialog dialog = (CustomDialog) super.build();

        DarkModeManager darkMode = DarkModeManager.instance;
        if (darkMode.isDarkModeEnabled(context)) {
            // Background and text colors change only in dark mode. If the container lookup finds
            // nothing, only the text colors are applied.
            View container = dialog.findViewById(R.id.container_with_background);
            if (container != null) {
                container.setBackground(darkMode.getAdaptiveDrawable(context, R.drawable.base_custom_dialog_bg));
            }
            dialog.setOnShowListener(dialogInterface -> applyTextColors(dialog, dialogInterface));
        }

        // Any earlier entry under the same key is overwritten by this new dialog.
        dialogCache.put(cacheKey, new WeakReference<>(dialog));
        return dialog;
    }
}
