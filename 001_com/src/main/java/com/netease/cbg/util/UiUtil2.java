/*
 * Gathers static UI helpers: a touch test against an EditText's bounds, a WebView cache clear
 * posted to the main thread, loading dialogs, image tinting, status bar appearance, and a dialog
 * that opens the me tab. createLoadingDialog hands positive types to createDialog, which reaches
 * createDialogWithMessage with a null message; otherwise it builds its own full-height dialog with
 * a frame animation. setStatusBarDarkMode tries the reflective setMeizuDarkStatusBar first and
 * uses the standard light-status-bar flag only when that returns false. Every method, including
 * the posted task and the dialog listener, first offers its call to ThunderUtil under its own id
 * through the static thunder.
 */
package com.netease.cbg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import app.webview.WebViewHelper;
import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.activities.HomeActivity;

import java.lang.reflect.Field;

public class UiUtil2 {
    public UiUtil2() {
    }
    /**
     * Starts as null, so until it is assigned each helper runs its own body.
     */
    public static Thunder thunder;

    /**
     * 判断触屏事件是否在EdiText附近
     *
     * @param v       待校验的EditText
     * @param event   MotionEvent事件
     * @return true：不在，false在
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { View.class, MotionEvent.class };
            if (ThunderUtil.canDrop(new Object[] { v, event }, argTypes, null, thunder, true, 17428)) {
                return ((Boolean) ThunderUtil.drop(new Object[] { v, event }, argTypes, null, thunder, true, 17428)).booleanValue();
            }
        }
        if (ThunderUtil.canTrace(17428)) {
        }
        try {
        // A null view, or one that is not an EditText, yields false, the same answer as a touch
        // inside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};


                v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // 判断event点击的坐标位置是否在EditText外部
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
            }catch (Exception e) {
                // Any exception is printed and the method falls through to false.
                e.printStackTrace();
            }
        return false;
    }

    public static void postUiTask(final Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class };
            if (ThunderUtil.canDrop(new Object[] { context }, argTypes, null, thunder, true, 17427)) {
                ThunderUtil.dropVoid(new Object[] { context }, argTypes, null, thunder, true, 17427);
                return;
            }
        }
        if (ThunderUtil.canTrace(17427)) {
        }
        // Returns at once; the cache clear runs later on the main thread, and the captured context
        // is kept until then.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (thunder != null) {
                    // The posted task has its own id and passes no arguments, hence the empty
                    // array and null types.
                    if (ThunderUtil.canDrop(new Object[] { }, null, this, thunder, false, 17728)) {
                        ThunderUtil.dropVoid(new Object[] { }, null, this, thunder, false, 17728);
                        return;
                    }
                }
                if (ThunderUtil.canTrace(17728)) {
                }
                try {
                    // Failures while clearing are printed instead of propagating out of the
                    // main-thread task.
                    WebViewHelper.clearCache(context, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static LoadingDialog createDialog(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class };
            if (ThunderUtil.canDrop(new Object[] { context }, argTypes, null, thunder, true, 17425)) {
                return (LoadingDialog) ThunderUtil.drop(new Object[] { context }, argTypes, null, thunder, true, 17425);
            }
        }
        if (ThunderUtil.canTrace(17425)) {
        }
        // A null message is passed on unchanged to the LoadingDialog constructor.
        return createDialogWithMessage(context, null);
    }

    public static LoadingDialog createDialogWithMessage(Context context, String message) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, String.class };
            if (ThunderUtil.canDrop(new Object[] { context, message }, argTypes, null, thunder, true, 17426)) {
                return (LoadingDialog) ThunderUtil.drop(new Object[] { context, message }, argTypes, null, thunder, true, 17426);
            }
        }
        if (ThunderUtil.canTrace(17426)) {
        }
        // The dialog is returned unshown; callers must show and dismiss it.
        return new LoadingDialog(context, message);
    }

    /**
     * 获取等待框
     * @param context
     */
    public static Dialog createLoadingDialog(Context context, int type) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, Integer.TYPE };
            if (ThunderUtil.canDrop(new Object[] { context, type }, argTypes, null, thunder, true, 17429)) {
                return (Dialog) ThunderUtil.drop(new Object[] { context, type }, argTypes, null, thunder, true, 17429);
            }
        }
        if (ThunderUtil.canTrace(17429)) {
        }
        // Any positive type takes the LoadingDialog path; zero or a negative value builds the
        // custom dialog below.
        if(type > 0 ){
            return createDialog(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.xyq_custom_loading_view, null);// 得到加载view
        View layout = view.findViewById(R.id.ll_loading_view);// 加载布局

        final Dialog loadingDialog = new Dialog(context, R.style.progressDialog2);// 创建自定义样式dialog

        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Top gravity, with lp.y set below, anchors the dialog just under the status bar.
        lp.gravity = Gravity.TOP;

        lp.alpha = 1.0f;  //透明度

        // Only an Activity context gets the offset and the explicit height, which is the screen
        // height minus both system bars. For example, a 2340 px screen with an 80 px status bar
        // and a 130 px navigation bar gives 2130 px. Other contexts keep the layout's own size,
        // and y stays 0.
        if(context instanceof Activity) {
            Activity activity = (Activity)context;
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            lp.y = statusBarHeight;//状态栏高度
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight(context) - navigationBarHeight - statusBarHeight);
            layout.setLayoutParams(params);
        }

        // The dialog window never takes key focus, so key input goes to the focusable window
        // behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dialogWindow.setAttributes(lp);

        loadingDialog.setContentView(view);// 设置内容布局
        ImageView pigIv = (ImageView) view.findViewById(R.id.iv_loading_pig);
        pigIv.setImageResource(R.drawable.icon_loading_pig);
        // The cast needs icon_loading_pig to be a frame animation; any other drawable type throws
        // here. The frames start before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) pigIv.getDrawable();
        animationDrawable.start();

        return loadingDialog;
    }

    public static void setImageColorFilter(ImageView view, int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { ImageView.class, Integer.TYPE };
            if (ThunderUtil.canDrop(new Object[] { view, color }, argTypes, null, thunder, true, 17420)) {
                ThunderUtil.dropVoid(new Object[] { view, color }, argTypes, null, thunder, true, 17420);
                return;
            }
        }
        if (ThunderUtil.canTrace(17420)) {
        }
        // Sets the filter on the drawable without mutating it first, so the change can reach other
        // views sharing the same resource state; tintImage mutates before tinting.
        view.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void tintImage(ImageView imageView, @ColorInt int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { ImageView.class, Integer.TYPE };
            if (ThunderUtil.canDrop(new Object[] { imageView, new Integer(color) }, argTypes, null, thunder, true, 17419)) {
                ThunderUtil.dropVoid(new Object[] { imageView, new Integer(color) }, argTypes, null, thunder, true, 17419);
                return;
            }
        }
        if (ThunderUtil.canTrace(17419)) {
        }
        Drawable drawable = imageView.getDrawable();
        // mutate gives this drawable its own state, so the tint stays on this view only.
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // Setting the drawable back makes the view redraw with the tint.
        imageView.setImageDrawable(drawable);
    }

    /**
     * 修改魅族状态栏字体颜色，支持深色浅色切换
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Window.class, Boolean.TYPE };
            if (ThunderUtil.canDrop(new Object[] { window, new Boolean(dark) }, argTypes, null, thunder, true, 17430)) {
                return ((Boolean) ThunderUtil.drop(new Object[] { window, new Boolean(dark) }, argTypes, null, thunder, true, 17430)).booleanValue();
            }
        }
        if (ThunderUtil.canTrace(17430)) {
        }
        boolean result = false;
        // A null window returns false, which lets the caller fall back to the standard flag.
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static field supplies the flag bit, and the second field holds the flags on
                // this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears just that bit: with bit 4 and value 1, dark gives 5 and light
                // gives 1 again.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed attributes take effect only once written back to the window.
                window.setAttributes(lp);
                // Reached only when every reflective step succeeded; any missing field or access
                // error lands in the catch and leaves false.
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏图标、字体的深浅模式
     * @param b true：深色图标、字体；false：浅色图标、字体
     */
    @SuppressLint("InlinedApi")
    public static void setStatusBarDarkMode(Activity activity, boolean b) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Activity.class, Boolean.TYPE };
            if (ThunderUtil.canDrop(new Object[] { activity, new Boolean(b) }, argTypes, null, thunder, true, 17423)) {
                ThunderUtil.dropVoid(new Object[] { activity, new Boolean(b) }, argTypes, null, thunder, true, 17423);
                return;
            }
        }
        if (ThunderUtil.canTrace(17423)) {
        }
        // A null or finishing activity is left unchanged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When the reflective path succeeds, the standard flag is not touched.
        if (setMeizuDarkStatusBar(activity.getWindow(), b)) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons, so true sets it and
        // false clears it. Every other visibility flag is kept as read.
        if(b){
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }else{
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Activity.class };
            if (ThunderUtil.canDrop(new Object[] { activity }, argTypes, null, thunder, true, 17418)) {
                ThunderUtil.dropVoid(new Object[] { activity }, argTypes, null, thunder, true, 17418);
                return;
            }
        }
        if (ThunderUtil.canTrace(17418)) {
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which the lines around it arrange.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lets content lay out under the status bar. The value replaces all earlier visibility
        // flags, including the light-status-bar bit from setStatusBarDarkMode, so that call has to
        // come after this one.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(visibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // 展示跳转我的页面弹窗
    public static void showGoToMeDialog(final Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Activity.class };
            if (ThunderUtil.canDrop(new Object[] { activity }, argTypes, null, thunder, true, 17424)) {
                ThunderUtil.dropVoid(new Object[] { activity }, argTypes, null, thunder, true, 17424);
                return;
            }
        }
        if (ThunderUtil.canTrace(17424)) {
        }
        DialogHelper.showThreeButtonDialog(activity, "", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] { DialogInterface.class, Integer.TYPE };
                    if (ThunderUtil.canDrop(new Object[] { dialog, new Integer(which) }, argTypes, this, thunder, false, 17509)) {
                        ThunderUtil.dropVoid(new Object[] { dialog, new Integer(which) }, argTypes, this, thunder, false, 17509);
                        return;
                    }
                }
                if (ThunderUtil.canTrace(17509)) {
                }
                // The listener ignores which, so every click it receives opens the tab_me tab of
                // HomeActivity.
                HomeActivity.Companion.showTab(activity, "tab_me", null);
            }
        });
    }

}
