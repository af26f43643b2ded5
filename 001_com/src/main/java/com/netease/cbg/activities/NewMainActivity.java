/*
 * Starts the app or switches games, then forwards the user to the home screen for one game
 * product. On a single-game channel, onCreate routes the launch intent: it can open an explicit
 * product, handle an auto-login deep link, show the game grid, or pick the first recent product.
 * On a multi-game channel it enters the default product directly. enterGame, selectProductGame and
 * switchToGame run in that order: check that config is ready, initialise resources for the product
 * if needed, settle the selected server, and then start HomeActivity or return a result to the
 * caller. The fragmentShown flag is shared across these steps so a fallback never puts the game
 * grid over a fragment already showing. Both download-success events schedule one shared delayed
 * task that refreshes the function and static-file config.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.DelayedTask;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.common.ResourceInitTask;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.config.CbgAllResourceManager;
import com.netease.cbg.config.FunctionConfigManager;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.fragments.SelectGameGridFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.setting.LocalGameListSetting;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.LoginPinger;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginListener;
import app.staticfile.StaticFileManager;

public class NewMainActivity extends CbgBaseActivity {
    /**
     * Every method here first checks this holder. When it is set and ThunderUtil.canDrop accepts
     * the call's arguments and per-method integer id, the call is handed to ThunderUtil.drop or
     * dropVoid and the method body never runs.
     */
    public static Thunder thunderHolder;

    /**
     * Set by showFragment and by the multi-type branch of onCreate. showSelectGameGrid and the
     * failed-init path in enterGame read it, so they never replace a fragment that is already on
     * screen.
     */
    private boolean fragmentShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the same gate as in every method. If the gate takes over, super.onCreate is
        // never reached.
        if (thunderHolder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunderHolder, false, 12169)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, thunderHolder, false, 12169);
                return;
            }
        }
        ThunderUtil.canTrace(12169);
        TracingHelper tracingHelper = TracingHelper.INSTANCE;
        // Each span is named by a parent and a child step, so the startup trace records
        // new_main_activity under start_up and then each phase below it.
        tracingHelper.getStartUpSpan("start_up", "new_main_activity");
        tracingHelper.getStartUpSpan("new_main_activity", "super_oncreate");
        super.onCreate(savedInstanceState);
        tracingHelper.getStartUpSpan("new_main_activity", "set_content_view");
        setContentView(R.layout.activity_select_game);
        // A single-game channel lets the launch intent decide where to go. A multi-game channel
        // skips intent routing and always enters the default product.
        if (!ChannelConfig.getInstance().isMultiType()) {
            tracingHelper.getStartUpSpan("new_main_activity", "jump_check");
            dispatchLaunchIntent(getIntent());
        } else {
            // The flag is set before enterGame so that any later fallback to showSelectGameGrid
            // does nothing in multi-type mode.
            fragmentShown = true;
            tracingHelper.getStartUpSpan("new_main_activity", "select_game");
            String currentProduct = ProductContext.getDefaultProductKey();
            // If the default product is no longer in the game list, the stored identifier is
            // cleared and the default is read again. The second read may return a different key,
            // or null, which enterGame rejects with a dialog.
            if (GameListConfig.getInstance().getGameInfo(currentProduct) == null) {
                ProductSelector.getInstance().setCurrentIdentifier("");
                currentProduct = ProductContext.getDefaultProductKey();
            }

            enterGame(currentProduct, 1);
        }
        // When this activity was opened by selectGame with inPage true, the page view is recorded
        // and the home fragment's new-game marker is cleared. This runs after routing, so it runs
        // even if routing already called finish.
        if (getIntent().getBooleanExtra("key_switch_game_in_page", false)) {
            EventTracker.getInstance().trackPageViewLegacy(this, "游戏选择");
            LocalGameListSetting.Companion.getInstance().getHomeFragmentNewGameType().setValue("");
            BikeHelper.INSTANCE.sendEvent("new_game_config", Boolean.FALSE);
        }

        // The task waits 3000 ms after it is scheduled. It does nothing while the app is in the
        // background, and otherwise runs initAppResources on the thread pool rather than the main
        // thread.
        final DelayedTask globalUpdateTask = new DelayedTask(3000L, new Runnable() {
            public static Thunder thunderHolder;

            @Override
            public void run() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12197)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12197);
                        return;
                    }
                }
                ThunderUtil.canTrace(12197);
                // A skipped run is not retried here. Only a later download-success event schedules
                // the task again.
                if (!AppContext.getInstance().isAppVisible()) {
                    return;
                }

                // initAppResources is synchronized on the activity, so runs that overlap on pool
                // threads happen one after another.
                ThreadPoolManager.getInstance().execute(() -> {
                    if (thunderHolder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12198)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12198);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12198);
                    initAppResources();
                });
            }
        });

        // Both events lead to the same globalUpdateTask.schedule call. The event payload is passed
        // along but is never read.
        BikeHelper.INSTANCE.observe("KEY_GLOBAL_APP_FUNCTION_DOWNLOAD_SUCCESS", this, (object) -> onGlobalDownloadSuccess(globalUpdateTask, object));
        BikeHelper.INSTANCE.observe("KEY_STATIC_FILE_DOWNLOAD_SUCCESS", this, (object) -> onStaticFileDownloadSuccess(globalUpdateTask, object));
    }

    /**
     * Synchronized so that concurrent pool-thread runs never interleave the clear-then-notify
     * sequence below.
     */
    private synchronized void initAppResources() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12170)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12170);
                return;
            }
        }
        ThunderUtil.canTrace(12170);

        // On a multi-type channel this does nothing, which matches onCreate, where the multi-type
        // branch never routes through the launch intent.
        if (ChannelConfig.getInstance().isMultiType()) {
            return;
        }

        // 清除函数配置缓存
        FunctionConfigManager.INSTANCE.clearFunctionCache(true);
        // The function cache is cleared before the handlers and static-file providers are
        // notified, so anything that reacts to these notifications rebuilds from fresh config
        // instead of the cached copy.
        CbgAllResourceManager.INSTANCE.notifyHandlersReady();
        StaticFileManager.getInstance().notifyProvidersChanged();
    }

    /**
     * Routes in fixed order, and the first match wins: an explicit key_jump_product, then an
     * auto-login deep link, then a forced game grid, then the no-recent-product fallback, and
     * finally the first usable recent product.
     */
    private void dispatchLaunchIntent(Intent intent) {
        if (thunderHolder != null) {
            Class[] clsArr = new Class[]{Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, clsArr, this, thunderHolder, false, 12175)) {
                ThunderUtil.dropVoid(new Object[]{intent}, clsArr, this, thunderHolder, false, 12175);
                return;
            }
        }
        ThunderUtil.canTrace(12175);

        String startupProduct = intent.getStringExtra("key_jump_product");
        // An empty or missing extra falls through, so only a non-empty product key jumps straight
        // into enterGame.
        if (!TextUtils.isEmpty(startupProduct)) {
            enterGame(startupProduct, 1);
            return;
        }

        if (handleAutoLoginIntent(intent)) {
            return;
        }

        // This runs before the key_show_switch check, so the current identifier is updated or
        // cleared even when the grid is shown instead.
        String nextProduct = findFirstAvailableProduct();
        // Only onCreate calls this method, with getIntent(), so the parameter and getIntent()
        // refer to the same launch intent.
        if (getIntent().getBooleanExtra("key_show_switch", false)) {
            showFragment(SelectGameGridFragment.newInstance(true));
            setSwipeBackEnable(true);
        } else if (TextUtils.isEmpty(nextProduct)) {
            // With no usable recent product, a normal channel goes to HomeActivity with an empty
            // product and passes along the launch URI and all extras. Other channels show the
            // grid, with swipe-back turned off because there is nothing behind it.
            if (ChannelConfig.getInstance().isNormalType()) {
                final Intent jumpIntent = buildSwitchGameIntent(this, "");
                jumpIntent.setData(getIntent().getData());
                jumpIntent.putExtras(getIntent());
                TracingHelper.INSTANCE.getStartUpSpan("jump_check", "go_to_home_activity");
                startActivity(jumpIntent);
                finish();
            } else {
                showFragment(SelectGameGridFragment.newInstance(true));
                setSwipeBackEnable(false);
            }
        } else {
            enterGame(nextProduct, 1);
        }
    }

    /**
     * Returns true only on a normal channel whose intent URI starts with
     * "<url_open_scheme>://cbg_auto_login". The test is a plain prefix match, so any longer path
     * that begins with that text also counts. When it returns true, autoLogin has started and
     * routing stops.
     */
    private boolean handleAutoLoginIntent(Intent intent) {
        if (thunderHolder != null) {
            Class[] clsArr = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, clsArr, this, thunderHolder, false, 12186)) {
                return (boolean) ThunderUtil.drop(new Object[]{intent}, clsArr, this, thunderHolder, false, 12186);
            }
        }
        ThunderUtil.canTrace(12186);

        if (!ChannelConfig.getInstance().isNormalType()) {
            return false;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = CbgApp.getContext().getString(R.string.url_open_scheme);
            String prefix = String.format("%s://cbg_auto_login", scheme);
            if (uri.toString().startsWith(prefix)) {
                // getQueryParameter returns null for a parameter that is absent, and these nulls
                // are passed to autoLogin and the tracking map unchanged.
                String ursProduct = uri.getQueryParameter("urs_product");
                String ursTicket = uri.getQueryParameter("urs_ticket");
                String targetProduct = uri.getQueryParameter("target_product");
                autoLogin(ursProduct, ursTicket, targetProduct);
                return true;
            }
        }
        return false;
    }

    /**
     * Records the attempt and then logs in with the ticket from the URI. Success and failure both
     * end in navigateAfterLogin, so the user always leaves this screen through enterGame or the
     * grid.
     */
    private void autoLogin(String ursProduct, String ursTicket, final String targetProduct) {
        if (thunderHolder != null) {
            Class[] clsArr = {String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ursProduct, ursTicket, targetProduct}, clsArr, this, thunderHolder, false, 12187)) {
                ThunderUtil.dropVoid(new Object[]{ursProduct, ursTicket, targetProduct}, clsArr, this, thunderHolder, false, 12187);
                return;
            }
        }
        ThunderUtil.canTrace(12187);

        UrsLoginManager loginManager = new UrsLoginManager(this);
        final HashMap<String, String> ext = new HashMap<>();
        ext.put("urs_product", ursProduct);
        ext.put("target_product", targetProduct);
        EventTracker.getInstance().trackMisc("cbg_auto_login", "", ext);
        loginManager.loginWithPassword(ursProduct, ursTicket, new LoginListener() {
            public static Thunder thunderHolder;

            @Override
            public void onLoginSuccess() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderHolder, false, 13265)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHolder, false, 13265);
                        return;
                    }
                }
                ThunderUtil.canTrace(13265);
                ToastUtils.showToastText(NewMainActivity.this, "登录成功");
                navigateAfterLogin();
            }

            @Override
            public void onLoginFail() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderHolder, false, 13266)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHolder, false, 13266);
                        return;
                    }
                }
                ThunderUtil.canTrace(13266);
                // Navigation starts before the logout check. A role that is still logged in from
                // an earlier session is logged out so it does not stay active after a failed
                // auto-login.
                ToastUtils.showToastText(NewMainActivity.this, "自动登录失败，请手动登录");
                navigateAfterLogin();
                if (LoginInformation.getInstance().hasLoggedInRole()) {
                    logout(null);
                }
            }

            // Enters the target only when it is non-empty and already enabled. An empty or
            // disabled target leads to the grid instead, and the grid is skipped if a fragment is
            // already shown.
            private void navigateAfterLogin() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderHolder, false, 13267)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHolder, false, 13267);
                        return;
                    }
                }
                ThunderUtil.canTrace(13267);
                if (!TextUtils.isEmpty(targetProduct) && EquipUtil.isProductEnabled(targetProduct)) {
                    enterGame(targetProduct, 1);
                } else {
                    showSelectGameGrid();
                }
            }
        });
    }

    private void showSelectGameGrid() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12179)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12179);
                return;
            }
        }
        ThunderUtil.canTrace(12179);

        // This guard keeps a grid or fragment that is already shown from being replaced by a new
        // one.
        if (!fragmentShown) {
            showFragment(SelectGameGridFragment.newInstance(false));
        }
    }

    /**
     * Returns the first recent product that is still in the game list and makes it current. For
     * example, recents [a, b] with only b configured returns b and sets the identifier to b,
     * unless it is already b. With no match, the identifier is cleared and null is returned.
     */
    private String findFirstAvailableProduct() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12177)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 12177);
            }
        }
        ThunderUtil.canTrace(12177);

        List<ProductSelector.RecentProduct> list = ProductSelector.getInstance().getRecentProducts();
        List<ProductSelector.RecentProduct> enabledList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ProductSelector.RecentProduct p = list.get(i);
            if (GameListConfig.getInstance().getGameInfo(p.identifier) != null) {
                enabledList.add(p);
            }
        }

        if (enabledList.size() > 0) {
            String productKey = enabledList.get(0).identifier;
            if (!TextUtils.equals(productKey, ProductSelector.getCurrentIdentifier())) {
                ProductSelector.getInstance().setCurrentIdentifier(productKey);
            }

            return productKey;
        }

        ProductSelector.getInstance().setCurrentIdentifier("");
        return null;
    }

    private static void onStaticFileDownloadSuccess(DelayedTask globalUpdateTask, Object data) {
        if (thunderHolder != null) {
            Class[] clsArr = {DelayedTask.class, Object.class};
            if (ThunderUtil.canDrop(new Object[]{globalUpdateTask, data}, clsArr, null, thunderHolder, true, 12189)) {
                ThunderUtil.dropVoid(new Object[]{globalUpdateTask, data}, clsArr, null, thunderHolder, true, 12189);
                return;
            }
        }
        ThunderUtil.canTrace(12189);
        // The data argument is ignored. The method is static and takes the task explicitly, so it
        // only schedules the task captured in onCreate.
        globalUpdateTask.schedule();
    }

    private static void onGlobalDownloadSuccess(DelayedTask globalUpdateTask, Object data) {
        if (thunderHolder != null) {
            Class[] clsArr = {DelayedTask.class, Object.class};
            if (ThunderUtil.canDrop(new Object[]{globalUpdateTask, data}, clsArr, null, thunderHolder, true, 12190)) {
                ThunderUtil.dropVoid(new Object[]{globalUpdateTask, data}, clsArr, null, thunderHolder, true, 12190);
                return;
            }
        }
        ThunderUtil.canTrace(12190);

        // This does the same as onStaticFileDownloadSuccess, so a global-function download and a
        // static-file download both lead to one delayed refresh.
        globalUpdateTask.schedule();
    }

    public void showFragment(Fragment fragment) {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[]{fragment}, new Class[]{Fragment.class}, this, thunderHolder, false, 12176)) {
                ThunderUtil.dropVoid(new Object[]{fragment}, new Class[]{Fragment.class}, this, thunderHolder, false, 12176);
                return;
            }
        }
        ThunderUtil.canTrace(12176);

        // The flag is set before the transaction is committed, so later fallbacks see it even
        // while the fragment is still pending.
        fragmentShown = true;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, which can happen when this runs from an async login callback. The trade-off is
        // that the transaction may not be restored.
        ft.commitAllowingStateLoss();
    }

    // 进入游戏时调用
    public void enterGame(final String productName, int mode) {
        // enterGame needs up-to-date static files and a non-null product, and shows the same
        // restart dialog if either is missing. A product that is not yet enabled first runs
        // ResourceInitTask. An enabled product goes straight to selectProductGame with the same
        // mode.
        if (thunderHolder != null) {
            Class[] clsArr = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{productName, new Integer(mode)}, clsArr, this, thunderHolder, false, 12178)) {
                ThunderUtil.dropVoid(new Object[]{productName, new Integer(mode)}, clsArr, this, thunderHolder, false, 12178);
                return;
            }
        }
        ThunderUtil.canTrace(12178);

        if (!StaticFileManager.getInstance().isUpToDate()) {
            DialogHelper.showMessage(getContext(), "初始化配置失败，请尝试退出之后重新打开");
            return;
        }

        if (productName == null) {
            DialogHelper.showMessage(getContext(), "初始化配置失败，请尝试退出之后重新打开");
            return;
        }

        if (!EquipUtil.isProductEnabled(productName)) {
            ResourceInitTask resTask = new ResourceInitTask(getContext(), productName);
            resTask.setListener(new ResourceInitTask.OnInitFinishedListener() {
                public static Thunder thunderHolder;

                @Override
                public void onInitFinished(boolean success) {
                    if (thunderHolder != null) {
                        if (ThunderUtil.canDrop(new Object[]{new Boolean(success)}, new Class[]{boolean.class}, this, thunderHolder, false, 13036)) {
                            ThunderUtil.dropVoid(new Object[]{new Boolean(success)}, new Class[]{boolean.class}, this, thunderHolder, false, 13036);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13036);
                    // If the task reports failure but the product has become enabled anyway, the
                    // flow continues. Only a product that is still disabled shows the retry toast
                    // and falls back to the grid.
                    if (success || EquipUtil.isProductEnabled(productName)) {
                        // The product is recorded as used only after its first successful
                        // initialisation, not on the already-enabled path.
                        AppSettings.getInstance().addUsedGame(productName);
                        TracingHelper.INSTANCE.getStartUpSpan("select_game", "update_go_to_game_page");
                        selectProductGame(productName, mode);
                    } else {
                        ToastUtils.showToastText(NewMainActivity.this, "初始化配置失败，请稍后重试");
                        if (!fragmentShown) {
                            showFragment(SelectGameGridFragment.newInstance(false));
                        }
                    }
                }
            });
            // The listener is attached before execute, so no finish callback can be missed.
            resTask.execute();
        } else {
            TracingHelper.INSTANCE.getStartUpSpan("select_game", "go_to_game_page");
            selectProductGame(productName, mode);
        }
    }

    // 根据区服状态决定直接进入游戏或先选择区服
    private void selectProductGame(String productName, int mode) {
        if (thunderHolder != null) {
            Class[] clsArr = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{productName, new Integer(mode)}, clsArr, this, thunderHolder, false, 12180)) {
                ThunderUtil.dropVoid(new Object[]{productName, new Integer(mode)}, clsArr, this, thunderHolder, false, 12180);
                return;
            }
        }
        ThunderUtil.canTrace(12180);

        // A null context shows an error and falls back to the grid. Otherwise the rest of this
        // method decides whether a server must be picked before the product is switched to.
        ProductContext productContext = ProductContext.getOrCreateFactory(productName);
        if (productContext == null) {
            DialogHelper.showMessage(getContext(), "获取配置信息失败");
            showSelectGameGrid();
            return;
        }

        // A server id of -1 means no server is selected for this product yet.
        if (productContext.getSelectedServer().getServerId() == -1) {
            // 服务器信息没有
            if (productContext.getProductConfig().forceSelectServer.value() && !ChannelConfig.getInstance().isMultiType()) {
                // 需要进入服务器列表页
                if ("xyq".equals(productName)) {
                    // When xyq has no usable default server index, AreaSelectActivity is opened
                    // with request code 257. onActivityResult turns an OK result into switchToGame
                    // and any other result into the grid.
                    if (ProductContext.getOrCreateFactory("xyq").getServerConfig().getServerIndex() < 0) {
                        // 当前没有可用的默认服务器，需要重新选择
                        Intent intent = new Intent(getContext(), com.netease.xyqcbg.activities.AreaSelectActivity.class);
                        intent.putExtra("key_can_finish", true);
                        intent.putExtra("key_update_current_server", true);
                        intent.putExtra("key_switch_game", true);
                        TracingHelper.INSTANCE.getStartUpSpan("go_to_game_page", "go_to_xyq_area_select_activity");
                        startActivityForResult(intent, 257);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        TracingHelper.INSTANCE.getStartUpSpan("go_to_game_page", "go_to_product_game_activity");
                        switchToGame(productName, mode);
                    }
                } else {
                    Bundle extraData = new Bundle();
                    extraData.putBoolean("key_switch_game", true);
                    // Every other product uses the shared area and server picker with the
                    // product's server list, marked as a game switch through key_switch_game.
                    AreaServerSelectActivity.Companion.startForResult(this, productName, productContext.getSelectedServer().getServerList(), 1, true, extraData);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            } else {
                // 没有服务器页，不需要显示
                loadServerConfig(productContext);
                switchToGame(productName, mode);
            }
        } else {
            // 已经有当前选择的服务器信息
            switchToGame(productName, mode);
        }
    }

    // 分享打开时不选区服，默认为"不限"
    public void setDefaultSelectServer(ProductFactory pf) {
        // Saved where enterGame's server check reads it (the product's server info store).
        Server server = new Server();
        // Area and server are both set to id 0 with the same display name. That is a real
        // selection, unlike the -1 id that selectProductGame treats as none.
        server.areaid = 0;
        server.area_name = "不限";
        server.serverid = 0;
        server.server_name = "不限";
        pf.getServerInfoStore().saveSelectedServer(server);
    }

    public void loadServerConfig(ProductContext productContext) {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[]{productContext}, new Class[]{ProductContext.class}, this, thunderHolder, false, 12181)) {
                ThunderUtil.dropVoid(new Object[]{productContext}, new Class[]{ProductContext.class}, this, thunderHolder, false, 12181);
                return;
            }
        }
        ThunderUtil.canTrace(12181);
        // selectProductGame calls this on the path with no selected server and no forced picker,
        // just before switchToGame.
        productContext.getServerConfig().loadServers();
    }

    public void openGame(String identifier) {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[]{identifier}, new Class[]{String.class}, this, thunderHolder, false, 12185)) {
                ThunderUtil.dropVoid(new Object[]{identifier}, new Class[]{String.class}, this, thunderHolder, false, 12185);
                return;
            }
        }
        ThunderUtil.canTrace(12185);

        // Public entry that always uses mode 1, the slide-from-right animation in switchToGame.
        enterGame(identifier, 1);
    }

    // mode为2时使用上滑进入动画
    private void switchToGame(String productName, int mode) {
        if (thunderHolder != null) {
            Class[] clsArr = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{productName, new Integer(mode)}, clsArr, this, thunderHolder, false, 12183)) {
                ThunderUtil.dropVoid(new Object[]{productName, new Integer(mode)}, clsArr, this, thunderHolder, false, 12183);
                return;
            }
        }
        ThunderUtil.canTrace(12183);

        // Switching to the product that is already the default skips the reset and the recent-game
        // bookkeeping below.
        boolean targetSameProduct = TextUtils.equals(productName, ProductContext.getDefaultProductKey());
        if (!targetSameProduct) {
            // The order matters: the product is switched and AppManager reset before the
            // identifier and recent list are updated, so state tied to the old product is cleared
            // first.
            switchProduct(productName);
            AppManager.getInstance().reset();

            ProductSelector.getInstance().setCurrentIdentifier(productName);
            AppSettings.getInstance().addRecentLoginGame(productName);
        }
        boolean isReactEnable = CbgReactStateHelper.INSTANCE.isReactEnabledFor(productName);
        // In-page mode returns a result to the caller of selectGame instead of starting
        // HomeActivity.
        if (getIntent().getBooleanExtra("key_switch_game_in_page", false)) {
            if (!targetSameProduct) {
                String broadcastAction = ActionBroadcasts.switchGameSuccessAction;
                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(broadcastAction));
                // The event carries the caller's request code from the extras, or -1 when none was
                // passed.
                BikeHelper.INSTANCE.sendEvent(broadcastAction, getIntent().getIntExtra("key_request_code", -1));

                if (!isReactEnable) {
                    LoginPinger.ping(getContext(), true);
                }
            }

            // With React on, the activity finishes with RESULT_CANCELED even after a successful
            // switch. The switch has already been broadcast above.
            if (isReactEnable) {
                // 启用React时直接关闭页面
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }

            // key_check_login defaults to true. If no role is logged in, the activity stays open
            // until ensureLogin succeeds, and only then returns RESULT_OK. The early return skips
            // the shared finish at the end.
            if (getIntent().getBooleanExtra("key_check_login", true) && !LoginInformation.getInstance().hasLoggedInRole()) {
                ensureLogin(new LoginListener() {
                    public static Thunder thunderHolder;

                    @Override
                    public void onLoginSuccess() {
                        if (thunderHolder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderHolder, false, 12519)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHolder, false, 12519);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(12519);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return;
            }
        } else {
            // Out-of-page mode starts HomeActivity for the product and passes along the launch URI
            // and all extras, including key_show_switch and key_switch_game_in_page.
            final Intent intent = buildSwitchGameIntent(this, productName);
            intent.setData(getIntent().getData());
            intent.putExtras(getIntent());

            startActivity(intent);
            // Only mode 2 slides up. Every other mode value, including 1, slides in from the
            // right.
            if (mode == 2) {
                overridePendingTransition(R.anim.up_in, R.anim.up_out);
            } else {
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
        // Reached by the normal in-page path and by the start-HomeActivity path. The React path
        // and the login-pending path return before this line.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderHolder != null) {
            Class[] clsArr = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, clsArr, this, thunderHolder, false, 12184)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, clsArr, this, thunderHolder, false, 12184);
                return;
            }
        }
        ThunderUtil.canTrace(12184);

        switch (requestCode) {
            // Request code 3 closes this activity on a single-game channel. On a multi-type
            // channel the activity stays open.
            case 3:
                if (!ChannelConfig.getInstance().isMultiType()) {
                    this.finish();
                }
                break;
            case 257:
                if (resultCode == RESULT_OK) {
                    // The product comes from the picker's "product" extra, and switchToGame is
                    // called directly. This skips the static-file and enable checks in enterGame.
                    String productName = data.getStringExtra("product");
                    switchToGame(productName, 1);
                } else {
                    showSelectGameGrid();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 构建切换到指定游戏的HomeActivity Intent。
     */
    public static Intent buildSwitchGameIntent(Context context, String productName) {
        if (thunderHolder != null) {
            Class[] clsArr = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, productName}, clsArr, null, thunderHolder, true, 12182)) {
                return (Intent) ThunderUtil.drop(new Object[]{context, productName}, clsArr, null, thunderHolder, true, 12182);
            }
        }
        ThunderUtil.canTrace(12182);

        // The product key is sent as the "product" extra. dispatchLaunchIntent passes an empty
        // string when no product is usable.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("product", productName);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 12188)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 12188);
                return;
            }
        }
        ThunderUtil.canTrace(12188);

        // In in-page mode with a login required and no role logged in, Back opens HomeActivity
        // when a default product exists instead of closing. super is not called on that path, so
        // this activity is not finished by Back.
        if (getIntent().getBooleanExtra("key_switch_game_in_page", false)
                && getIntent().getBooleanExtra("key_check_login", true)
                && !LoginInformation.getInstance().hasLoggedInRole()) {
            if (!TextUtils.isEmpty(ProductContext.getDefaultProductKey())) {
                HomeActivity.Companion.start(this);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public static void selectGame(Activity context) {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[]{context}, new Class[]{Activity.class}, null, thunderHolder, true, 12171)) {
                ThunderUtil.dropVoid(new Object[]{context}, new Class[]{Activity.class}, null, thunderHolder, true, 12171);
                return;
            }
        }
        ThunderUtil.canTrace(12171);

        // With one argument, inPage is false, and that also makes checkLogin false and the request
        // code -1.
        selectGame(context, false);
    }

    public static void selectGame(Activity context, boolean inPage) {
        if (thunderHolder != null) {
            Class[] clsArr = {Activity.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Boolean(inPage)}, clsArr, null, thunderHolder, true, 12172)) {
                ThunderUtil.dropVoid(new Object[]{context, new Boolean(inPage)}, clsArr, null, thunderHolder, true, 12172);
                return;
            }
        }
        ThunderUtil.canTrace(12172);

        // checkLogin follows inPage, so login is required only when the caller asked for in-page
        // switching.
        selectGame(context, inPage, inPage);
    }

    public static void selectGame(Activity context, boolean inPage, boolean checkLogin) {
        if (thunderHolder != null) {
            Class[] clsArr = {Activity.class, boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Boolean(inPage), new Boolean(checkLogin)}, clsArr, null, thunderHolder, true, 12173)) {
                ThunderUtil.dropVoid(new Object[]{context, new Boolean(inPage), new Boolean(checkLogin)}, clsArr, null, thunderHolder, true, 12173);
                return;
            }
        }
        ThunderUtil.canTrace(12173);
        // -1 is the default request code that is stored in the extras and used to start the
        // activity.
        selectGame(context, inPage, checkLogin, -1);
    }

    public static void selectGame(Activity context, boolean inPage, boolean checkLogin, int requestCode) {
        if (thunderHolder != null) {
            Class[] clsArr = {Activity.class, boolean.class, boolean.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Boolean(inPage), new Boolean(checkLogin), new Integer(requestCode)}, clsArr, null, thunderHolder, true, 12174)) {
                ThunderUtil.dropVoid(new Object[]{context, new Boolean(inPage), new Boolean(checkLogin), new Integer(requestCode)}, clsArr, null, thunderHolder, true, 12174);
                return;
            }
        }
        ThunderUtil.canTrace(12174);
        // key_show_switch makes dispatchLaunchIntent show the grid with swipe-back on, but only on
        // a single-game channel. A multi-type channel ignores it and enters the default product.
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.putExtra("key_show_switch", true);
        intent.putExtra("key_switch_game_in_page", inPage);
        intent.putExtra("key_check_login", checkLogin);
        intent.putExtra("key_request_code", requestCode);
        // startActivityForResult with a negative request code behaves like startActivity, so the
        // default -1 gives the caller no result.
        context.startActivityForResult(intent, requestCode);
    }
}
