/*
 * Base activity for the shared product pages: it holds the current product factory chosen from the
 * "product" intent extra, and routes login, logout, server selection, menu building and activity
 * results through it. Most methods open by offering the call to ThunderUtil with the static
 * thunderState; when canDrop accepts it, drop or dropVoid supplies the outcome and the body is
 * skipped. The login helpers all end in loginWithOptions, which uses a LoginFlow when the product
 * allows role login and the default URS flow otherwise. onActivityResult is the one result
 * dispatcher and applies a fixed order of handlers. onCreate must call switchProduct before
 * anything reads currentProduct, and onDestroy detaches the cache listener and cancels this page's
 * tagged HTTP calls.
 */
package com.netease.cbg.activities;

import app.darkmode.DarkModeManager;
import app.event.BaseLogEvent;
import app.exposure.ExposureTracker;
import app.subscribe.UserNoticeListener;
import tracking.ClickEvent;
import app.tracking.TidAction;

import account.login.AdPopupManager;
import account.login.LoginFlow;
import account.login.LoginManager;
import account.login.MenuPresenter;

import login.LoginCallback;
import login.LoginListener;
import login.LogoutCallback;
import callbacks.ServerSelectCallback;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.autoissue.IssueWaiter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.CbgMenuHelper;
import com.netease.cbg.common.LeakChecker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.PatchManager;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.QPMHelper;
import com.netease.cbg.helper.WebViewDialogHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbg.module.aimessage.AiAssistantManager;
import com.netease.cbg.module.aimessage.AiMessageEntranceViewHolder;
import com.netease.cbg.tree.provider.TreeApplicationProvider;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.UiUtil2;
import com.netease.cbg.viewholder.ProductContainerViewHolder;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.swipe.DialogActivityLayout;
import com.netease.cbgbase.swipe.SwipeIntentUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.net.check.RequestCheckHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;

import dranera.MainThreadErrorCatcher;

import com.netease.cbgbase.app.AppNotificationManager;
import com.netease.cbgbase.app.IAppNotificationViewHelper;

import logging.CbgLog;

import message.bus.NotifyPopupView;

import org.json.JSONObject;

import security.RequestLifecycleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 梦幻、新梦幻公共Activity
 */
