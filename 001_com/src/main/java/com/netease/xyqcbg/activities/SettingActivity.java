/*
 * Drives a settings screen that shows the current cache size and clears it, opens the settings,
 * legal, feedback, authorization and about pages, and signs the user out. onCreate finds the rows,
 * sets which are visible from the build type, OS level, product config and login state, then calls
 * initEvents, refreshCacheItem and refreshDarkModeText in that order, because each needs the row
 * fields it has just assigned. Cache clearing runs on a thread pool; the worker posts a message to
 * CacheClearHandler, which re-measures the cache on the main thread. onResume refreshes the
 * dark-mode label and the equipment red dot each time the screen returns to the front.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.AuthorizeActivity;
import com.netease.cbg.activities.BaseSettingActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.DarkModeSwitchActivity;
import com.netease.cbg.business.gamedownload.CpsApkDownloadBusiness;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.fragment.EquipDescSettingFragment;
import com.netease.cbg.helper.UpgradeHelper;
import com.netease.cbg.module.push.AppMessageSettingFragment;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.common.ImageCache;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.StorageUtils;
import com.netease.cbgbase.utils.ToastUtils;

import account.login.EquipHelper;
import account.login.LoginManager;

import app.constants.ItemBinder;
import app.darkmode.DarkModeManager;
import tracking.ClickEvent;
import app.webview.WebViewHelper;
import download.DownloadManager;
import dranera.MainThreadErrorCatcher;

import login.LogoutCallback;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Unit;

public class SettingActivity extends BaseSettingActivity implements View.OnClickListener {
    private HorizontalItem clearCacheItem;
    private HorizontalItem versionInfoItem;
    private HorizontalItem equipSettingItem;
    private HorizontalItem darkModeItem;
    /**
     * Built during construction on the main thread, so its messages are handled on the main
     * looper, where the worker thread's result can safely touch views.
     */
    private final Handler handler = new CacheClearHandler(this);
    // 后台清理缓存完成后刷新缓存大小
    static class CacheClearHandler extends Handler {
        /**
         * A weak reference lets a message still queued after the screen closes find no activity
         * instead of keeping it alive; handleMessage then returns quietly.
         */
        private final WeakReference<SettingActivity> activityRef;
        public CacheClearHandler(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 101){
                SettingActivity activity = activityRef.get();
                if(activity == null) return;
                activity.refreshCacheItem();
                ToastUtils.showToastText(activity, "清除成功");
            }
        }
    }
    /**
     * Read on the main thread and reset on the worker thread, so it is volatile to make the reset
     * visible to the next click.
     */
    private volatile boolean clearingCache;

    private long getAppCacheSize() {
        return FileUtils.getDirectorySize(getCacheDir());
    }

    private long getOtherCacheSize() {
        return ImageCache.getInstance().getCacheSize();
    }

    /**
     * Ignores clicks while a clear is already running. The WebView cache is cleared here on the
     * calling thread, and any exception is reported so that the file clearing still starts.
     */
    private void clearCache(){
        if (clearingCache) {
            LogHelper.info(simpleName, "clearing cache");
            return;
        }
        clearingCache = true;
        try{
            WebViewHelper.clearCache(getContext(), true);
        }catch (Exception exp){
            MainThreadErrorCatcher.reportException(exp);
        }
        // The file and storage deletions run off the main thread so that large caches do not block
        // the UI.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogHelper.info(simpleName, "begin clear cache");
                try {
                    FileUtils.clearDirectory(getCacheDir());
                    FileUtils.clearDirectory(getExternalCacheDir());
                    FileUtils.deleteRecursively(new File(DownloadManager.getInstance().getCacheDir()));
                    ImageCache.getInstance().clearCache();
                    StorageUtils.clearStorage();
                    CpsApkDownloadBusiness.INSTANCE.clearCompletedStates();
                    // Sent only if every clear above completes. If one throws, no toast appears
                    // and the size is not refreshed, but the finally block still lets the user try
                    // again.
                    handler.sendEmptyMessage(101);
                } finally {
                    clearingCache = false;
                }
                LogHelper.info(simpleName, "end clear cache");
            }
        });
    }

    /**
     * The total adds the app cache directory, the image cache and StorageUtils' own size. The
     * click listener is replaced each time, so an empty cache shows a toast rather than starting a
     * clear.
     */
    private void refreshCacheItem() {
        long size = getAppCacheSize() + getOtherCacheSize() + StorageUtils.getStorageSize();
        if (size == 0) {
            clearCacheItem.getThirdTextView().setText("缓存为空");
            clearCacheItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("缓存为空");
                }
            });
        } else {
            String text = "";
            // Units use integer division, so values round down: 1536 bytes shows "1K", and
            // 5,000,000 bytes is 5000000 / 1048576 = 4, shown as "4M".
            if (size < 1024) {
                text = size + "B";
            } else if (size < 1024 * 1024) {
                text = size / 1024 + "K";
            } else {
                text = size / (1024 * 1024) + "M";
            }
            clearCacheItem.getThirdTextView().setText(text);
            clearCacheItem.setOnClickListener(v -> clearCache());
        }
    }

    private Unit openAppMessageSetting(View v){
        ContainerActivity.showFragment(getContext(), AppMessageSettingFragment.class);
        // Returns null where a kotlin Unit is declared, which matches the callback shape that
        // ItemBinder.bindClick takes.
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        EquipViewUtils.setTransparentStatusBar(this);
        // Dark status-bar icons are asked for only when night mode is not active, so they stay
        // readable on a light background.
        EquipViewUtils.setStatusBarDark(this, !DarkModeManager.instance.isNightModeActive(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

        {
            clearCacheItem = findViewById(R.id.item_clear_cache);
            traceView(clearCacheItem, ClickEvent.CLEAR_CACHE);
        }
        // Must be assigned before initEvents, which sets its click listener and version text.
        versionInfoItem = findViewById(R.id.item_version_info);
        {
            equipSettingItem = findViewById(R.id.item_set_equip);
            equipSettingItem.setVisibility(View.VISIBLE);
        }
        {
            darkModeItem = findViewById(R.id.item_dark_mode_switch);
            traceView(darkModeItem, ClickEvent.DARK_MODE_SWITCH);
            // Internal builds always show the row. Other builds show it only on Android P (API 28)
            // and above, so a release build on API 27 hides it, and refreshDarkModeText then
            // leaves it untouched.
            darkModeItem.setVisibility(!BuildType.isInternal() && Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? View.GONE : View.VISIBLE);
        }
        {
            // When the account-cancellation row is opened by the product config, the privacy row's
            // bottom divider is also shown to separate the two rows.
            if (currentProduct.getProductConfig().isCancelAccountEntranceOpen()) {
                HorizontalItem cancelAccountItem = findViewById(R.id.item_cancel_account);
                cancelAccountItem.setVisibility(View.VISIBLE);
                ((HorizontalItem) findViewById(R.id.item_privacy_license)).getViewBottomLine().setVisibility(View.VISIBLE);
                cancelAccountItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebNavigator.INSTANCE.openUrl(getContext(), "https://m.passport.example/cancellation.html#/confirm");
                    }
                });
            }
        }

        // The logout row appears only when a login account name is stored.
        if (TextUtils.isEmpty(LoginInformation.getInstance().getLoginAccount())) {
            findViewById(R.id.logout_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.logout_view).setVisibility(View.VISIBLE);
        }

        setupToolbar();
        initEvents();
        // Runs after clearCacheItem is assigned, because it sets both that row's text and its
        // click listener.
        refreshCacheItem();
        refreshDarkModeText();
        // This row gets its own listener rather than the shared onClick; its tracking is set up
        // through traceView above.
        darkModeItem.setOnClickListener(this::openDarkModeSwitch);
        // The debug-tool entry is added for every build that is not a release build.
        if (!BuildType.isRelease()) {
            View debugToolItem = findViewById(R.id.item_debug_tool);
            debugToolItem.setVisibility(View.VISIBLE);
            debugToolItem.setOnClickListener(this::openDebugTool);
        }
    }

    private void openDebugTool(View v) {
        DebugToolHelper.INSTANCE.openDebugActivity(this);
    }

    @Override
    public void initEvents() {
        super.initEvents();

        findViewById(R.id.item_push_msg).setOnClickListener(this);
        findViewById(R.id.item_feedback).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        // The about row is tracked through traceView, so the onClick branch for it does not call
        // trackEvent.
        traceView(findViewById(R.id.about), ClickEvent.ABOUT);

        findViewById(R.id.item_protocol).setOnClickListener(this);
        findViewById(R.id.item_privacy_license).setOnClickListener(this);
        findViewById(R.id.item_mark).setOnClickListener(this);
        findViewById(R.id.item_set_equip).setOnClickListener(this);
        findViewById(R.id.logout_view).setOnClickListener(this);
        findViewById(R.id.item_set_authority).setOnClickListener(this);
        // The in-app message row goes through ItemBinder with openAppMessageSetting, not through
        // the shared onClick.
        ItemBinder.bindClick(findViewById(R.id.item_app_push_msg), this, this::openAppMessageSetting);

        versionInfoItem.setOnClickListener(this);
        versionInfoItem.getThirdTextView().setText(String.format("当前版本 %s", AppUtils.getVersionNameCompat(this)));
    }

    /**
     * Dispatches on view id for every row registered with this listener. Rows that need an account
     * run different checks: push settings call ensureLogin when signed out, equipment settings go
     * through checkLogin, and authorization goes through runIfLoggedIn.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.item_push_msg) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.PUSH_MESSAGE);
            if (!LoginInformation.getInstance().isLoggedIn()) {
                ensureLogin(null);
            }else{
                startActivity(new Intent(getContext(), MessageSettingActivity.class));
            }

        } else if (id == R.id.item_feedback) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.FEEDBACK);
            startActivity(new Intent(getContext(), FeedbackActivity.class).putExtra("from", "suggest_setting"));
        } else if (id == R.id.item_version_info) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.VERSION_INFO);
            UpgradeHelper.checkAndUpgrade(this, true);
        } else if (id == R.id.item_protocol) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.SERVICE_PROTOCOL); //服务协议
            WebNavigator.INSTANCE.openWebPage(
                    getContext(),
                    GlobalManualCenterConfig.getInstance().userProtocolConfig.getLicenseUrl(currentProduct),
                    "服务协议"
            );
        } else if (id == R.id.item_privacy_license) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.PRIVACY_POLICY); //隐私政策
            WebNavigator.INSTANCE.openWebPage(getContext(), GlobalManualCenterConfig.getInstance().userProtocolConfig.getPrivacyAgreementUrl(currentProduct), "隐私政策");
        } else if (id == R.id.item_set_equip) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.EQUIP_SETTING);
            if (checkLogin(null)) {
                ContainerActivity.showFragment(getContext(), EquipDescSettingFragment.class);
            }
        } else if (id == R.id.logout_view) {
            // The logout click is tracked after the dialog is shown; the logout itself waits for
            // the user to confirm.
            confirmLogout();
            EventTracker.getInstance().trackEvent(v, ClickEvent.LOGOUT);
        } else if (id == R.id.item_mark) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.APP_MARK);
            AppUtils.openAppMarket(getContext());
        } else if(id == R.id.item_set_authority) {
            // Because tracking happens inside openAuthorize, the authorization click is only
            // recorded when the user is logged in.
            runIfLoggedIn(() -> openAuthorize(v));
        } else if (R.id.about == id) {
            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        }
    }

    private void openAuthorize(View v) {
        EventTracker.getInstance().trackEvent(v, ClickEvent.AUTHORIZE);
        startActivity(new Intent(this, AuthorizeActivity.class));
    }

    private void openDarkModeSwitch(View v) {
        startActivity(new Intent(this, DarkModeSwitchActivity.class));
    }

    private void confirmLogout() {
        // Recorded when the dialog is shown, before the user decides.
        EventTracker.getInstance().track(ClickEvent.LOGOUT_CONFIRM);
        DialogHelper.showConfirmDialog(getContext(), "确定退出登录?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logout row is hidden only when the logout succeeds.
                LoginManager.getInstance().logout(getContext(), new LogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        ToastUtils.showToastText(getContext(), "退出账号成功");
                        findViewById(R.id.logout_view).setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending cache-cleared message so the handler does nothing for a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Skips the label when the row is hidden. Following the system setting is checked first and
     * takes precedence over the explicit on or off state.
     */
    private void refreshDarkModeText() {
        if (darkModeItem.getVisibility() == View.GONE) {
            return;
        }
        DarkModeManager darkModeManager = DarkModeManager.instance;
        if (darkModeManager.isFollowSystem()) {
            darkModeItem.getThirdTextView().setText("跟随系统");
        } else if (darkModeManager.isDarkModeOn()) {
            darkModeItem.getThirdTextView().setText("已开启");
        } else {
            darkModeItem.getThirdTextView().setText("已关闭");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red dot stays visible until the server info store reports that the equipment display
        // has been set. Running this in onResume updates it after the user returns from the
        // equipment settings page.
        equipSettingItem.redPointView.setVisibility(currentProduct.getServerInfoStore().hasSetEquipDisplay.get() ? View.GONE : View.VISIBLE);
        // Re-read on every resume so the label reflects a change made in DarkModeSwitchActivity.
        refreshDarkModeText();
    }
}
