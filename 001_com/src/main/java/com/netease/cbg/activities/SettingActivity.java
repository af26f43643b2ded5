/*
 * Builds the settings screen. onCreate inflates the layout, then initView looks up the rows and
 * decides which are visible, initEvents wires most taps to the shared onClick dispatcher,
 * refreshCacheSize shows the cache total, and requestPushMsgStatus fetches the push switch from
 * the server. Cache clearing runs in two halves: clearCache clears the WebView cache on the
 * calling thread and hands directory and storage wiping to a pool thread. That thread posts
 * message 101 to a WeakActivityHandler, which recomputes the size on the main thread. The
 * clearingCache flag, shared across those threads, keeps a second clear from starting while one
 * runs. Most methods open with the same guard: when the static thunderHolder is set and
 * ThunderUtil.canDrop agrees, the call goes to ThunderUtil.drop or dropVoid and the body is
 * skipped; otherwise canTrace is called and the body runs.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import login.LogoutCallback;

import app.constants.ItemBinder;

import com.netease.cbg.R;
import com.netease.cbg.business.gamedownload.CpsApkDownloadBusiness;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.UpgradeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Role;
import com.netease.cbg.module.push.AppMessageSettingFragment;
import com.netease.cbg.setting.CbgSettings;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.StorageUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.MessageSettingActivity;
import com.netease.xyqcbg.net.BaseHttpCallback;

import app.darkmode.DarkModeManager;

import dranera.MainThreadErrorCatcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;

import tracking.ClickEvent;

import app.webview.WebViewHelper;

public class SettingActivity extends BaseSettingActivity implements View.OnClickListener {
    /**
     * Static and shared by all instances; while it stays null every guard below falls through to
     * canTrace and the normal body.
     */
    public static Thunder thunderHolder;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity; the cache worker posts to it to get back onto that thread before touching
     * views.
     */
    private final Handler handler = new WeakActivityHandler(this);
    /**
     * Set true when a clear begins and back to false when the worker finishes, whether or not it
     * threw; volatile because the main thread reads it and a pool thread writes it.
     */
    private volatile boolean clearingCache;
    private HorizontalItem versionInfoItem;

    private HorizontalItem clearCacheItem;
    private HorizontalItem pushMsgItem;
    private HorizontalItem darkModeItem;

    /**
     * Only resets completed download states in CpsApkDownloadBusiness, and only when a current
     * product is set; the handler calls it after a successful cache clear.
     */
    private void stopDownloads() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12125)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12125);
            return;
        }
        ThunderUtil.canTrace(12125);
        if (currentProduct != null) {
            CpsApkDownloadBusiness.INSTANCE.clearCompletedStates();
        }
    }

    /**
     * Internal cache directory plus whatever StorageUtils reports; with getExternalCacheSize it
     * forms the figure refreshCacheSize shows.
     */
    private long getCacheSize() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12128)) {
            return ((Long) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 12128)).longValue();
        }
        ThunderUtil.canTrace(12128);
        return FileUtils.getDirectorySize(getCacheDir()) + StorageUtils.getStorageSize();
    }

    private long getExternalCacheSize() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12124)) {
            return ((Long) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 12124)).longValue();
        }
        ThunderUtil.canTrace(12124);
        // Any exception while measuring is printed, reported and counted as zero, so
        // refreshCacheSize still shows a figure from the other sources alone.
        try {
            return FileUtils.getDirectorySize(getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.reportException(e);
            return 0;
        }
    }

    private void clearCache() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12129)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12129);
            return;
        }
        ThunderUtil.canTrace(12129);
        // A tap while a clear is running does nothing, since the flag stays true until the worker
        // ends.
        if (!this.clearingCache) {
            this.clearingCache = true;
            // WebView cache is cleared here on the calling thread, before the background work; a
            // failure is reported and the rest of the clear still goes ahead.
            try {
                WebViewHelper.clearCache(getContext(), true);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
            // Directory and storage wiping run off the main thread; only the handler message
            // brings the result back to the UI.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                // This anonymous class declares its own static thunderHolder, which hides the
                // activity's field, so the guard in run checks this one.
                public static Thunder thunderHolder;

                @Override
                public void run() {
                    if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 13354)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 13354);
                        return;
                    }
                    ThunderUtil.canTrace(13354);
                    SettingActivity.this.clearingCache = true;
                    try {
                        FileUtils.clearDirectory(SettingActivity.this.getCacheDir());
                        FileUtils.clearDirectory(SettingActivity.this.getExternalCacheDir());
                        StorageUtils.clearStorage();
                        // Sent only when all three clears succeed; if one throws, the catch
                        // reports it, no message goes out, and the shown size stays as it was with
                        // no toast.
                        SettingActivity.this.handler.sendEmptyMessage(101);
                    } catch (Exception e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                    // Reset outside the try so a failed clear does not block later taps.
                    SettingActivity.this.clearingCache = false;
                }
            });
        }
    }

    private void initAbout() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12127)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12127);
            return;
        }
        ThunderUtil.canTrace(12127);
        View aboutView = findViewById(R.id.about);
        CbgBaseActivity.traceView(aboutView, ClickEvent.ABOUT);
        aboutView.setOnClickListener(this);
    }

    /**
     * Adds internal and external sizes, labels clearCacheItem, then installs a click listener that
     * matches the state: an empty cache only shows a toast, a non-empty one starts clearCache. The
     * handler reruns it after a clear, so label and listener follow the new size.
     */
    private void refreshCacheSize() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12126)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12126);
            return;
        }
        ThunderUtil.canTrace(12126);
        long cacheSize = getCacheSize() + getExternalCacheSize();
        String sizeText;
        if (cacheSize == 0) {
            sizeText = "缓存为空";
            clearCacheItem.getThirdTextView().setText(sizeText);
            clearCacheItem.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderHolder;

                @Override
                public void onClick(View v) {
                    if (thunderHolder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12205)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12205);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12205);
                    ToastUtils.showToastText(SettingActivity.this, "缓存为空");
                }
            });
            return;
        }
        // Binary units with integer division, so values truncate: 1536 bytes gives 1536 / 1024 =
        // 1, shown as "1K"; 3,500,000 bytes gives 3 because 3 × 1048576 = 3145728, shown as "3M".
        // Anything under 1024 is shown in bytes.
        if (cacheSize < 1024) {
            sizeText = cacheSize + "B";
        } else if (cacheSize < 1048576) {
            sizeText = (cacheSize / 1024) + "K";
        } else {
            sizeText = "" + (cacheSize / 1048576) + "M";
        }
        clearCacheItem.getThirdTextView().setText(sizeText);
        clearCacheItem.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderHolder;

            @Override
            public void onClick(View v) {
                if (thunderHolder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12230)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12230);
                        return;
                    }
                }
                ThunderUtil.canTrace(12230);
                SettingActivity.this.clearCache();
            }
        });
    }

    /**
     * Opens AppMessageSettingFragment inside ContainerActivity; bound to the app push row through
     * ItemBinder.bindClick in initEvents, and returns null on the normal path.
     */
    private Unit openAppMessageSetting(View v) {
        if (thunderHolder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12134)) {
                return (Unit) ThunderUtil.drop(new Object[]{v}, cs, this, thunderHolder, false, 12134);
            }
        }
        ThunderUtil.canTrace(12134);
        ContainerActivity.showFragment(getContext(), AppMessageSettingFragment.class);
        return null;
    }

    private void openDarkModeSetting(View v) {
        if (thunderHolder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12136)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12136);
                return;
            }
        }
        ThunderUtil.canTrace(12136);
        startActivity(new Intent(this, DarkModeSwitchActivity.class));
    }

    /**
     * Reached only through runIfLoggedIn in onClick; records the authority-setting click before
     * launching AuthorizeActivity.
     */
    private void openAuthorizeSetting(View v) {
        if (thunderHolder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12133)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12133);
                return;
            }
        }
        ThunderUtil.canTrace(12133);
        EventTracker.getInstance().trackEvent(v, ClickEvent.SET_AUTHORITY);
        startActivity(new Intent(this, AuthorizeActivity.class));
    }

    /**
     * Asks the server for this device's push switch state, keyed by the legacy device id, and
     * copies the answer into CbgSettings.acceptMessagePush.
     */
    private void requestPushMsgStatus() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12123)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12123);
            return;
        }
        ThunderUtil.canTrace(12123);
        Map<String, String> retPush = new HashMap<>();
        retPush.put("device_id", EquipUtil.getDeviceIdLegacy(getContext()));
        GlobalManualCenterConfig.getInstance().networkClient.request("get_push_msg_status", retPush, new BaseHttpCallback(this) {
            public static Thunder thunderHolder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunderHolder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunderHolder, false, 13475)) {
                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunderHolder, false, 13475);
                        return;
                    }
                }
                ThunderUtil.canTrace(13475);
                // optInt yields 0 when the field is missing or not a number, so anything but an
                // explicit 1 stores false.
                CbgSettings.getInstance().acceptMessagePush.setValue(Boolean.valueOf(result.optInt("msg_switcher_status") == 1));
            }

            // Empty body: a server error or exception changes no setting here.
            @Override
            public void onErrorWithoutIntercepted(JSONObject result) {
            }

            @Override
            public void onFinish() {
                if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 13476)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 13476);
                    return;
                }
                ThunderUtil.canTrace(13476);
                super.onFinish();
            }

            @Override
            public void onException(Throwable e) {
            }
        });
    }

    private void confirmLogout() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12130)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12130);
            return;
        }
        ThunderUtil.canTrace(12130);
        // The listener passed to showOkDialog carries the logout, so nothing happens until the
        // dialog's button is pressed.
        DialogHelper.showOkDialog(getContext(), "确定退出登录?", new DialogInterface.OnClickListener() {
            public static Thunder thunderHolder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunderHolder != null) {
                    Class[] cs = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, cs, this, thunderHolder, false, 12540)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, cs, this, thunderHolder, false, 12540);
                        return;
                    }
                }
                ThunderUtil.canTrace(12540);
                // The counter is raised before logout is requested, so it counts confirmed
                // attempts even when the logout then fails.
                LoginInformation.getInstance().increaseLogoutCount();
                SettingActivity.this.logout(new LogoutCallback() {
                    public static Thunder thunderHolder;

                    @Override
                    public void onLogoutSuccess() {
                        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 13891)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 13891);
                            return;
                        }
                        ThunderUtil.canTrace(13891);
                        ToastUtils.showToastText(SettingActivity.this.getContext(), "退出账号成功");
                        // Hiding the row leaves no logout entry on this screen; initView shows it
                        // again only when a URS account exists at the next creation.
                        SettingActivity.this.findViewById(R.id.logout_view).setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Runs from initView and again from onResume, so returning from DarkModeSwitchActivity updates
     * the label. The follow-system setting is checked first and wins over the on/off state.
     */
    private void refreshDarkModeStatus() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12121)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12121);
            return;
        }
        ThunderUtil.canTrace(12121);
        // 8 is View.GONE; a hidden row is left untouched.
        if (darkModeItem.getVisibility() != 8) {
            if (DarkModeManager.instance.isFollowSystem()) {
                darkModeItem.getThirdTextView().setText("跟随系统");
            } else if (DarkModeManager.instance.isDarkModeOn()) {
                darkModeItem.getThirdTextView().setText("已开启");
            } else {
                darkModeItem.getThirdTextView().setText("已关闭");
            }
        }
    }

    @Override
    public void onNoticeChanged(UserWalletInfo userWalletInfo) {
        if (thunderHolder != null) {
            Class[] cs = {UserWalletInfo.class};
            if (ThunderUtil.canDrop(new Object[]{userWalletInfo}, cs, this, thunderHolder, false, 12120)) {
                ThunderUtil.dropVoid(new Object[]{userWalletInfo}, cs, this, thunderHolder, false, 12120);
                return;
            }
        }
        ThunderUtil.canTrace(12120);
        super.onNoticeChanged(userWalletInfo);
    }

    /**
     * Must run after initView, since versionInfoItem and pushMsgItem are assigned there and would
     * still be null before. Most rows share onClick below, which dispatches on view id.
     */
    @Override
    public void initEvents() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12122)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12122);
            return;
        }
        ThunderUtil.canTrace(12122);
        super.initEvents();
        this.versionInfoItem.setOnClickListener(this);
        this.pushMsgItem.setOnClickListener(this);
        findViewById(R.id.item_protocol).setOnClickListener(this);
        findViewById(R.id.item_privacy_license).setOnClickListener(this);
        // onClick has no branch for this id; refreshCacheSize, called after initEvents in
        // onCreate, sets the listener that handles this row.
        findViewById(R.id.item_clear_cache).setOnClickListener(this);
        findViewById(R.id.item_feedback).setOnClickListener(this);
        findViewById(R.id.item_mark).setOnClickListener(this);
        findViewById(R.id.logout_view).setOnClickListener(this);
        findViewById(R.id.item_set_authority).setOnClickListener(this);
        ItemBinder.bindClick(findViewById(R.id.item_app_push_msg), this, v -> openAppMessageSetting(v));
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12119)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12119);
            return;
        }
        ThunderUtil.canTrace(12119);
        super.initView();
        this.versionInfoItem = (HorizontalItem) findViewById(R.id.item_version_info);
        this.clearCacheItem = (HorizontalItem) findViewById(R.id.item_clear_cache);
        CbgBaseActivity.traceView(this.clearCacheItem, ClickEvent.CLEAR_CACHE);
        this.pushMsgItem = (HorizontalItem) findViewById(R.id.item_push_msg);
        this.darkModeItem = (HorizontalItem) findViewById(R.id.item_dark_mode_switch);
        CbgBaseActivity.traceView(this.darkModeItem, ClickEvent.DARK_MODE);
        HorizontalItem horizontalItem = this.darkModeItem;
        // && binds tighter than ||. The item is hidden when the global config turns dark mode
        // off, or when a non-internal build runs below API 28. Internal builds show it at any API
        // level unless the config turns it off.
        horizontalItem.setVisibility(!BuildType.isInternal() && Build.VERSION.SDK_INT < 28 || !GlobalManualCenterConfig.getInstance().darkModeEnabled.value() ? View.GONE : View.VISIBLE);
        // When the product config opens account cancellation, the row is shown, the privacy row's
        // bottom line is made visible, and a tap opens the cancellation page through WebNavigator.
        if (currentProduct.getProductConfig().isCancelAccountEntranceOpen()) {
            ((HorizontalItem) findViewById(R.id.item_cancel_account)).setVisibility(View.VISIBLE);
            ((HorizontalItem) findViewById(R.id.item_privacy_license)).getViewBottomLine().setVisibility(View.VISIBLE);
            ((HorizontalItem) findViewById(R.id.item_cancel_account)).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderHolder;

                @Override
                public void onClick(View v) {
                    if (thunderHolder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12115)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12115);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12115);
                    WebNavigator.INSTANCE.openUrl(SettingActivity.this.getContext(), "https://m.reg.example/cancellation.html#/confirm");
                }
            });
        }
        // The logout row appears only for a URS account; confirmLogout hides it again after a
        // successful logout.
        if (LoginInformation.getInstance().hasUrsAccount()) {
            findViewById(R.id.logout_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.logout_view).setVisibility(View.GONE);
        }
        // The app market row is shown only for normal-type channels.
        findViewById(R.id.item_mark).setVisibility(ChannelConfig.getInstance().isNormalType() ? View.VISIBLE : View.GONE);
        initAbout();
        // The version row joins a fixed prefix with the version name from AppUtils.
        this.versionInfoItem.getThirdTextView().setText("当前版本 " + AppUtils.getVersionNameCompat(this));
        refreshDarkModeStatus();
        this.darkModeItem.setOnClickListener(v -> openDarkModeSetting(v));
        // On release builds the debug tool row is neither shown nor wired here.
        if (!BuildType.isRelease()) {
            findViewById(R.id.item_debug_tool).setVisibility(View.VISIBLE);
            findViewById(R.id.item_debug_tool).setOnClickListener(v -> {
                if (thunderHolder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12135)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12135);
                        return;
                    }
                }
                ThunderUtil.canTrace(12135);
                DebugToolHelper.INSTANCE.openDebugActivity(this);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (thunderHolder != null) {
            Class[] cs = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunderHolder, false, 12132)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunderHolder, false, 12132);
                return;
            }
        }
        ThunderUtil.canTrace(12132);
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. The last product's cache
        // source is refreshed only when there is one, but the role-changed event is sent either
        // way.
        if (data != null && requestCode == 4 && resultCode == RESULT_OK) {
            ProductContext product = getLastProduct();
            if (product != null) {
                product.getCacheSource().refresh(this);
            }
            Role role = GsonHolder.getGson().fromJson(data.getStringExtra("role"), Role.class);
            BikeHelper.INSTANCE.sendEmpty("key_receiver_role_changed");
        }
    }

    @Override
    public void onClick(View v) {
        if (thunderHolder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderHolder, false, 12131)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderHolder, false, 12131);
                return;
            }
        }
        ThunderUtil.canTrace(12131);
        // Most branches record a tracking event for their row before acting; the about row only
        // starts AboutActivity.
        int vd = v.getId();
        if (vd == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (vd == R.id.item_version_info) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.VERSION_INFO);
            UpgradeHelper.checkAndUpgrade(this, true);
        } else if (vd == R.id.item_protocol) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.PROTOCOL);
            // Terms and privacy pages both open in CustomWebActivity, with title and URL passed as
            // extras; the URL depends on currentProduct through userProtocolConfig.
            String url = GlobalManualCenterConfig.getInstance().userProtocolConfig.getLicenseUrl(currentProduct);
            Intent intent = new Intent(this, CustomWebActivity.class);
            intent.putExtra("key_param_title", "服务协议");
            intent.putExtra("key_param_url", url);
            startActivity(intent);
        } else if (vd == R.id.item_privacy_license) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.PRIVACY_LICENSE);
            String url2 = GlobalManualCenterConfig.getInstance().userProtocolConfig.getPrivacyLicenseUrl(currentProduct);
            Intent intent2 = new Intent(this, CustomWebActivity.class);
            intent2.putExtra("key_param_title", "隐私政策");
            intent2.putExtra("key_param_url", url2);
            startActivity(intent2);
        } else if (vd == R.id.item_push_msg) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.PUSH_MSG);
            // Without a logged-in role, ensureLogin is called with null and MessageSettingActivity
            // is not opened from this tap.
            if (!LoginInformation.getInstance().hasLoggedInRole()) {
                ensureLogin(null);
            } else {
                startActivity(new Intent(getContext(), MessageSettingActivity.class));
            }
        } else if (vd == R.id.item_feedback) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.FEEDBACK);
            currentProduct.getProductConfig().getH5AppPath().getHelpFeedback().builder()
                    .addQueryParam("from", "suggest_setting").show(getContext());
        } else if (vd == R.id.item_mark) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.MARK);
            AppUtils.openAppMarket(getContext());
        } else if (vd == R.id.logout_view) {
            // Logout uses trackViewEvent, unlike the trackEvent calls of the other rows.
            EventTracker.getInstance().trackViewEvent(v, ClickEvent.LOGOUT);
            confirmLogout();
        } else if (vd == R.id.item_set_authority) {
            // The view is captured so openAuthorizeSetting can use it for its tracking event once
            // the login check passes.
            runIfLoggedIn(() -> openAuthorizeSetting(v));
        }
    }

    /**
     * Order matters: the layout is set before initView looks up rows, initView runs before
     * initEvents uses those fields, and refreshCacheSize comes after both so its listener on the
     * clear-cache row is the last one set. The push status request goes out last and updates
     * settings asynchronously.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunderHolder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunderHolder, false, 12116)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunderHolder, false, 12116);
                return;
            }
        }
        ThunderUtil.canTrace(12116);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar();
        setTitle("设置");
        initView();
        initEvents();
        refreshCacheSize();
        requestPushMsgStatus();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (thunderHolder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunderHolder, false, 12117)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunderHolder, false, 12117);
                return;
            }
        }
        ThunderUtil.canTrace(12117);
        super.onPostCreate(savedInstanceState);
        EquipViewUtils.setTransparentStatusBar(this);
        // Passes true when dark mode is not enabled for this context, so the status bar style
        // follows the theme; the bar is made transparent first.
        EquipViewUtils.setStatusBarDark(this, !DarkModeManager.instance.isDarkModeEnabled(this));
    }

    @Override
    protected void onResume() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12118)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12118);
            return;
        }
        ThunderUtil.canTrace(12118);
        super.onResume();
        // Relabels the dark mode row each time the screen returns to the foreground.
        refreshDarkModeStatus();
    }

    /**
     * Holds the activity only weakly, so a pending message from the cache worker does not keep a
     * finished activity in memory.
     */
    static class WeakActivityHandler extends Handler {
        public static Thunder thunderHolder;

        private final WeakReference<SettingActivity> activityRef;

        public WeakActivityHandler(SettingActivity settingActivity) {
            this.activityRef = new WeakReference<>(settingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (thunderHolder != null) {
                Class[] cs = {Message.class};
                if (ThunderUtil.canDrop(new Object[]{msg}, cs, this, thunderHolder, false, 13444)) {
                    ThunderUtil.dropVoid(new Object[]{msg}, cs, this, thunderHolder, false, 13444);
                    return;
                }
            }
            ThunderUtil.canTrace(13444);
            // 101 is posted by the cache-clearing worker once the directories are emptied
            if (msg.what == 101) {
                SettingActivity activity = this.activityRef.get();
                // If the activity was already collected, the message is dropped. Otherwise the
                // size is recomputed, which switches the row to the empty-cache toast when nothing
                // remains; then download states are reset and a success toast shown.
                if (activity != null) {
                    activity.refreshCacheSize();
                    activity.stopDownloads();
                    ToastUtils.showToastText(activity, "清除成功");
                }
            }
        }
    }
}