public class CbgBaseActivity extends CbgBaseActivity0 implements UserNoticeListener,
        RequestLifecycleListener, CbgBaseActivity0.ActivityResultDispatcher,
        EventTracker.PageParamProvider {
    /**
     * Static hook shared by every instance. While it is null, each canDrop guard short-circuits
     * and the normal body runs. Each anonymous class below declares its own field with this name,
     * which shadows this one inside that class.
     */
    public static Thunder thunderState;
    /**
     * Active product, set by switchProduct and filled with the default factory by isFeatureEnabled
     * and isNewProductMode. getServerTitle, onOptionsItemSelected and the favorite click read it
     * directly, so they depend on switchProduct having set it first.
     */
    public ProductFactory currentProduct;
    /** The current product under the name other screens read and set. */
    protected ProductFactory mProductFactory;
    /**
     * Kept in step with currentProduct only by switchProduct. It is what requireProduct and
     * getLastProduct return.
     */
    @Deprecated
    private ProductContext lastProduct;
    /**
     * Evaluated when the instance is constructed from the runtime class, so a subclass gets its
     * own simple name rather than this class's.
     */
    protected String simpleName = getClass().getSimpleName();
    /**
     * Built by setupMenuHelper only when a toolbar exists. Every use in this class checks it for
     * null first.
     */
    public MenuHelper menuHelper;
    public WebViewDialogHelper statsHelper;
    /**
     * Created in onCreate. The RequestLifecycleListener callbacks and onResume call it without a
     * null check, so those must not run before onCreate.
     */
    protected RequestCheckHelper requestCheckHelper;
    /**
     * Asked in list order by onBackPressed. The first interceptor that returns true consumes the
     * press, and the ones after it are not asked.
     */
    protected List<BackPressInterceptor> backInterceptors = new ArrayList<>();
    /**
     * Replaced on each role-login start in loginWithOptions. Only the latest flow is offered
     * activity results in onActivityResult.
     */
    protected LoginFlow loginFlow = null;
    /**
     * Set by startAreaSelect. When a result with request code 257 reaches
     * handleActivityResultInLogin, it is used once and then cleared.
     */
    protected ServerSelectCallback areaSelectCallback = null;
    /**
     * Created lazily in onResume and installed in AppNotificationManager on every resume.
     */
    protected IAppNotificationViewHelper messageHelper;

    /**
     * Deferred action from runAfterGameChosen. It runs once when request code 0x1234 (4660) comes
     * back with RESULT_OK and is then cleared. A newer call replaces an older one, and the only
     * trace of the replacement is a debug log.
     */
    private Runnable pendingRunnable;
    /**
     * Read by onCreateOptionsMenu. The setters that change it call invalidateOptionsMenu so the
     * menu is rebuilt.
     */
    private boolean showFavoriteAction;
    /**
     * Set by enableServerMenu. When true, onResume also rebuilds the menu so the server title is
     * refreshed.
     */
    private boolean showServerAction;
    private boolean showShareAction;
    /**
     * Tints the share icon white, and the favorite icon white outside dark mode. Set by
     * setMenuState.
     */
    private boolean whiteIcon;
    /**
     * Passed as the tracking argument when the favorite action is clicked. It starts empty rather
     * than null.
     */
    private String subtitle = "";
    /**
     * One-shot listener stored by dispatchResult. The next activity result goes to it whatever its
     * request code.
     */
    private ActivityResultListener activityResultCallback;
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    /**
     * Set by setAiAssistantEnabled. It decides whether the AI entrance item is added to the menu.
     */
    private boolean showAiAssistant;
    /**
     * Config bound into the AI entrance view holder each time the menu is built.
     */
    private AiAssistantManager.AssistantConfig aiAssistantListener;
    /**
     * Set by setWhiteIcon. Unlike whiteIcon, it affects only the share icon tint.
     */
    private boolean whiteIconSkin;
    private CbgURSdkHelper ursSdkHelper;
    /**
     * Created on the first showLoadingView and reused afterwards.
     */
    private LoadingDialog pageLoadingDialog;

    private String getServerTitle() {
        // If the hook is installed and canDrop accepts this call (its arguments, their types, the
        // receiver, whether it is static, and a numeric id), drop supplies the return value and
        // the body is skipped. The same prologue opens most methods here.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13923)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13923);
        }
        // canTrace gets the same id, and only on the path that goes on to run the body.
        ThunderUtil.canTrace(13923);
        // The title names the server only when one is selected.
        int serverId = currentProduct.getSelectedServer().getServerId();
        // Example: server id 12 named "A" gives "A". An id of 0 or below gives "" even when a name
        // is present. The result is used both when the server item is added and in its setTitle.
        String serverName = currentProduct.getSelectedServer().getServerName();
        return serverId > 0 ? serverName : "";
    }

    private void initQpmHelper() {
        // Starts a fresh QPMHelper with this activity and the current product and keeps no
        // reference to it. onCreate calls it after switchProduct, so the product is already
        // chosen.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13903)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13903);
            return;
        }
        ThunderUtil.canTrace(13903);
        QPMHelper qpmHelper = new QPMHelper();
        qpmHelper.start(this, currentProduct);
    }

    /**
     * 登录后运行Runnable
     */
    private void runAfterGameSelected(Runnable runnable) {
        // Only delegates to runIfLoggedIn. Used as the body of pendingRunnable, so after a game is
        // chosen the action still waits for a login.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{runnable}, new Class[]{Runnable.class}, this, thunderState, false, 13968)) {
            ThunderUtil.dropVoid(new Object[]{runnable}, new Class[]{Runnable.class}, this, thunderState, false, 13968);
            return;
        }
        ThunderUtil.canTrace(13968);
        runIfLoggedIn(runnable);
    }

    /**
     * 忽略控件的点击行为跟踪
     */
    public static void ignoreTraceView(View view) {
        // Static, so canDrop is given a null receiver and true for the static flag. A null view is
        // ignored. The tag marks the view so click tracking skips it.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, null, thunderState, true, 13962)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, null, thunderState, true, 13962);
            return;
        }
        ThunderUtil.canTrace(13962);
        if (view != null) {
            view.setTag(R.id.tree_click_event_ignore_widget_id, true);
        }
    }

    /**
     * Stores the event under the same tag key that onCreateOptionsMenu uses to attach MENU_SHARE
     * to the share action view. A null view is ignored.
     */
    @Deprecated
    public static void traceView(View view, ClickEvent event) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, event}, new Class[]{View.class, ClickEvent.class}, null, thunderState, true, 13961)) {
            ThunderUtil.dropVoid(new Object[]{view, event}, new Class[]{View.class, ClickEvent.class}, null, thunderState, true, 13961);
            return;
        }
        ThunderUtil.canTrace(13961);
        if (view != null) {
            view.setTag(R.id.tree_click_event_log_action, event);
        }
    }

    private void traceLogAction(ClickEvent label, ClickEvent label2, String arg) {
        // Picks label2 when isNewProductMode is true (an xyq product) and label otherwise, then
        // sends the pick with arg as a popup event. Reached from the anonymous favorite runnable
        // through the static traceAction.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{label, label2, arg}, new Class[]{ClickEvent.class, ClickEvent.class, String.class}, this, thunderState, false, 13920)) {
            ThunderUtil.dropVoid(new Object[]{label, label2, arg}, new Class[]{ClickEvent.class, ClickEvent.class, String.class}, this, thunderState, false, 13920);
            return;
        }
        ThunderUtil.canTrace(13920);
        EventTracker.getInstance().trackPopupEvent(isNewProductMode() ? label2 : label, arg);
    }

    /**
     * The notice data is not read. A change only redraws the default menu, and does so only when a
     * menu helper exists.
     */
    @Override
    public void onNoticeChanged(UserWalletInfo noticeData) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{noticeData}, new Class[]{UserWalletInfo.class}, this, thunderState, false, 13934)) {
            ThunderUtil.dropVoid(new Object[]{noticeData}, new Class[]{UserWalletInfo.class}, this, thunderState, false, 13934);
            return;
        }
        ThunderUtil.canTrace(13934);
        if (menuHelper != null) {
            menuHelper.showDefaultMenu();
        }
    }

    // 返回键拦截
    public void addBackInterceptor(BackPressInterceptor interceptor) {
        // Appends the interceptor, so it is asked after every interceptor added before it.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{interceptor}, new Class[]{BackPressInterceptor.class}, this, thunderState, false, 13965)) {
            ThunderUtil.dropVoid(new Object[]{interceptor}, new Class[]{BackPressInterceptor.class}, this, thunderState, false, 13965);
            return;
        }
        ThunderUtil.canTrace(13965);
        backInterceptors.add(interceptor);
    }

    /**
     * Inserts at the given position, so index 0 makes this interceptor the first one asked. An
     * index outside 0..size makes List.add throw IndexOutOfBoundsException.
     */
    public void addBackInterceptorAt(BackPressInterceptor interceptor, int index) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{interceptor, new Integer(index)}, new Class[]{BackPressInterceptor.class, Integer.TYPE}, this, thunderState, false, 13964)) {
            ThunderUtil.dropVoid(new Object[]{interceptor, new Integer(index)}, new Class[]{BackPressInterceptor.class, Integer.TYPE}, this, thunderState, false, 13964);
            return;
        }
        ThunderUtil.canTrace(13964);
        backInterceptors.add(index, interceptor);
    }

    /**
     * ============================== 登录,以及切服相关的 ==============================
     */

    public void runIfLoggedIn(final Runnable runnable) {
        // With a logged-in role, the runnable runs at once on the calling thread. Otherwise
        // ensureLogin starts a login and the runnable runs only from onLoginSuccess, the one
        // method the listener overrides. A null runnable is allowed.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{runnable}, new Class[]{Runnable.class}, this, thunderState, false, 13937)) {
            ThunderUtil.dropVoid(new Object[]{runnable}, new Class[]{Runnable.class}, this, thunderState, false, 13937);
            return;
        }
        ThunderUtil.canTrace(13937);
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            ensureLogin(new LoginListener() {
                // Shadows the outer static hook. This anonymous listener has its own, separate
                // interception state.
                public static Thunder thunderState;

                @Override
                public void onLoginSuccess() {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 12599)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 12599);
                        return;
                    }
                    ThunderUtil.canTrace(12599);
                    if (runnable != null) runnable.run();
                }
            });
        } else {
            if (runnable != null) runnable.run();
        }
    }

    /**
     * 自动登录到某个区服
     */
    public void ensureLogin(LoginCallback callback) {
        // With no product, the default URS flow is used. Otherwise it logs in to the product's
        // stored login server through loginToServer and loginWithOptions. The callback may be
        // null, as loginWithoutCallback passes.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback}, new Class[]{LoginCallback.class}, this, thunderState, false, 13944)) {
            ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{LoginCallback.class}, this, thunderState, false, 13944);
            return;
        }
        ThunderUtil.canTrace(13944);
        if (currentProduct == null) {
            loginWithDefaultFlow(callback);
        } else {
            loginToServer(currentProduct.getServerInfoStore().getLoginServer(), callback);
        }
    }

    /**
     * @return true: 已登模式
     */
    public boolean checkLoggedIn() {
        // Returns true at once when logged in. Otherwise it starts a login with no callback and
        // returns false, so the caller should stop and let the user retry after signing in.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13936)) {
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13936);
        }
        ThunderUtil.canTrace(13936);
        if (isLoggedIn()) {
            return true;
        }
        loginWithoutCallback();
        return false;
    }

    /**
     * Same dispatch as ensureLogin, but with the given listener, and it returns whether a role was
     * already logged in. A false result means a login has just been started, not that it failed.
     */
    public boolean checkLogin(final LoginListener listener) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{listener}, new Class[]{LoginListener.class}, this, thunderState, false, 13943)) {
            return (Boolean) ThunderUtil.drop(new Object[]{listener}, new Class[]{LoginListener.class}, this, thunderState, false, 13943);
        }
        ThunderUtil.canTrace(13943);
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            return true;
        } else {
            if (currentProduct == null) {
                loginWithDefaultFlow(listener);
            } else {
                loginToServer(currentProduct.getServerInfoStore().getLoginServer(), listener);
            }
            return false;
        }
    }

    /**
     * 如果登录态没选游戏，则选择游戏后运行这个Runnable，无登录态登录后选择游戏后继续运行
     */
    public void runAfterGameChosen(Runnable runnable) {
        // Logged in with a product: the runnable runs now. Otherwise it is wrapped in
        // pendingRunnable. If a default product key exists, the wrapper runs immediately and asks
        // for login if needed. If not, the game switcher in NewMainActivity opens first, and
        // onActivityResult runs the wrapper when that returns.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{runnable}, new Class[]{Runnable.class}, this, thunderState, false, 13921)) {
            ThunderUtil.dropVoid(new Object[]{runnable}, new Class[]{Runnable.class}, this, thunderState, false, 13921);
            return;
        }
        ThunderUtil.canTrace(13921);
        if (isLoggedIn() && currentProduct != null) {
            //选择过游戏，直接运行
            if (runnable != null) runnable.run();
        } else {
            //没选过游戏，登陆并且选游戏完成后运行
            if (pendingRunnable != null) {
                CbgLog.d("loginAndChooseGame", "有正在进行的runnable");
            }
            // The wrapper calls runAfterGameSelected only when it runs, so the login check happens
            // after the game is chosen, not now.
            pendingRunnable = () -> {
                runAfterGameSelected(runnable);
            };
            // A non-empty default key means a game is already chosen, so only the login can still
            // be missing. The wrapper is cleared right after running.
            if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
                pendingRunnable.run();
                pendingRunnable = null;
            } else {
                Intent intent = new Intent(this, NewMainActivity.class);
                intent.putExtra("key_show_switch", true);
                intent.putExtra("key_switch_game_in_page", true);
                // 0x1234 is 4660, the request code onActivityResult matches to run
                // pendingRunnable.
                startActivityForResult(intent, 0x1234);
            }
        }
    }

    /**
     * RequestCheck相关
     */

    @Override
    public void onRequest(BaseHttpCallback callback) {
        // Forwards to requestCheckHelper; the other request lifecycle callbacks do the same. They
        // rely on onCreate having created the helper.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback}, new Class[]{BaseHttpCallback.class}, this, thunderState, false, 13931)) {
            ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{BaseHttpCallback.class}, this, thunderState, false, 13931);
            return;
        }
        ThunderUtil.canTrace(13931);
        requestCheckHelper.onRequest(callback);
    }

    /**
     * 是否必须登录，如果没有登录则调到登录界面并返回false
     */
    public boolean isLoggedInOrCheck() {
        // checkLogin with no listener. When not logged in, this starts a login that reports to no
        // one and returns false.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13942)) {
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13942);
        }
        ThunderUtil.canTrace(13942);
        return checkLogin(null);
    }

    /**
     * Passes the callback and the response JSON unchanged to requestCheckHelper.
     */
    @Override
    public void onRequestSuccess(BaseHttpCallback callback, JSONObject response) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, response}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderState, false, 13929)) {
            ThunderUtil.dropVoid(new Object[]{callback, response}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderState, false, 13929);
            return;
        }
        ThunderUtil.canTrace(13929);
        requestCheckHelper.onRequestSuccess(callback, response);
    }

    public boolean isLoggedIn() {
        // Reads the shared LoginInformation singleton, so the answer is the same for every page.
        // It is not per activity.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13935)) {
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13935);
        }
        ThunderUtil.canTrace(13935);
        return LoginInformation.getInstance().hasLoggedInRole();
    }

    /**
     * 当前的产品
     */
    @NonNull
    public ProductContext requireProduct() {
        // Returns lastProduct, the field switchProduct sets. When it is still null, an exception
        // is reported through MainThreadErrorCatcher and null is returned, so callers still
        // receive null.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13901)) {
            return (ProductContext) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13901);
        }
        ThunderUtil.canTrace(13901);
        if (lastProduct == null) {
            Throwable throwable = new Exception("ProductFactory为空");
            MainThreadErrorCatcher.reportException(throwable);
            return null;
        }
        return lastProduct;
    }

    /**
     * Anchors the popup at view_message_location when the layout has that view, otherwise at the
     * base class's toolbar. onResume calls this only while messageHelper is null, so the anchor is
     * chosen once per instance.
     */
    protected void initMessageHelper() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13925)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13925);
            return;
        }
        ThunderUtil.canTrace(13925);
        View anchor = findViewById(R.id.view_message_location);
        if (anchor == null) {
            anchor = mToolbar;
        }
        messageHelper = new NotifyPopupView(anchor);
    }

    /**
     * Detaches this page from the old product's cache source before replacing it, so the old
     * source stops calling back here. A null or empty key selects the default factory. The new
     * product gets the listener, and the result is copied into lastProduct and mProductFactory so
     * the three names agree.
     */
    protected void switchProduct(String productKey) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{productKey}, new Class[]{String.class}, this, thunderState, false, 13907)) {
            ThunderUtil.dropVoid(new Object[]{productKey}, new Class[]{String.class}, this, thunderState, false, 13907);
            return;
        }
        ThunderUtil.canTrace(13907);
        if (currentProduct != null) {
            currentProduct.getCacheSource().removeListener(this);
        }
        if (!TextUtils.isEmpty(productKey)) {
            currentProduct = ProductContext.getOrCreateFactory(productKey);
        } else {
            currentProduct = ProductContext.getDefaultFactory();
        }
        if (currentProduct != null) {
            currentProduct.getCacheSource().addListener(this);
        }
        lastProduct = currentProduct;
        mProductFactory = currentProduct;
    }

    /**
     * Looks only at the top activity of the first running task. The result is true when that
     * activity's package equals this app's package.
     */
    public boolean isAppInForeground() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13902)) {
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13902);
        }
        ThunderUtil.canTrace(13902);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        return !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName());
    }

    /**
     * Forwards the cancel to requestCheckHelper.
     */
    @Override
    public void onRequestCancel(BaseHttpCallback callback) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback}, new Class[]{BaseHttpCallback.class}, this, thunderState, false, 13930)) {
            ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{BaseHttpCallback.class}, this, thunderState, false, 13930);
            return;
        }
        ThunderUtil.canTrace(13930);
        requestCheckHelper.onRequestCancel(callback);
    }

    /**
     * As a side effect it fills only currentProduct with the default factory, so lastProduct and
     * mProductFactory can then differ from it. It then reads the product's feature switch.
     */
    protected boolean isFeatureEnabled() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13958)) {
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13958);
        }
        ThunderUtil.canTrace(13958);
        if (currentProduct == null) {
            currentProduct = ProductContext.getDefaultFactory();
        }
        return currentProduct.getConfig().getFeatureSwitches().isEnabled();
    }

    /** Whether a logged-out user of this page meets the login-limit page; debug pages say no. */
    protected boolean shouldCheckLoginLimit() {
        // Base answer for all pages. Subclasses override it to opt out.
        return true;
    }

    protected boolean isNewProductMode() {
        // True only for an xyq product. This chooses tracking labels in traceLogAction and the
        // result handler in onActivityResult, and it can set currentProduct to the default factory
        // just like isFeatureEnabled.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13957)) {
            return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 13957);
        }
        ThunderUtil.canTrace(13957);
        if (currentProduct == null) {
            currentProduct = ProductContext.getDefaultFactory();
        }
        return currentProduct != null && currentProduct.isXyq();
    }

    public void loginWithoutCallback() {
        // ensureLogin with a null callback: the login's outcome is not reported to anyone.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13938)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13938);
            return;
        }
        ThunderUtil.canTrace(13938);
        ensureLogin(null);
    }

    public void loginWithOptions(CbgLoginOptions loginOptions, LoginCallback listener) {
        // With no product, or role login turned off in its product config, the options are ignored
        // and the default URS flow runs. Otherwise a new LoginFlow replaces loginFlow, and only
        // that latest flow can consume later activity results.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{loginOptions, listener}, new Class[]{CbgLoginOptions.class, LoginCallback.class}, this, thunderState, false, 13949)) {
            ThunderUtil.dropVoid(new Object[]{loginOptions, listener}, new Class[]{CbgLoginOptions.class, LoginCallback.class}, this, thunderState, false, 13949);
            return;
        }
        ThunderUtil.canTrace(13949);
        if (currentProduct == null || !currentProduct.getProductConfig().isRoleLoginEnabled()) {
            loginWithDefaultFlow(listener);
        } else {
            loginFlow = new LoginFlow(this, currentProduct);
            loginFlow.startLogin(loginOptions, listener);
        }
    }

    /**
     * Forwards the finished request and its response to requestCheckHelper.
     */
    @Override
    public void onRequestDone(BaseHttpCallback callback, JSONObject response) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, response}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderState, false, 13933)) {
            ThunderUtil.dropVoid(new Object[]{callback, response}, new Class[]{BaseHttpCallback.class, JSONObject.class}, this, thunderState, false, 13933);
            return;
        }
        ThunderUtil.canTrace(13933);
        requestCheckHelper.onRequestDone(callback, response);
    }

    public void loginToServer(Server server, LoginCallback callback) {
        // Options carry only the server. A null server is passed through to the options unchanged.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{server, callback}, new Class[]{Server.class, LoginCallback.class}, this, thunderState, false, 13945)) {
            ThunderUtil.dropVoid(new Object[]{server, callback}, new Class[]{Server.class, LoginCallback.class}, this, thunderState, false, 13945);
            return;
        }
        ThunderUtil.canTrace(13945);
        loginWithOptions(new CbgLoginOptions()
                .setServer(server), callback);
    }

    public void loginToServerIgnoringRecent(Server server, boolean ignoreUserLogin, LoginCallback callback) {
        // Like loginToServer, but also sets the ignore-recent-user-login flag from
        // ignoreUserLogin.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{server, new Boolean(ignoreUserLogin), callback}, new Class[]{Server.class, Boolean.TYPE, LoginCallback.class}, this, thunderState, false, 13946)) {
            ThunderUtil.dropVoid(new Object[]{server, new Boolean(ignoreUserLogin), callback}, new Class[]{Server.class, Boolean.TYPE, LoginCallback.class}, this, thunderState, false, 13946);
            return;
        }
        ThunderUtil.canTrace(13946);
        loginWithOptions(new CbgLoginOptions().setServer(server).setIsIgnoreRecentlyUserLogin(ignoreUserLogin), callback);
    }

    public void loginWithWhiteList(List<Integer> whiteList, LoginCallback callback) {
        // Sets no server, only the white list, and then follows the usual loginWithOptions
        // dispatch.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{whiteList, callback}, new Class[]{List.class, LoginCallback.class}, this, thunderState, false, 13947)) {
            ThunderUtil.dropVoid(new Object[]{whiteList, callback}, new Class[]{List.class, LoginCallback.class}, this, thunderState, false, 13947);
            return;
        }
        ThunderUtil.canTrace(13947);
        loginWithOptions(new CbgLoginOptions().setServerWhiteList(whiteList), callback);
    }

    public void loginWithDefaultFlow(LoginCallback callback) {
        // A new UrsLoginManager is made on each call. Each of the three outcomes is passed on to
        // callback, and only when callback is not null.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback}, new Class[]{LoginCallback.class}, this, thunderState, false, 13948)) {
            ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{LoginCallback.class}, this, thunderState, false, 13948);
            return;
        }
        ThunderUtil.canTrace(13948);
        UrsLoginManager ursLoginManager = new UrsLoginManager(this);
        ursLoginManager.startDefaultLogin(new LoginCallback() {
            public static Thunder thunderState;

            @Override
            public void onLoginSuccess() {
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 12535)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 12535);
                    return;
                }
                ThunderUtil.canTrace(12535);
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onLoginCancel() {
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 12536)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 12536);
                    return;
                }
                ThunderUtil.canTrace(12536);
                if (callback != null) {
                    callback.onLoginCancel();
                }
            }

            @Override
            public void onLoginFail() {
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 12537)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 12537);
                    return;
                }
                ThunderUtil.canTrace(12537);
                if (callback != null) {
                    callback.onLoginFail();
                }
            }
        });
    }

    /**
     * Forwards the result, with its Boolean success flag, to requestCheckHelper.
     */
    @Override
    public void onRequestResult(BaseHttpCallback callback, JSONObject json, Boolean success) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, json, success}, new Class[]{BaseHttpCallback.class, JSONObject.class, Boolean.class}, this, thunderState, false, 13932)) {
            ThunderUtil.dropVoid(new Object[]{callback, json, success}, new Class[]{BaseHttpCallback.class, JSONObject.class, Boolean.class}, this, thunderState, false, 13932);
            return;
        }
        ThunderUtil.canTrace(13932);
        requestCheckHelper.onRequestResult(callback, json, success);
    }

    public void logout(LogoutCallback callback) {
        // Logs out with no progress text; see logoutWithProgress.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback}, new Class[]{LogoutCallback.class}, this, thunderState, false, 13939)) {
            ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{LogoutCallback.class}, this, thunderState, false, 13939);
            return;
        }
        ThunderUtil.canTrace(13939);
        logoutWithProgress(callback, false);
    }

    public void logoutWithMessage(LogoutCallback callback, String message) {
        // Delegates to the LoginManager singleton with this activity, the callback and the
        // message.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, message}, new Class[]{LogoutCallback.class, String.class}, this, thunderState, false, 13941)) {
            ThunderUtil.dropVoid(new Object[]{callback, message}, new Class[]{LogoutCallback.class, String.class}, this, thunderState, false, 13941);
            return;
        }
        ThunderUtil.canTrace(13941);
        LoginManager.getInstance().logoutWithMessage(this, callback, message);
    }

    @Override
    public void dispatchResult(ActivityResultListener callback, Intent intent) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, intent}, new Class[]{ActivityResultListener.class, Intent.class}, this, thunderState, false, 13959)) {
            ThunderUtil.dropVoid(new Object[]{callback, intent}, new Class[]{ActivityResultListener.class, Intent.class}, this, thunderState, false, 13959);
            return;
        }
        ThunderUtil.canTrace(13959);
        activityResultCallback = callback;
        startActivityForResult(intent, 19);
    }

    public void logoutWithProgress(LogoutCallback callback, boolean showProgress) {
        // Example: true passes "正在退出登录..." ("Logging out...") as the message, and false passes "".
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, new Boolean(showProgress)}, new Class[]{LogoutCallback.class, Boolean.TYPE}, this, thunderState, false, 13940)) {
            ThunderUtil.dropVoid(new Object[]{callback, new Boolean(showProgress)}, new Class[]{LogoutCallback.class, Boolean.TYPE}, this, thunderState, false, 13940);
            return;
        }
        ThunderUtil.canTrace(13940);
        logoutWithMessage(callback, showProgress ? "正在退出登录..." : "");
    }

    protected void handleActivityResultDefault(int requestCode, int resultCode, Intent intent) {
        // Result handler for pages that are not in new product mode. It only calls the superclass.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderState, false, 13928)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderState, false, 13928);
            return;
        }
        ThunderUtil.canTrace(13928);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void handleActivityResultInLogin(int requestCode, int resultCode, Intent intent) {
        // For request code 257 with a stored callback: RESULT_OK parses the "selected_servers"
        // JSON into a Server and passes it on with the open-server type, which defaults to -1. Any
        // other result code calls onSelectCancel. The callback is cleared after any 257 result,
        // even when none was stored.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderState, false, 13955)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderState, false, 13955);
            return;
        }
        ThunderUtil.canTrace(13955);
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 257) {
            if (areaSelectCallback != null) {
                int openServerType = -1;
                String json = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        json = intent.getStringExtra("selected_servers");
                        openServerType = intent.getIntExtra("key_open_server_type", -1);
                    }
                    Server server = JsonBundleUtils.fromJson(json, Server.class);
                    areaSelectCallback.onSelectSuccess(server, openServerType);
                } else {
                    areaSelectCallback.onSelectCancel();
                }
            }
            areaSelectCallback = null;
        }
    }

    protected <T> void observeBike(String s, Observer<T> observer) {
        // Passes the key, this activity and the observer to BikeHelper.INSTANCE.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{s, observer}, new Class[]{String.class, Observer.class}, this, thunderState, false, 13963)) {
            ThunderUtil.dropVoid(new Object[]{s, observer}, new Class[]{String.class, Observer.class}, this, thunderState, false, 13963);
            return;
        }
        ThunderUtil.canTrace(13963);
        BikeHelper.INSTANCE.observe(s, this, observer);
    }

    /**
     * 选择区服
     */
    public void chooseServer(ServerSelectCallback callback) {
        // Server selection with show_all and bottom_anim both false.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback}, new Class[]{ServerSelectCallback.class}, this, thunderState, false, 13950)) {
            ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{ServerSelectCallback.class}, this, thunderState, false, 13950);
            return;
        }
        ThunderUtil.canTrace(13950);
        chooseServerWithOptions(callback, false, false);
    }

    public void chooseServerWithAll(ServerSelectCallback callback, boolean show_all) {
        // Server selection with show_all as given and no bottom animation.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, new Boolean(show_all)}, new Class[]{ServerSelectCallback.class, Boolean.TYPE}, this, thunderState, false, 13951)) {
            ThunderUtil.dropVoid(new Object[]{callback, new Boolean(show_all)}, new Class[]{ServerSelectCallback.class, Boolean.TYPE}, this, thunderState, false, 13951);
            return;
        }
        ThunderUtil.canTrace(13951);
        chooseServerWithOptions(callback, show_all, false);
    }

    public void chooseServerWithOptions(ServerSelectCallback callback, boolean show_all, boolean bottom_anim) {
        // Passes its arguments through with isSell false.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, new Boolean(show_all), new Boolean(bottom_anim)}, new Class[]{ServerSelectCallback.class, Boolean.TYPE, Boolean.TYPE}, this, thunderState, false, 13953)) {
            ThunderUtil.dropVoid(new Object[]{callback, new Boolean(show_all), new Boolean(bottom_anim)}, new Class[]{ServerSelectCallback.class, Boolean.TYPE, Boolean.TYPE}, this, thunderState, false, 13953);
            return;
        }
        ThunderUtil.canTrace(13953);
        startAreaSelect(callback, show_all, bottom_anim, false);
    }

    public void startAreaSelect(ServerSelectCallback callback, boolean show_all, boolean bottom_anim,
                                boolean isSell) {
        // The callback is stored before launching, because the result comes back asynchronously
        // under request code 257. bottom_anim sets the transition right after
        // startActivityForResult, which is when overridePendingTransition has to be called.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{callback, new Boolean(show_all), new Boolean(bottom_anim), new Boolean(isSell)}, new Class[]{ServerSelectCallback.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, this, thunderState, false, 13954)) {
            ThunderUtil.dropVoid(new Object[]{callback, new Boolean(show_all), new Boolean(bottom_anim), new Boolean(isSell)}, new Class[]{ServerSelectCallback.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, this, thunderState, false, 13954);
            return;
        }
        ThunderUtil.canTrace(13954);
        areaSelectCallback = callback;
        Intent intent = new Intent(getContext(), com.netease.xyqcbg.activities.AreaSelectActivity.class);
        intent.putExtra("key_need_show_all_server", show_all);
        intent.putExtra("key_need_bottom_anim", bottom_anim);
        intent.putExtra("key_need_hide_part_server", isSell);
        startActivityForResult(intent, 257);
        if (bottom_anim) {
            overridePendingTransition(R.anim.bottom_in, R.anim.anim_holder);
        }
    }

    protected void setMenuTitle(String tip) {
        // Passes the tip to menuHelper. Does nothing when there is no helper.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{tip}, new Class[]{String.class}, this, thunderState, false, 13911)) {
            ThunderUtil.dropVoid(new Object[]{tip}, new Class[]{String.class}, this, thunderState, false, 13911);
            return;
        }
        ThunderUtil.canTrace(13911);
        if (menuHelper != null) {
            menuHelper.setTip(tip);
        }
    }

    public void setMenuState(boolean showFavoriteAction, String subtitle, boolean whiteIcon) {
        // Stores all three values and then invalidates the menu, so onCreateOptionsMenu rebuilds
        // the favorite item with the new state. The subtitle is used later for click tracking.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Boolean(showFavoriteAction), subtitle, new Boolean(whiteIcon)}, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, this, thunderState, false, 13912)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(showFavoriteAction), subtitle, new Boolean(whiteIcon)}, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, this, thunderState, false, 13912);
            return;
        }
        ThunderUtil.canTrace(13912);
        this.subtitle = subtitle;
        this.showFavoriteAction = showFavoriteAction;
        this.whiteIcon = whiteIcon;
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderState, false, 13927)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunderState, false, 13927);
            return;
        }
        ThunderUtil.canTrace(13927);
        // Handlers are tried in a fixed order. A handled debug-tool result returns at once. In
        // debug or beta builds, codes 30600 and 30601 go to the issue callback, and processing
        // then continues instead of stopping.
        if (DebugToolHelper.handleDebugActivityResult(this, requestCode, resultCode, data)) {
            return;
        } else if ((requestCode == 30600 || requestCode == 30601) && BuildType.isDebugOrBeta() && IssueWaiter.Companion.getGlobalCallBack() != null) {
            IssueWaiter.Companion.getGlobalCallBack().onActivityResult(requestCode, resultCode, data);
        }
        // 4660 is the 0x1234 used by runAfterGameChosen. Only RESULT_OK runs the deferred action,
        // and clearing it keeps it from running twice. Any other result code leaves it pending.
        if (requestCode == 4660 && resultCode == Activity.RESULT_OK) {
            if (pendingRunnable != null) {
                pendingRunnable.run();
                pendingRunnable = null;
            }
        }

        // The dispatchResult listener takes the first result that gets this far, whatever its
        // request code. It is then cleared, and the return skips super and every later handler.
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(data, requestCode, resultCode);
            activityResultCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCheckHelper != null && requestCheckHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // The login flow is offered the result only when the product has role login enabled and a
        // flow exists. A true return means it consumed the result.
        if (currentProduct != null && currentProduct.getConfig().isRoleLoginEnabled() && loginFlow != null && loginFlow.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // In new product mode, request code 257 from server selection can reach its callback. In
        // the other mode, the default handler only calls the superclass.
        if (isNewProductMode()) {
            handleActivityResultInLogin(requestCode, resultCode, data);
        } else {
            handleActivityResultDefault(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13899)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13899);
            return;
        }
        ThunderUtil.canTrace(13899);
        for (BackPressInterceptor interceptor : backInterceptors) {
            if (interceptor.handleBackPressed()) {
                return;
            }
        }

        if (AdPopupManager.isShowing()) {
            AdPopupManager.dismissCurrent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 13898)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 13898);
            return;
        }
        ThunderUtil.canTrace(13898);
        // Drag-guard pages opened outside dialog mode switch to AppTheme. This has to happen
        // before super.onCreate, while the views have not yet been created.
        if (this instanceof DialogActivityLayout.DragGuard && !SwipeIntentUtils.isDialogMode(getIntent())) {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        // A patch check runs, then the request-check helper is made before switchProduct and the
        // rest of the setup.
        PatchManager.checkAndApplyPatch();
        requestCheckHelper = new RequestCheckHelper(this);

        // onCreate 中处理intent里的产品信息
        switchProduct(getIntent().getStringExtra("product"));

        // Runs after switchProduct so QPMHelper receives the chosen product.
        initQpmHelper();
        TreeApplicationProvider.Companion companion = TreeApplicationProvider.Companion;
        // Only switches the tree provider on from the global config when it is off. Nothing here
        // switches it off again.
        if (!companion.isEnabled()) {
            companion.setEnabled(GlobalManualCenterConfig.getInstance().treeConfig.getEnabledItem().isEnabled());
        }
        statsHelper = new WebViewDialogHelper(this);

        // Subclass hook, called last, once the product and helpers are in place.
        initExtraViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderState, false, 13919)) {
            return (Boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderState, false, 13919);
        }
        ThunderUtil.canTrace(13919);
        if (showServerAction) {
            MenuItem serverItem = menu.add(Menu.NONE, R.id.action_server, Menu.NONE, getServerTitle());
            serverItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            serverItem.setTitle(getServerTitle());
        }
        if (showAiAssistant) {
            MenuItem aiMessageItem = menu.add(Menu.NONE, R.id.action_ai_assistant, Menu.NONE, "ai_assistant");
            View aiMessageEntranceView = LayoutInflater.from(CbgBaseActivity.this).inflate(R.layout.layout_ai_message_entrance_icon, null);
            // The entrance view holder is bound with mProductFactory. The config is bound and the
            // entrance animation played only when the inner holder is an
            // AiMessageEntranceViewHolder.
            ProductContainerViewHolder aiEntranceViewHolder = AiMessageEntranceViewHolder.Companion.bindViewHolder(aiMessageEntranceView, mProductFactory);
            if (aiEntranceViewHolder.getInnerHolder() instanceof AiMessageEntranceViewHolder) {
                ((AiMessageEntranceViewHolder) aiEntranceViewHolder.getInnerHolder()).bindData(aiAssistantListener);
                ((AiMessageEntranceViewHolder) aiEntranceViewHolder.getInnerHolder()).playEntranceAnimation();
            }
            aiMessageItem.setActionView(aiMessageEntranceView);
            aiMessageItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (showShareAction) {
            // The share item has an empty title and a custom action view tagged MENU_SHARE for
            // click tracking.
            MenuItem item = menu.add(Menu.NONE, R.id.id_menu_share, Menu.NONE, "");
            View shareActionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_share, null);
            shareActionView.setTag(R.id.tree_click_event_log_action, ClickEvent.MENU_SHARE);
            ImageView iv = shareActionView.findViewById(R.id.iv_menu_share);
            // Share tint: white when whiteIconSkin or whiteIcon is set. Otherwise icon_color in
            // dark mode, and otherwise the icon keeps its own colour.
            if (whiteIconSkin || whiteIcon) {
                UiUtil2.tintImage(iv, DarkModeManager.instance.getAdaptiveColor(this, R.color.white_without_skin));
            } else if (DarkModeManager.instance.isDarkModeEnabled(this)) {
                UiUtil2.tintImage(iv, DarkModeManager.instance.getAdaptiveColor(this, R.color.icon_color));
            }
            item.setActionView(shareActionView);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // A menu item with a custom action view does not reach onOptionsItemSelected on its
            // own, so the view's click forwards the item there.
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderState;

                @Override
                public void onClick(View v) {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 13439)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 13439);
                        return;
                    }
                    ThunderUtil.canTrace(13439);
                    onOptionsItemSelected(item);
                }
            });
        }
        if (showFavoriteAction) {
            MenuItem item = menu.add(Menu.NONE, R.id.id_menu_favorite, Menu.NONE, "");
            View actionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_favorite, null);
            ImageView iv = actionView.findViewById(R.id.iv_menu_favorite);
            // Favorite tint: white only outside dark mode with whiteIcon set, and icon_color in
            // every other case. Unlike the share icon, dark mode overrides whiteIcon here.
            if (!DarkModeManager.instance.isDarkModeEnabled(this) &&
                    whiteIcon) {
                UiUtil2.tintImage(iv, DarkModeManager.instance.getAdaptiveColor(this, R.color.white_without_skin));
            } else {
                UiUtil2.tintImage(iv, DarkModeManager.instance.getAdaptiveColor(this, R.color.icon_color));
            }
            item.setActionView(actionView);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Inside the anonymous classes below, this means the listener or runnable, so the
            // activity is captured here for traceAction and the cache refresh.
            CbgBaseActivity activity = this;
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderState;

                @Override
                public void onClick(View v) {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 12509)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 12509);
                        return;
                    }
                    ThunderUtil.canTrace(12509);
                    // The click is traced first, then the favorites page opens only after a game
                    // is chosen and a login completes, so a logged-out user is asked to sign in
                    // before the page opens.
                    ClickEvent.traceClick(v);
                    runAfterGameChosen(new Runnable() {
                        public static Thunder thunderState;

                        @Override
                        public void run() {
                            if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 12483)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 12483);
                                return;
                            }
                            ThunderUtil.canTrace(12483);
                            traceAction(activity, ClickEvent.MENU_FAVORITE, ClickEvent.MENU_FAVORITE, subtitle);
                            Intent intent = new Intent(v.getContext(), FavorContainerActivity.class);
                            intent.putExtra("key_is_collect_data_load", true);
                            intent.putExtra("tab_index_select", 1);
                            // Opens on tab index 1. The page is single when the product's
                            // favorites tab switch is off, and tabbed when it is on.
                            intent.putExtra("is_single_page", !currentProduct.getProductConfig().favorTabSwitch.isEnabled());
                            startActivity(intent);
                            // 2000 ms after starting the favorites page, the product's cache
                            // source is refreshed with this activity.
                            v.postDelayed(new Runnable() {
                                public static Thunder thunderState;

                                @Override
                                public void run() {
                                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 12446)) {
                                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 12446);
                                        return;
                                    }
                                    ThunderUtil.canTrace(12446);
                                    currentProduct.getCacheSource().refresh(activity);
                                }
                            }, 2000);
                        }
                    });
                }
            });
        }
        if (menuHelper != null) {
            return menuHelper.createOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    protected void onDestroy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13918)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13918);
            return;
        }
        ThunderUtil.canTrace(13918);
        super.onDestroy();
        LeakChecker.INSTANCE.watch(this);
        requestCheckHelper.release();

        if (currentProduct != null) {
            currentProduct.getCacheSource().removeListener(this);
        }
        HttpClient.getDefault().cancelByTag(this);

        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderState, false, 13922)) {
            return (Boolean) ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderState, false, 13922);
        }
        ThunderUtil.canTrace(13922);
        // For the server item, its action view is tracked when present, and the area server
        // selection page opens with the product key and the selected server id. Other items go to
        // menuHelper, then to super.
        MenuHelper.factory.handleMenuClick(item);
        if (item.getItemId() == R.id.action_server) {
            View view = item.getActionView();
            if (view != null) {
                EventTracker.getInstance().trackEvent(view, ClickEvent.MENU_SERVER);
            }
            // 启动区服选择界面
            AreaServerSelectActivity.Companion.start(this, currentProduct.getProductKey(), currentProduct.getSelectedServer().getServerId(), 1, true);
            return true;
        }

        if (menuHelper != null && menuHelper.handleOptionsItem(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13924)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13924);
            return;
        }
        ThunderUtil.canTrace(13924);
        super.onResume();

        if (currentProduct != null && currentProduct == ProductContext.getDefaultFactory()) {
            currentProduct.getCacheSource().refreshIfNeeded(this);
        }
        ExposureTracker.getInstance().stopExposures(this);

        if (showServerAction) {
            invalidateOptionsMenu();
        }

        if (messageHelper == null) {
            initMessageHelper();
        }
        // Installed on every resume, so the most recently resumed page's helper is the one
        // AppNotificationManager uses.
        AppNotificationManager.getInstance().setAppNotificationViewHelper(messageHelper);
        if (menuHelper != null) {
            menuHelper.reloadMenu();
        }

        // Resumes the captcha check after the menu has been reloaded.
        requestCheckHelper.resumeCaptchaCheck();
    }

    public void setFavoriteState(boolean showFavoriteAction, boolean whiteIcon) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Boolean(showFavoriteAction), new Boolean(whiteIcon)}, new Class[]{Boolean.TYPE, Boolean.TYPE}, this, thunderState, false, 13913)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(showFavoriteAction), new Boolean(whiteIcon)}, new Class[]{Boolean.TYPE, Boolean.TYPE}, this, thunderState, false, 13913);
            return;
        }
        ThunderUtil.canTrace(13913);
        this.showShareAction = showFavoriteAction;
        this.whiteIcon = whiteIcon;
        invalidateOptionsMenu();
    }

    protected void setAiAssistantEnabled(boolean enabled) {
        // Takes effect through the menu rebuild. Call setAiListener first, because
        // onCreateOptionsMenu binds aiAssistantListener at that point.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Boolean(enabled)}, new Class[]{Boolean.TYPE}, this, thunderState, false, 13909)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(enabled)}, new Class[]{Boolean.TYPE}, this, thunderState, false, 13909);
            return;
        }
        ThunderUtil.canTrace(13909);
        showAiAssistant = enabled;
        invalidateOptionsMenu();
    }

    protected void refreshMenuHelper() {
        // Only hides menuHelper's menu. Does nothing when there is no helper.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13910)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13910);
            return;
        }
        ThunderUtil.canTrace(13910);
        if (menuHelper != null) {
            menuHelper.hideMenu();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(layoutResID)}, new Class[]{Integer.TYPE}, this, thunderState, false, 13900)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(layoutResID)}, new Class[]{Integer.TYPE}, this, thunderState, false, 13900);
            return;
        }
        ThunderUtil.canTrace(13900);
        // elapsedRealtime is monotonic, so clock changes do not skew the cost. Example: start 1000
        // ms and end 1035 ms logs 35 under the class's canonical name.
        long timeStamp = SystemClock.elapsedRealtime();
        super.setContentView(layoutResID);
        long cost = SystemClock.elapsedRealtime() - timeStamp;
        TidAction.Companion.logContentViewCost(getClass().getCanonicalName(), cost);
    }

    @Override
    protected void setupToolbar() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13904)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13904);
            return;
        }
        ThunderUtil.canTrace(13904);
        super.setupToolbar();
        setupMenuHelper();
    }

    public void openFragment(Class<? extends Fragment> clz) {
        // Opens the fragment class through ContainerActivity.showFragment with this activity.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{clz}, new Class[]{Class.class}, this, thunderState, false, 13966)) {
            ThunderUtil.dropVoid(new Object[]{clz}, new Class[]{Class.class}, this, thunderState, false, 13966);
            return;
        }
        ThunderUtil.canTrace(13966);
        ContainerActivity.showFragment(this, clz);
    }

    protected void enableServerMenu() {
        // Turns the server item on and rebuilds the menu at once. From then on, each onResume
        // rebuilds the menu again.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13908)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13908);
            return;
        }
        ThunderUtil.canTrace(13908);
        showServerAction = true;
        invalidateOptionsMenu();
    }

    public void showLoginRequiredDialog() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13956)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13956);
            return;
        }
        ThunderUtil.canTrace(13956);
        // A confirm dialog with an empty message and the i_know button. The button opens the home
        // tab "tab_me".
        DialogHelper.showConfirmDialog(getContext(),
                "", ResourceUtils.getString2(R.string.i_know), new DialogInterface.OnClickListener() {
                    public static Thunder thunderState;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunderState, false, 12112)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunderState, false, 12112);
                            return;
                        }
                        ThunderUtil.canTrace(12112);
                        HomeActivity.Companion.showTab(CbgBaseActivity.this, "tab_me", null);
                    }
                });
        // The logout starts as soon as the dialog is shown, without waiting for the button, and
        // with no callback and no progress text.
        logoutWithProgress(null, false);
    }


    protected void setupMenuHelper() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 13905)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 13905);
            return;
        }
        ThunderUtil.canTrace(13905);
        // Without a toolbar, menuHelper stays as it was, and every menu call site skips its work.
        if (mToolbar == null) return;

        // xyq products get MenuPresenter. Every other product, and a null product, gets
        // CbgMenuHelper.
        if (currentProduct != null && currentProduct.isXyq()) {
            menuHelper = new MenuPresenter(this);
        } else {
            menuHelper = new CbgMenuHelper(this);
        }
    }

    static String getSubtitle(CbgBaseActivity activity) {
        // Static access to the private subtitle for code that holds only an activity reference.
        return activity.subtitle;
    }

    static void traceAction(CbgBaseActivity activity, ClickEvent event, ClickEvent xyqEvent, String arg) {
        // Static bridge to the private traceLogAction, used by the favorite click's inner runnable
        // with the captured activity.
        activity.traceLogAction(event, xyqEvent, arg);
    }

    @Override
    @Nullable
    public Map<String, String> getPageParams(BaseLogEvent event) {
        // The base page supplies no extra tracking parameters. Subclasses override this to add
        // some.
        return null;
    }

    @Nullable
    public ProductContext getLastProduct() {
        // Null until switchProduct has run, for example before onCreate.
        return lastProduct;
    }

    public ProductContext getCurrentProduct() {
        // Same object as lastProduct and mProductFactory right after switchProduct.
        // isFeatureEnabled and isNewProductMode may later set only this field.
        return currentProduct;
    }

    /** The current product under the name the Kotlin screens read (productFactory). */
    public ProductFactory getProductFactory() {
        return currentProduct;
    }

    /** The product as a ProductFactory; like requireProduct, a missing one is reported. */
    @NonNull
    public ProductFactory getNonNullProductFactory() {
        // Casts the result of requireProduct. A null from it passes through the cast unchanged,
        // after the exception has been reported.
        return (ProductFactory) requireProduct();
    }

    /**
     * Empty hook, called at the end of onCreate for subclass views.
     */
    protected void initExtraViews() {
        //子类实现
    }

    protected void setAiListener(AiAssistantManager.AssistantConfig config) {
        // Only stores the config. It reaches the view the next time the menu is built.
        aiAssistantListener = config;
    }

    public void setWhiteIcon(boolean whiteIcon) {
        // Sets whiteIconSkin, not whiteIcon, so only the share icon is affected. The menu is not
        // invalidated, so the change shows at the next rebuild.
        this.whiteIconSkin = whiteIcon;
    }

    /** The page's URS sign-in helper, made on first use. */
    public CbgURSdkHelper getCbgURSdkHelper() {
        // Made with this activity on first call and returned unchanged afterwards.
        if (ursSdkHelper == null) {
            ursSdkHelper = new CbgURSdkHelper(this);
        }
        return ursSdkHelper;
    }

    /** A waiting dialog over the page while its content loads (the order confirm preview). */
    public void showLoadingView() {
        if (pageLoadingDialog == null) {
            pageLoadingDialog = new LoadingDialog(this);
        }
        // Skips showing while the activity is finishing, because showing a dialog on a finishing
        // activity can throw a window token error. The dialog object is still created.
        if (!isFinishing()) {
            pageLoadingDialog.show();
        }
    }

    public void hideLoadingView() {
        // Does nothing when the dialog was never created or is not showing. The instance is kept
        // for reuse.
        if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
            pageLoadingDialog.dismiss();
        }
    }

    /** A game-channel build signs in through its channel: once signed out, its sign-in page opens. */
    public void checkChannelApkLogin() {
        // Uses the static LoginInformation.checkIsLogin rather than hasLoggedInRole, and starts
        // LoginAuthActivity only in a game-channel build.
        if (ChannelConfig.getInstance().isGameChannel() && !LoginInformation.checkIsLogin()) {
            startActivity(new Intent(this, LoginAuthActivity.class));
        }
    }

    /**
     * Returning true from handleBackPressed consumes the back press, so the interceptors after it,
     * the ad popup check and the default back action are all skipped.
     */
    public interface BackPressInterceptor {

        boolean handleBackPressed();

    }
}
