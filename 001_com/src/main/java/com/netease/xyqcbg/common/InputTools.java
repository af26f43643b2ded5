/*
 * Wraps InputMethodManager calls that show, hide and toggle the soft keyboard. hideKeyboard and
 * showKeyboard get the manager from the given activity or view. hideKeyboardFromView and
 * toggleKeyboardFromApp get it from the application context supplied by ThunderInitializer.
 * hideKeyboardFromView chains into toggleKeyboardFromApp through a ResultReceiver when the hide
 * call reports a shown state. Each method defers to ThunderUtil.dropVoid when the static thunder
 * field is set and canDrop accepts the call.
 */
package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.thunder.ThunderInitializer;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class InputTools {

    public static void hideKeyboard(Activity activity) {
        if (thunder != null) {
            Class[] args = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, args, null, thunder, true, 25568)) {
                ThunderUtil.dropVoid(new Object[]{activity}, args, null, thunder, true, 25568);
                return;
            }
        }
        ThunderUtil.canTrace(25568);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token. With nothing focused it falls back to the decor
        // view, so a token is still supplied.
        View v = activity.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 隐藏软键盘；若回调结果表明键盘仍处于显示状态，则再切换一次键盘
     */
    public static void hideKeyboardFromView(View view) {
        if (thunder != null) {
            Class[] args = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, args, null, thunder, true, 25571)) {
                ThunderUtil.dropVoid(new Object[]{view}, args, null, thunder, true, 25571);
                return;
            }
        }
        ThunderUtil.canTrace(25571);
        InputMethodManager imm = (InputMethodManager) ThunderInitializer.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // new Handler() binds to the calling thread's Looper. This method must therefore run on a
        // thread that has one, and the result is delivered on that thread.
        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            public static Thunder thunder;

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (thunder != null) {
                    Class[] args = new Class[]{int.class, Bundle.class};
                    if (ThunderUtil.canDrop(new Object[]{resultCode, resultData}, args, this, thunder, false, 25450)) {
                        ThunderUtil.dropVoid(new Object[]{resultCode, resultData}, args, this, thunder, false, 25450);
                        return;
                    }
                }
                ThunderUtil.canTrace(25450);
                // Only the two shown codes trigger the extra toggle. RESULT_HIDDEN and
                // RESULT_UNCHANGED_HIDDEN leave the keyboard as it is.
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN || resultCode == InputMethodManager.RESULT_SHOWN) {
                    toggleKeyboardFromApp();
                }
            }
        };

        // Flags 0 request a plain hide. The outcome arrives later in the receiver above, not
        // before this method returns.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0, receiver);
    }

    public static void showKeyboard(View v) {
        if (thunder != null) {
            Class[] args = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, args, null, thunder, true, 25569)) {
                ThunderUtil.dropVoid(new Object[]{v}, args, null, thunder, true, 25569);
                return;
            }
        }
        ThunderUtil.canTrace(25569);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because showSoftInput acts on the view that is to receive
        // input. SHOW_IMPLICIT lets the system decline when the user did not ask for input
        // directly.
        v.requestFocus();
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleKeyboard(Context context) {
        if (thunder != null) {
            Class[] args = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, args, null, thunder, true, 25570)) {
                ThunderUtil.dropVoid(new Object[]{context}, args, null, thunder, true, 25570);
                return;
            }
        }
        ThunderUtil.canTrace(25570);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Show flags are 0 and hide flags are HIDE_NOT_ALWAYS, so a keyboard that was opened with
        // SHOW_FORCED is not hidden by this toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 供 {@link InputTools#hideKeyboardFromView(View)} 使用，通过应用上下文切换软键盘
     */
    public static void toggleKeyboardFromApp() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 25572)) {
                ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 25572);
                return;
            }
        }
        ThunderUtil.canTrace(25572);
        // A missing manager ends the call quietly, in the same way as hideKeyboardFromView.
        InputMethodManager imm = (InputMethodManager) ThunderInitializer.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // When this toggle shows the keyboard, SHOW_FORCED keeps it up until it is hidden
        // explicitly. Using the application context means no activity or view is needed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static Thunder thunder;
}
