/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager, reached from a
 * view's context, an activity or a plain context. Each method first checks the static thunder.
 * When it is set and ThunderUtil.canDrop accepts the arguments with that method's id,
 * ThunderUtil.dropVoid runs instead and the method returns.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class InputTools {
    public static Thunder thunder;
    public static void hideKeyboard(View view) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{View.class};
            if(ThunderUtil.canDrop(new Object[]{view},argTypes,null,thunder,true,3114)){
                ThunderUtil.dropVoid(new Object[]{view},argTypes,null,thunder,true,3114);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) view
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects the window whose keyboard is hidden; flag 0 sets no hide
        // options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{Activity.class};
            if(ThunderUtil.canDrop(new Object[]{activity},argTypes,null,thunder,true,3115)){
                ThunderUtil.dropVoid(new Object[]{activity},argTypes,null,thunder,true,3115);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the focused view's window is used, so when nothing has focus no keyboard is hidden.
        View view = activity.getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 弹出输入法
     */
    public static void showKeyboard(View view){
        if(thunder!=null){
            Class[] argTypes = new Class[]{View.class};
            if(ThunderUtil.canDrop(new Object[]{view},argTypes,null,thunder,true,3116)){
                ThunderUtil.dropVoid(new Object[]{view},argTypes,null,thunder,true,3116);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) view
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method serves the focused view; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * 显示/隐藏 输入法
     */
    public static void switchKeyBoard(Context context) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{Context.class};
            if(ThunderUtil.canDrop(new Object[]{context},argTypes,null,thunder,true,3117)){
                ThunderUtil.dropVoid(new Object[]{context},argTypes,null,thunder,true,3117);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS keeps a
        // keyboard that was shown with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
