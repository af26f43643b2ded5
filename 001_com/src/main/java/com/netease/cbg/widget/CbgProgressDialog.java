/*
 * Shows a modal loading dialog with an animated image, built only when show() is called, from the
 * context and cancel flag given at construction. show() wraps showInternal() so that any Throwable
 * raised while building the dialog is printed instead of thrown. showInternal creates the
 * AlertDialog, applies the dim amount, sets the layout, starts the animation and installs a key
 * listener. That listener lets the back key cancel the dialog only when cancelable is true, and it
 * notifies the cancel listener first. cancel() works on the dialog field, so it only has an effect
 * after show().
 */
package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CbgProgressDialog {
    /**
     * Shared static hook checked at the top of each method: when it is set and ThunderUtil.canDrop
     * accepts the call, ThunderUtil handles the call and the method body is skipped.
     */
    public static Thunder thunder;
    private Context context;
    private View loadingView;
    private boolean cancelable;
    private AlertDialog dialog;
    private String text;

    /**
     * Called from the back-key handler just before the dialog is cancelled; while it is null, a
     * back-key cancel notifies nobody.
     */
    private CbgProgressDialogCanceledByUserListener cancelListener = null;

    public CbgProgressDialog(Context context, String text) {
        this(context, text, false);
    }

    public CbgProgressDialog(Context context, String text, boolean cancelable) {
        this.context = context;
        this.text = text;
        this.cancelable = cancelable;
    }

    /**
     * Read only while showInternal builds the dialog, so setDim must be called before show() to
     * take effect; a value above 0 also gives the loading view its white rounded background.
     */
    float dimAmount = 0.6f;

    public void setDim(float amount) {
        dimAmount = amount;
    }

    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3416)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3416);
                return;
            }
        }
        try {
            showInternal();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showInternal() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3417)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3417);
                return;
            }
        }
        // Each call builds a fresh dialog and overwrites the dialog field, so cancel() reaches
        // only the most recent one; the window attributes and content view are changed after
        // show().
        dialog = new AlertDialog.Builder(context, R.style.CbgDialog).create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.progress_dialog);

        loadingView = dialog.findViewById(R.id.layout_loading_view);
        // With the default 0.6 the loading view gets the white round background; setDim(0) gives
        // no dimming and no background behind the animation.
        if (dimAmount > 0) {
            loadingView.setBackgroundResource(R.drawable.dialog_bg_white_round);
        } else {
            loadingView.setBackgroundResource(0);
        }
        dialog.setCancelable(cancelable);
        ImageView loading = (ImageView) dialog.findViewById(R.id.iv_pig);
        loading.setImageResource(R.drawable.icon_loading_pig);
        // The cast only holds if icon_loading_pig is an animation drawable; the animation has to
        // be started by hand.
        AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
        anim.start();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public static Thunder thunder;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, int.class, KeyEvent.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(keyCode), event}, argTypes, this, thunder, false, 3415)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{dialog, new Integer(keyCode), event}, argTypes, this, thunder, false, 3415);
                    }
                }
                // Only the first back event (repeat count 0) counts, so holding the key does not
                // call the listener repeatedly; when cancelable is false the key is ignored here.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0 && cancelable) {
                    if (cancelListener != null) {
                        cancelListener.canceledByUser();
                    }
                    CbgProgressDialog.this.dialog.cancel();
                }
                return false;
            }
        });
    }

    public void cancel() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3418)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3418);
                return;
            }
        }
        // Exceptions are swallowed, including the one thrown when cancel() runs before show() has
        // created the dialog.
        try {
            dialog.cancel();
        } catch (Exception ignored) {
        }
    }


    public void setCancelListener(CbgProgressDialogCanceledByUserListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public interface CbgProgressDialogCanceledByUserListener {
        void canceledByUser();
    }
}
