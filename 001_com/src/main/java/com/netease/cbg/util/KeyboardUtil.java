/*
 * Shows or hides the soft keyboard through the InputMethodManager system service, either for
 * whatever view holds focus in an activity or for a given view. Each method may be answered by
 * ThunderUtil first when the static thunder field is set and canDrop accepts the call.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class KeyboardUtil {
    public static Thunder thunder;
    public static void hideKeyboard(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 17623)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, null, thunder, true, 17623);
                return;
            }
        }
        ThunderUtil.canTrace(17623);
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, which is taken from the focused view; when nothing has
        // focus the call does nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardForView(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17622)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17622);
                return;
            }
        }
        ThunderUtil.canTrace(17622);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown. The view only supplies the window token,
        // so it need not be the focused one.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17624)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17624);
                return;
            }
        }
        ThunderUtil.canTrace(17624);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is requested first because showSoftInput acts on the view that is serving input;
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
