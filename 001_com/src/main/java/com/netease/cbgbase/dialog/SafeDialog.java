package com.netease.cbgbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * A dialog that is not shown over a finishing activity and whose show and dismiss never crash
 * when the activity's window is already gone.
 */
public class SafeDialog extends Dialog {
    private CharSequence title;

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(title);
    }

    /** The last title set, as text for the dialog trackers; null when none was set. */
    public String getTitle() {
        return title == null ? null : title.toString();
    }

    private Activity hostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean hostGone() {
        Activity activity = hostActivity();
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    @Override
    public void show() {
        if (hostGone()) {
            return;
        }
        try {
            super.show();
            DialogManager.getInstance().notifyShow(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            DialogManager.getInstance().notifyDismiss(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
