/*
 * Holds library-wide state for the app: the application context, a debug flag and a set of widget
 * classes. init must run before getContext returns a context; it stores the application context
 * and hands it to AppUtil. It then hooks activity lifecycle callbacks, records version changes in
 * CommSetting and registers a web hook creator with WebHookManager. The debug flag it computes can
 * later be replaced through setDebug.
 */
package com.netease.cbgbase;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.webkit.WebView;

import com.netease.cbgbase.common.ActivityLifecycleHandler;
import com.netease.cbgbase.setting.CommSetting;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.web.WebHookManager;
import com.netease.cbgbase.web.hook.IntentWebHook;
import com.netease.cbgbase.web.hook.WebHook;
import com.netease.cbgbase.widget.CircleImageView;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.cbgbase.widget.ExpandGridView;
import com.netease.cbgbase.widget.ExpandListView;
import com.netease.cbgbase.widget.FlowLayout;

import java.util.HashSet;
import java.util.Set;

public class CbgBase {
    public static boolean IS_DEBUG;
    private static Context appContext;
    /**
     * Filled by the constructor; since it is a HashSet, building several instances still leaves
     * one entry per class.
     */
    private static Set<Class<? extends Object>> registeredViewClasses = new HashSet<Class<? extends Object>>();

    public CbgBase(){
        registeredViewClasses.add(CustomWebView.class);
        registeredViewClasses.add(CountDownTextView.class);
        registeredViewClasses.add(FlowLayout.class);
        registeredViewClasses.add(CircleImageView.class);
        registeredViewClasses.add(ExpandListView.class);
        registeredViewClasses.add(ExpandGridView.class);
        registeredViewClasses.add(Toolbar.class);

    }

    public static Context getContext(){
        return appContext;
    }

    public static void init(Context context) {
        // Stored before anything else because the calls below, and getContext, read it.
        appContext = context.getApplicationContext();
        AppUtil.initApplication(appContext);
        // Application offers activity lifecycle callbacks only from API 14, so older devices skip
        // the registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((Application) appContext).registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance());
        }
        updateVersionInfo(context);
        // Overwrites any value set earlier through setDebug, using whether the installed APK is
        // debuggable.
        IS_DEBUG = AppUtil.isApkDebuggable(getContext());
        WebHookManager.getInstance().addWebHookCreator(new WebHookManager.WebHookCreator() {
            @Override
            public WebHook create(WebView webView) {
                // Each WebView gets its own new IntentWebHook.
                return new IntentWebHook();
            }
        });
    }

    private static void updateVersionInfo(Context context) {
        // Runs only when the installed version code differs from the stored one: for stored 5 and
        // installed 6, old becomes 5 and current becomes 6, and the names move the same way.
        if(CommSetting.get().mCurrentVersionCode.value().intValue()!=AppUtil.getVersionCode(context)){
            CommSetting.get().mOldVersionCode.setValue(CommSetting.get().mCurrentVersionCode.value());
            CommSetting.get().mOldVersionName.setValue(CommSetting.get().mCurrentVersionName.value());
            CommSetting.get().mCurrentVersionCode.setValue(AppUtil.getVersionCode(context));
            CommSetting.get().mCurrentVersionName.setValue(AppUtil.getVersionName(context));
        }
    }

    public static void setDebug(boolean isDebug){
        IS_DEBUG = isDebug;
    }
    public static boolean isDebug(){
        return IS_DEBUG;
    }
}
