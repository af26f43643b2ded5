/*
 * Hosts the main tabbed screen for one selected product: a ViewPager of three or four fragment
 * pages (home, an optional search or category page, orders, me) plus a custom tab bar that mirrors
 * the pager. The product comes from the saved state or the launch intent; setupFragments builds
 * the pages from that product's Config flags, and tabCount decides how tab indices map onto pages.
 * Badges and pages are refreshed from several sources: UserData callbacks, local broadcasts, the
 * product cache source, and static-file updates that rebuild all pages. Registrations made in
 * onCreate are undone in onDestroy, and onNewIntent can switch the product or jump to a tab
 * without recreating the activity.
 */
package com.netease.cbg.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.MainHomeAdvertiseHelper;
import com.netease.xyqcbg.common.UpgradeChecker;
import com.netease.cbg.common.PushHelper;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.UserData;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.common.ProductInfo;
import com.netease.cbg.fragments.CategoryFragment;
import com.netease.cbg.fragments.MainHomeFragmentV2;
import com.netease.cbg.fragments.MainHomeFragmentV3;
import com.netease.cbg.fragments.MainHomeFragmentV4;
import com.netease.cbg.fragments.ProductHomeFragment;
import com.netease.cbg.fragments.MeFragment;
import com.netease.cbg.fragments.OrderFragment;
import com.netease.cbg.fragments.RefreshableFragment;
import com.netease.cbg.fragments.OverallSearchFragment;
import com.netease.cbg.fragments.NewOverallSearchFragment;
import com.netease.cbg.network.DialogJsonCallback;
import page.PageShowable;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.utils.UrlPrefetcher;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.common.BaseFragment;
import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.AppNotificationManager;
import com.netease.cbgbase.staticfile.StaticFileManager;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.PermissionUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.xyqcbg.activities.MainActivity;
import com.netease.xyqcbg.common.StartupManager;
import com.netease.xyqcbg.common.TabViewFactory;
import com.netease.xyqcbg.util.LaunchTasks;
import com.netease.cbg.common.UserWalletInfo;

import app.tracking.ClickEvent;
import message.bus.NotifyPopupView;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Listens to its own pager, its tab views, UserData updates and static-file updates. Each method
 * first checks the static thunder hook: when it is set and ThunderUtil.canDrop accepts the call,
 * ThunderUtil runs the call in place of the body, and the body is skipped.
 */
public class ProductMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
View.OnClickListener,
UserData.OnUserDataUpdateListener,
StaticFileManager.Listener {

    /**
     * Static, so the last known unpaid count outlives this instance; onCreate replays it so the
     * badge shows before loadUnpaidOrders answers.
     */
    public static int unpaidOrderNum;

    /**
     * Index of the page last selected; saved under KEY_CURRENT_TAB and read back in
     * onRestoreInstanceState and applyIntent.
     */
    private int currentTab;

    /**
     * Tab view now marked selected; null until the first highlightTab call, which then skips the
     * deselect step.
     */
    private View selectedTab;
    private ViewPager viewPager;
    private TextView orderNumText;
    private ImageView updateTipView;
    private ProgressDialog progressDialog;
    private MainHomeAdvertiseHelper advertiseManager;
    private View searchTabView;
    private TextView searchTabText;
    /**
     * Set to 3 or 4 by setupFragments and stays 0 before it runs; hasExtraTab, and the index
     * arithmetic in onNewIntent, rely on it.
     */
    private int tabCount = 0;
    /**
     * Set only when storage permissions are asked for, so each activity instance shows that
     * request at most once.
     */
    private boolean permissionsRequested = false;

    /**
     * Owns the ordered page list; cleared by resetPages and filled again by setupFragments.
     */
    private ListFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 928)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 928);
                return;
            }
        }
        // The layout, views and adapter below must exist before applyIntent, because applyIntent
        // builds pages and selects a tab.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_main);

        // Window setup runs right after setContentView, before any view lookups.
        TabViewFactory.setupWindow(getWindow());
        searchTabText = (TextView) findViewById(R.id.tv_tab_search);

        advertiseManager = new MainHomeAdvertiseHelper(this, (ViewGroup) findViewById(R.id.layout_advertise));

        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        updateTipView = (ImageView) findViewById(R.id.iv_update_tip);
        findViewById(R.id.layout_search_tab).setOnClickListener(this);
        findViewById(R.id.layout_main_tab).setOnClickListener(this);
        findViewById(R.id.layout_order_tab).setOnClickListener(this);
        findViewById(R.id.layout_me_tab).setOnClickListener(this);

        searchTabView = findViewById(R.id.layout_search_tab);

        // A limit of 3 pages on each side keeps every page alive, even with four tabs, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(this);

        // Runs before the listener and network steps below because it assigns mProductFactory,
        // which pingServers and the cache-source listener read.
        applyIntent(getIntent(), savedInstanceState);

        UserData.get().addUserDataUpdateListener((UserData.OnUserDataUpdateListener) this);
        StaticFileManager.getInstance().addListener(this);

        pingServers();

        if (mProductFactory.getCacheSource() != null) {
            // The cache source can be null for a product; every add and remove of this listener
            // checks for that.
            mProductFactory.getCacheSource().addListener(this);
        }
        // Replays the static count so the badge matches what an earlier instance last saw.
        setUnpaidOrderNum(unpaidOrderNum);
        clearOrderNotice();
        loadUnpaidOrders();
        // One receiver serves both registrations; onReceive tells the broadcastActions group apart
        // from the order-count action.
        BroadcastUtil.registerReceiver(this, actionReceiver, broadcastActions);
        BroadcastUtil.registerReceiver(this, actionReceiver, ActionBroadcasts.ACTION_UPDATE_ORDER_NUM);
        LaunchTasks.run();
        checkLicense();
        // A data URI on the launch intent is handed to UrlActionRouter after the pages exist.
        this.handleDeepLink(getIntent());

        StartupManager.getInstance().onMainCreated(this);
    }

    /**
     * Asks the global network client whether the logged-in user must accept a license, sending the
     * channel platform as app_type. Logged-out users send no request, and errors are left empty,
     * so a failed check shows nothing.
     */
    private void checkLicense() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 929)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 929);
            return;
        }
        if (!LoginInformation.checkIsLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("app_type", ChannelConfig.getInstance().getPlatform());
        DialogJsonCallback cb = new DialogJsonCallback(this) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 917)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 917);
                        return;
                    }
                }
                // Login is checked again because the reply arrives later and the user may have
                // logged out in the meantime.
                if (result.optBoolean("need_accept_license") && LoginInformation.checkIsLogin()) {
                    ProtocolWebActivity.start(ProductMainActivity.this);
                }
            }

            @Override
            public void onError(ApiResponse err) {

            }
        };
        GlobalManualCenterConfig.getInstance().networkClient.request("check_license", params, cb);
    }

    /**
     * Returns true when the intent's "product" extra is "xyq": the intent's data URI is passed on
     * to MainActivity and this activity finishes, so the caller must stop setting up pages.
     */
    private boolean redirectToXyq(Intent intent) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, paramTypes, this, thunder, false, 930)) {
                return (Boolean) ThunderUtil.drop(new Object[]{intent}, paramTypes, this, thunder, false, 930);
            }
        }
        // A missing extra gives null, which fails both checks and leads to false.
        String product = intent.getStringExtra("product");
        if (!TextUtils.isEmpty(product) && "xyq".equals(product)) {
            Intent i = new Intent(getContext(), MainActivity.class);
            i.setData(intent.getData());
            startActivity(i);
            finish();
            return true;
        }
        return false;
    }

    private void handleDeepLink(Intent intent) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, paramTypes, this, thunder, false, 931)) {
                ThunderUtil.dropVoid(new Object[]{intent}, paramTypes, this, thunder, false, 931);
                return;
            }
        }
        // No data URI means there is no deep link, and nothing is routed.
        Uri uri = intent.getData();
        if (uri != null) {
            UrlActionRouter.getInstance().openUrl(this, null, uri.toString());
        }
    }

    @Override
    protected void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 932)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 932);
            return;
        }
        super.onStart();
        // Runs on every start, including each return from the background.
        UpgradeChecker.check(this, false);
    }

    @Override
    protected void onPause() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 933)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 933);
            return;
        }
        super.onPause();
        // Lets the ad helper pause whatever it shows while the screen is hidden.
        advertiseManager.onActivityPause();
    }

    /**
     * Chooses the product, rebuilds the pages and selects a tab. The saved bundle's game wins over
     * the intent's "product" extra, and ProductFactory.getCurrent() is the fallback when neither
     * resolves.
     */
    public void applyIntent(Intent intent, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{intent, savedInstanceState}, paramTypes, this, thunder, false, 934)) {
                ThunderUtil.dropVoid(new Object[]{intent, savedInstanceState}, paramTypes, this, thunder, false, 934);
                return;
            }
        }
        // After a redirect the activity is finishing, so no product or pages are set up.
        if (redirectToXyq(intent)) {
            return;
        }
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("KEY_CURRENT_GAME"))) {
            // getProduct may return null for an unknown identifier, and the null check below
            // covers that case.
            mProductFactory = ProductFactory.getProduct(savedInstanceState.getString("KEY_CURRENT_GAME"));
        } else {
            mProductFactory = ProductFactory.getProduct(intent.getStringExtra("product"));
        }
        if (mProductFactory == null) {
            mProductFactory = ProductFactory.getCurrent();
        }

        // The chosen product is recorded as current and recent before pages are built for it.
        saveLaunchState();
        setupFragments();

        // A fresh launch always opens the home page; a restored one reopens the saved page, with 0
        // when the key is absent.
        if (savedInstanceState == null) {
            selectTab(0);
        } else {
            if (savedInstanceState != null) {
                currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB", 0);
            }
            selectTab(currentTab);
        }

        // The second tab's label follows categoryMode, which also decides in setupFragments
        // whether that page is CategoryFragment.
        if (mProductFactory.Config.categoryMode.isEnabled()) {
            searchTabText.setText("分类");
        } else {
            searchTabText.setText("搜索");
        }
    }

    /**
     * Moves the pager without animation and highlights the tab directly, because ViewPager fires
     * onPageSelected only when the item actually changes, so selecting the page already shown
     * (such as 0 on first setup) would otherwise leave no tab highlighted.
     */
    private void selectTab(int tab) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(tab)}, paramTypes, this, thunder, false, 935)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(tab)}, paramTypes, this, thunder, false, 935);
                return;
            }
        }
        viewPager.setCurrentItem(tab, false);
        highlightTabForPage(tab);

        currentTab = tab;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 936)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 936);
                return;
            }
        }
        // The tab index is read first, then the bundle is cleared, so super gets an empty bundle
        // and applies no saved view or fragment state over the pages onCreate already rebuilt.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB", 0);
            savedInstanceState.clear();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{outState}, paramTypes, this, thunder, false, 937)) {
                ThunderUtil.dropVoid(new Object[]{outState}, paramTypes, this, thunder, false, 937);
                return;
            }
        }
        // Both values are read back by applyIntent when the activity is recreated; the game
        // identifier lets it rebuild the same product's pages.
        outState.putInt("KEY_CURRENT_TAB", currentTab);
        outState.putString("KEY_CURRENT_GAME", mProductFactory.getIdentifier());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, paramTypes, this, thunder, false, 938)) {
                ThunderUtil.dropVoid(new Object[]{intent}, paramTypes, this, thunder, false, 938);
                return;
            }
        }
        super.onNewIntent(intent);
        // Every new intent asks for fresh user data, whatever the intent requests.
        UserData.get().requestUpdate((Activity) this);

        // Detached from the current product's cache source first, since applyIntent below may
        // replace mProductFactory; the listener is attached again afterwards to whichever product
        // is current.
        if (mProductFactory.getCacheSource() != null) {
            mProductFactory.getCacheSource().removeListener(this);
        }

        Bundle data = intent.getExtras();
        // Checked in order, so a "product" extra wins over the tab flags. Switching product clears
        // the old pages before applyIntent builds new ones, and passes a null bundle so the intent
        // decides.
        if (data != null && data.containsKey("product")) {
            resetPages();
            applyIntent(intent, null);
        } else if (intent.getBooleanExtra("key_params_show_me", false)) {
            // The Me page is always last: with tabCount 4 this selects page 3, and with 3 it
            // selects page 2.
            selectTab(tabCount - 1);
        } else if (intent.getBooleanExtra("key_show_order_page", false)) {
            // The order page is second to last: page 2 with four tabs, page 1 with three.
            selectTab(tabCount - 2);
            if (data != null && data.getBoolean("key_show_order_page_switch_to_all_tab")) {
                // The order page receives this broadcast so it can show its all-orders list.
                BroadcastUtil.sendBroadcast(this, new Intent(ActionBroadcasts.ACTION_SWITCH_ORDER_ALL_TAB));
            }
        } else if (intent.getBooleanExtra("key_params_show_MAIN", false)) {
            selectTab(0);
        }

        if (mProductFactory.getCacheSource() != null) {
            mProductFactory.getCacheSource().addListener(this);
        }

        this.handleDeepLink(intent);
    }

    /**
     * The adapter is emptied and notified before the fragments are removed, so the pager stops
     * showing pages that are about to be removed. Errors while clearing are printed and swallowed
     * so a rebuild can still go on.
     */
    private void resetPages() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 940)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 940);
            return;
        }
        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();
        try {
            clearFragments();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void clearFragments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 941)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 941);
            return;
        }
        // Empties the support FragmentManager: each back-stack entry is popped at once, then every
        // remaining fragment is removed in a single transaction. An empty or null list leaves
        // nothing to do.
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        int stackCount = fragmentManager.getBackStackEntryCount();
        if (stackCount > 0) {
            for (int i = 0; i < stackCount; i++) {
                fragmentManager.popBackStackImmediate();
            }
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (!CollectionUtil.isEmpty(fragmentList)) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    trans.remove(fragment);
                }
            }
            // Committed synchronously so the removal has finished before setupFragments adds new
            // pages, and allowed after state saving so it does not throw once the state has been
            // saved.
            trans.commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 942)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 942);
            return;
        }
        super.onResume();

        // A new ToolbarListener is installed on each resume, bound to this screen's tool bar, so
        // in-app notices are shown here while it is in front.
        AppNotificationManager.getInstance().setAppNotificationViewHelper(new ToolbarListener(findViewById(R.id.view_tool_bar)));
        preloadData();
        // The cache-source listener registered in onCreate hears the result of this refresh.
        mProductFactory.getCacheSource().refresh(this);

        refreshAdvertise();

        // Called on every resume, but the guards inside mean each request is made at most once.
        requestPermissions();
    }

    /**
     * Checks on a worker thread whether static files need an update. If they do, a non-cancelable
     * progress dialog (created once, on the UI thread) is shown, the update and tab setup run on
     * the worker thread, and then the dialog is dismissed.
     */
    private void preloadData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 943)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 943);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        ThreadUtils.getWorkHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 920)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 920);
                    return;
                }
                if (StaticFileManager.getInstance().needsUpdate()) {
                    // A finishing activity skips the update, so no dialog is shown on a window
                    // that is going away.
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 918)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 918);
                                return;
                            }
                            try {
                                // show can fail when the activity window is no longer valid; the
                                // failure is only printed.
                                progressDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // update runs synchronously on the worker thread, so the dismiss posted below
                    // is queued only after it returns, and the dialog covers the whole update.
                    StaticFileManager.getInstance().update();
                    TabViewFactory.setupActivity(ProductMainActivity.this);

                    runOnUiThread(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 919)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 919);
                                return;
                            }
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 944)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 944);
            return;
        }
        super.onDestroy();
        // Undoes every registration made in onCreate; the same null check applies to the cache
        // source.
        BroadcastUtil.unregisterReceiver(this, actionReceiver);
        UserData.get().removeUserDataUpdateListener((UserData.OnUserDataUpdateListener) this);
        StaticFileManager.getInstance().removeListener(this);
        if (mProductFactory.getCacheSource() != null) {
            mProductFactory.getCacheSource().removeListener(this);
        }
    }

    /**
     * Stamps the product identifier with the current time in the recent list and makes it the
     * selector's current identifier.
     */
    private void saveLaunchState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 945)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 945);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ProductSelector.getInstance().addRecentProduct(mProductFactory.getIdentifier(), currentTimeMillis);
        ProductSelector.getInstance().setCurrentIdentifier(mProductFactory.getIdentifier());
    }

    /**
     * Builds the page list for mProductFactory. The home page type follows config precedence:
     * feedHome, then channelHome, then categoryMode, then the default home. The search page
     * decides whether there are three or four pages and sets tabCount to match.
     */
    private void setupFragments() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 946)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 946);
            return;
        }
        // The previous data source is released before new fragments are created for this product.
        mProductFactory.releaseDataSource();

        Bundle args = new Bundle();
        args.putString("product", mProductFactory.getIdentifier());

        BaseFragment homeFragment;
        if (mProductFactory.Config.feedHome.isEnabled()) {
            homeFragment = new MainHomeFragmentV4();
        } else if (mProductFactory.Config.channelHome.isEnabled()) {
            homeFragment = new MainHomeFragmentV3();
        } else if (mProductFactory.Config.categoryMode.isEnabled()) {
            homeFragment = new MainHomeFragmentV2();
        } else {
            homeFragment = new ProductHomeFragment();
        }
        BaseFragment orderFragment = new OrderFragment();
        BaseFragment myFragment = new MeFragment();

        // Each fragment gets its own copy of args, so no two fragments share one bundle.
        homeFragment.setArguments(new Bundle(args));
        orderFragment.setArguments(new Bundle(args));
        myFragment.setArguments(new Bundle(args));

        // A search page is added only when the overall search page is configured or simpleSearch
        // is set. Category mode takes precedence over simple search, which takes precedence over
        // full search.
        if (mProductFactory.Config.overallSearchPage != null || mProductFactory.Config.simpleSearch) {
            // Page order is home, search, orders, me; the tab index maps in onClick and
            // highlightTabForPage depend on this order.
            pagerAdapter.addFragment(homeFragment);

            BaseFragment searchFragment;
            if (mProductFactory.Config.categoryMode.isEnabled()) {
                searchFragment = new CategoryFragment();
            } else if (mProductFactory.Config.simpleSearch) {
                searchFragment = new NewOverallSearchFragment();
            } else {
                searchFragment = new OverallSearchFragment();
            }
            searchFragment.setArguments(new Bundle(args));
            pagerAdapter.addFragment(searchFragment);

            pagerAdapter.addFragment(orderFragment);
            pagerAdapter.addFragment(myFragment);
            searchTabView.setVisibility(View.VISIBLE);
            // Four pages, so hasExtraTab is true: orders is page 2 and me is page 3.
            tabCount = 4;
        } else {
            // Three pages: orders is page 1 and me is page 2; the search tab is hidden.
            tabCount = 3;
            pagerAdapter.addFragment(homeFragment);
            pagerAdapter.addFragment(orderFragment);
            pagerAdapter.addFragment(myFragment);
            searchTabView.setVisibility(View.GONE);
        }
        // Setting the adapter again makes the pager read the rebuilt page list.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 947)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 947);
            return;
        }
        // An open advertise view takes the first back press and is hidden without going on to the
        // exit check.
        if (advertiseManager.mView.getVisibility() == View.VISIBLE) {
            advertiseManager.mView.setVisibility(View.GONE);
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Two presses within 2000 ms close the screen. Example: a press at 10000 shows the toast
        // and stores 10000; a press at 11500 gives a gap of 1500, so finish; a press at 12500
        // would give 2500, so the toast shows again. With the field at 0, the first press always
        // shows the toast.
        if (currentTimeMillis - lastBackPressTime >= 2000) {
            Toast.makeText(this, "再按一次返回键退出手机藏宝阁", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTimeMillis;
        } else {
            finish();
        }
    }

    public void refreshAdvertise() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 948)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 948);
            return;
        }
        // Popup ads are checked only when this activity is on top, not finishing, and showing the
        // home page.
        if (isActiveTop()) {
            advertiseManager.checkShowPopupAdvertise();
        }
    }

    public void setUnpaidOrderNum(int orderNum) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(orderNum)}, paramTypes, this, thunder, false, 949)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(orderNum)}, paramTypes, this, thunder, false, 949);
                return;
            }
        }
        // The static field is updated as well, so later instances start from this count.
        unpaidOrderNum = orderNum;
        // Zero or a negative count hides the badge; any positive count shows the same text, not
        // the number.
        if (orderNum > 0) {
            orderNumText.setText("待支付");
            orderNumText.setVisibility(View.VISIBLE);
        } else {
            orderNumText.setVisibility(View.GONE);
        }
    }

    public void setUpdateTipVisible(boolean visible) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, paramTypes, this, thunder, false, 950)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, paramTypes, this, thunder, false, 950);
                return;
            }
        }
        updateTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing is done when an update starts; the dialog in preloadData covers the wait.
     */
    @Override
    public void onStaticFileUpdateStart() {
    }

    public void onShowOrderPage(String gameName) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{gameName}, paramTypes, this, thunder, false, 951)) {
                ThunderUtil.dropVoid(new Object[]{gameName}, paramTypes, this, thunder, false, 951);
                return;
            }
        }
        // The order page index depends on the search tab: 2 with four tabs, 1 with three.
        final int targetPage = hasExtraTab() ? 2 : 1;

        runOnUiThread(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 921)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 921);
                    return;
                }
                // runOnUiThread lets callers on any thread use this. The one-argument
                // setCurrentItem animates, and the onPageSelected it fires highlights the tab.
                viewPager.setCurrentItem(targetPage);
            }
        });
    }

    /**
     * Fetches page 1 of the user's orders when logged in, then sends the unpaid count as an
     * ACTION_UPDATE_ORDER_NUM broadcast; actionReceiver turns that into setUnpaidOrderNum, so
     * other receivers of that action get the same count.
     */
    private void loadUnpaidOrders() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 952)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 952);
            return;
        }
        if (!LoginInformation.checkIsLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        mProductFactory.getHttp().request("user_info.py?act=my_orders", params, new DialogJsonCallback(this) {
            public static Thunder thunder;

            @Override
            public void onError(ApiResponse err) {
                if (thunder != null) {
                    Class[] paramTypes = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{err}, paramTypes, this, thunder, false, 923)) {
                        ThunderUtil.dropVoid(new Object[]{err}, paramTypes, this, thunder, false, 923);
                        return;
                    }
                }
                // Session timeouts are dropped quietly, while every other error goes to the base
                // callback's handling.
                if (!err.isSessionTimeout()) {
                    super.onError(err);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 924)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 924);
                        return;
                    }
                }
                try {
                    Intent intent = new Intent(ActionBroadcasts.ACTION_UPDATE_ORDER_NUM);
                    // optInt gives 0 when the key is missing, which hides the badge.
                    intent.putExtra("unpaid_order_num", result.optInt("unpaid_order_num"));
                    BroadcastUtil.sendBroadcast(getContext(), intent);
                } catch (Exception ignore) {

                }
            }
        });
    }

    private void clearOrderNotice() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 953)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 953);
            return;
        }
        // Only asks for a user data refresh; the result arrives through onUserDataUpdate.
        UserData.get().requestUpdate((Activity) this);
    }

    /**
     * Sets the Me-tab update dot from the cache source, and clears the unpaid badge once the user
     * is logged out. getCacheSource is not null-checked here.
     */
    @Override
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null) {
            Class[] paramTypes = {UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, paramTypes, this, thunder, false, 954)) {
                ThunderUtil.dropVoid(new Object[]{userData}, paramTypes, this, thunder, false, 954);
                return;
            }
        }
        setUpdateTipVisible(mProductFactory.getCacheSource().hasMeTabBadge());
        if (!LoginInformation.checkIsLogin()) {
            setUnpaidOrderNum(0);
        }
    }

    /**
     * Handles both registrations from onCreate: any action in broadcastActions triggers a user
     * data refresh, and ACTION_UPDATE_ORDER_NUM sets the badge from its extra, with 0 when the
     * extra is missing.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 922)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 922);
                    return;
                }
            }
            String action = intent.getAction();
            if (Arrays.asList(broadcastActions).contains(action)) {
                clearOrderNotice();
            } else if (ActionBroadcasts.ACTION_UPDATE_ORDER_NUM.equals(action)) {
                int orderNum = intent.getExtras().getInt("unpaid_order_num", 0);
                setUnpaidOrderNum(orderNum);
            }
        }
    };

    /**
     * Notification view for this screen's tool bar; it holds back notices while the order page is
     * showing.
     */
    private class ToolbarListener extends NotifyPopupView {
        public static Thunder thunder;

        public ToolbarListener(View rootView) {
            super(rootView);
        }

        @Override
        public void showNotification(AppNotification notice) {
            if (thunder != null) {
                Class[] paramTypes = {AppNotification.class};
                if (ThunderUtil.canDrop(new Object[]{notice}, paramTypes, this, thunder, false, 927)) {
                    ThunderUtil.dropVoid(new Object[]{notice}, paramTypes, this, thunder, false, 927);
                    return;
                }
            }
            // on the order page the notice is postponed instead of shown: queued again, it comes
            // back after the one now current
            if (viewPager.getCurrentItem() == (hasExtraTab() ? 2 : 1)) {
                AppNotificationManager.getInstance().showNotification(notice);
            } else {
                super.showNotification(notice);
            }
        }
    }

    /**
     * Keeps exactly one tab selected: the previous tab is cleared before the new one is marked.
     */
    private void highlightTab(View tab) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, paramTypes, this, thunder, false, 955)) {
                ThunderUtil.dropVoid(new Object[]{tab}, paramTypes, this, thunder, false, 955);
                return;
            }
        }
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = tab;
        selectedTab.setSelected(true);
    }

    /**
     * Each tab moves the pager without animation. The order tab needs a login: when logged out it
     * starts the login flow and leaves both the tab and the page as they are.
     */
    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 956)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 956);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.layout_order_tab:
                if (!LoginInformation.checkIsLogin()) {
                    loginWithoutCallback();
                    return;
                }
                highlightTab(v);
                viewPager.setCurrentItem(hasExtraTab() ? 2 : 1, false);
                break;

            case R.id.layout_search_tab:
                highlightTab(v);
                // The search tab is visible only with four pages, so index 1 here is always the
                // search page.
                viewPager.setCurrentItem(1, false);
                break;

            case R.id.layout_me_tab:
                highlightTab(v);
                // Me is the last page: 3 with four tabs, 2 with three.
                viewPager.setCurrentItem(hasExtraTab() ? 3 : 2, false);
                break;
            case R.id.layout_main_tab:
                highlightTab(v);
                viewPager.setCurrentItem(0, false);
                break;
        }
    }

    /**
     * True only when setupFragments added the search page, i.e. tabCount is 4.
     */
    private boolean hasExtraTab() {
        return tabCount > 3;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs for swipes and programmatic changes alike; it keeps currentTab, the highlighted tab and
     * the page's onPageShow in step with the pager.
     */
    @Override
    public void onPageSelected(int position) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, paramTypes, this, thunder, false, 957)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, paramTypes, this, thunder, false, 957);
                return;
            }
        }
        refreshAdvertise();
        currentTab = position;
        highlightTabForPage(position);
        // Only pages that implement PageShowable are told they became visible.
        if (pagerAdapter.getItem(position) instanceof PageShowable) {
            ((PageShowable) pagerAdapter.getItem(position)).onPageShow();
        }
    }

    /**
     * Maps a page index to its tab view and tracks some visits. Example: with three pages, index 2
     * highlights the Me tab and tracks HOME_TAB_4; with four pages, index 2 is orders and is not
     * tracked, while index 3 is Me and tracks HOME_TAB_4. MAIN_12 is tracked only for the category
     * page.
     */
    private void highlightTabForPage(int position) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, paramTypes, this, thunder, false, 958)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, paramTypes, this, thunder, false, 958);
                return;
            }
        }
        switch (position) {
            case 0:
                highlightTab(findViewById(R.id.layout_main_tab));
                break;
            case 1:
                highlightTab(findViewById(hasExtraTab() ? R.id.layout_search_tab : R.id.layout_order_tab));
                if (hasExtraTab() && mProductFactory.Config.categoryMode.isEnabled()) {
                    EventTracker.getInstance().track(ClickEvent.MAIN_12);
                }
                break;
            case 2:
                highlightTab(findViewById(hasExtraTab() ? R.id.layout_order_tab : R.id.layout_me_tab));
                if (!hasExtraTab()) {
                    EventTracker.getInstance().track(ClickEvent.HOME_TAB_4);
                }
                break;
            case 3:
                highlightTab(findViewById(R.id.layout_me_tab));
                EventTracker.getInstance().track(ClickEvent.HOME_TAB_4);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds all pages for the current product and keeps the same page index, re-applying the
     * highlight and currentTab.
     */
    private void rebuildPages() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 959)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 959);
            return;
        }
        resetPages();

        // Read after resetPages and before setupFragments; ViewPager clamps the index if the new
        // page list is shorter.
        final int currentItem = viewPager.getCurrentItem();
        setupFragments();
        viewPager.setCurrentItem(currentItem, false);
        highlightTabForPage(currentItem);

        currentTab = currentItem;
    }

    /**
     * Reacts to finished static-file updates on the main thread, since the pages and views it
     * touches belong to the UI thread.
     */
    @Override
    public void onStaticFileUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 960)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 960);
            return;
        }
        HandlerUtil.getMainHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 925)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 925);
                    return;
                }
                // The update may finish after the activity starts closing, and then nothing is
                // rebuilt.
                if (isFinishing()) {
                    return;
                }
                // When the updated game list no longer holds this product, the user is sent to
                // pick a game again and this screen closes before any rebuild.
                if (GameListConfig.getInstance().getGameInfo(mProductFactory.getIdentifier()) == null) {
                    ToastUtil.show(getContext(), "请重新选择游戏");
                    startActivity(new Intent(ProductMainActivity.this, NewMainActivity.class));
                    finish();
                    return;
                }
                UserData.get().requestUpdate((Activity) ProductMainActivity.this);
                if (CbgBase.IS_DEBUG && isTopActivity()) {
                    ToastUtil.show(ProductMainActivity.this, "静态文件更新成功");
                }
                // Rebuilding picks up config changes that the update may have brought, such as
                // which home or search page is used.
                rebuildPages();
            }
        });
    }

    /** The product's user data (the cache source this page listens to) has changed. */
    @Override
    public void onNoticeChanged(UserWalletInfo noticeData) {
        // After the base handling, the page refresh is scheduled through onDataChanged.
        super.onNoticeChanged(noticeData);
        onDataChanged();
    }

    /**
     * Waits 250 ms on the main handler, then calls refresh on every page that is a
     * RefreshableFragment and rechecks the popup ad.
     */
    public void onDataChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 961)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 961);
            return;
        }
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 926)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 926);
                    return;
                }
                for (Fragment fragment : pagerAdapter.getFragments()) {
                    if (fragment instanceof RefreshableFragment) {
                        ((RefreshableFragment) fragment).refresh();
                    }
                }
                refreshAdvertise();
            }
        }, 250);
    }

    /**
     * Prefetches the global ping URL and the product's login.py URL; it runs again after storage
     * permission is granted.
     */
    private void pingServers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 962)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 962);
            return;
        }
        UrlPrefetcher.prefetch(this, GlobalManualCenterConfig.getInstance().networkClient.buildUrl("ping"));
        UrlPrefetcher.prefetch(this, mProductFactory.getHttp().getUrl("login.py"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), permissions, grantResults}, paramTypes, this, thunder, false, 963)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), permissions, grantResults}, paramTypes, this, thunder, false, 963);
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the one requestPermissions uses. The push and alert branch runs only when both
        // storage permissions are part of this result, so a request for phone state alone changes
        // nothing here.
        if (requestCode == 1) {
            List<String> permissionsList = Arrays.asList(permissions);
            if (permissionsList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && permissionsList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)
                        && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, permissions, grantResults)) {
                    // Push starts only after both storage permissions are granted; if either is
                    // denied, the user is told push messages will not arrive.
                    PushHelper.start(this);
                    pingServers();
                } else {
                    DialogUtil.alert(getContext(), "您没有给予藏宝阁存取外部存储的权限，将无法收到藏宝阁的推送消息");
                }
            }
        }
    }

    /**
     * Returns the grant result at the first index whose name matches; a name that is absent from
     * the array gives false.
     */
    private boolean isPermissionGranted(String permissionName, String[] permissions, int[] grantResults) {
        if (thunder != null) {
            Class[] paramTypes = {String.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{permissionName, permissions, grantResults}, paramTypes, this, thunder, false, 964)) {
                return (Boolean) ThunderUtil.drop(new Object[]{permissionName, permissions, grantResults}, paramTypes, this, thunder, false, 964);
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(permissionName, permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Gathers the permissions still needed and asks for them in one request with code 1.
     * Logged-out users are skipped when the product allows it. Storage is requested at most once
     * per instance; phone state at most once overall, tracked by the AppSettings flag and only
     * when the product needs it. Example: storage granted, phone state missing and never
     * requested: only READ_PHONE_STATE is asked for.
     */
    private void requestPermissions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 965)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 965);
            return;
        }
        if (!LoginInformation.checkIsLogin() && ProductInfo.getInstance().skipPermissionRequestWithoutLogin()) {
            return;
        }
        //对于权限申请失败，不再提示
        if (permissionsRequested) {
            return;
        }
        List<String> permissionsToRequest = new ArrayList<>();
        // 申请外部存储和电话状态权限
        if (!(PermissionUtil.hasStorageReadPermission(getContext()) && PermissionUtil.hasStorageWritePermission(getContext())) && !permissionsRequested) {
            permissionsRequested = true;
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            if (ProductInfo.getInstance().needPhoneState() && !AppSettings.getInstance().hasRequestPhoneStatePermission.get()) {
                // The flag is set before the request, so a denial or a dismissed dialog still
                // counts as asked.
                AppSettings.getInstance().hasRequestPhoneStatePermission.set(true);
                permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        // An empty list means everything is granted or already asked for, and no dialog opens.
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), 1);
        }
    }

    /**
     * The show-me flag is read only in onNewIntent; a newly created instance opens on the home
     * page instead.
     */
    public static void launchMeTab(Activity context) {
        if (thunder != null) {
            Class[] paramTypes = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{context}, paramTypes, null, thunder, true, 966)) {
                ThunderUtil.dropVoid(new Object[]{context}, paramTypes, null, thunder, true, 966);
                return;
            }
        }
        context.startActivity(new Intent(context, ProductMainActivity.class).putExtra("key_params_show_me", true));
    }

    public static void launchMain(Activity context) {
        if (thunder != null) {
            Class[] paramTypes = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{context}, paramTypes, null, thunder, true, 967)) {
                ThunderUtil.dropVoid(new Object[]{context}, paramTypes, null, thunder, true, 967);
                return;
            }
        }
        context.startActivity(new Intent(context, ProductMainActivity.class).putExtra("key_params_show_MAIN", true));
    }

    /**
     * The order-page flags are read only in onNewIntent; the second flag makes it broadcast
     * ACTION_SWITCH_ORDER_ALL_TAB.
     */
    public static void launchOrderTab(Activity context, boolean switchToAllOrder) {
        if (thunder != null) {
            Class[] paramTypes = {Activity.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Boolean(switchToAllOrder)}, paramTypes, null, thunder, true, 968)) {
                ThunderUtil.dropVoid(new Object[]{context, new Boolean(switchToAllOrder)}, paramTypes, null, thunder, true, 968);
                return;
            }
        }
        Intent intent = new Intent(context, ProductMainActivity.class).putExtra("key_show_order_page", true);
        intent.putExtra("key_show_order_page_switch_to_all_tab", switchToAllOrder);
        context.startActivity(intent);
    }

    /**
     * True only when not finishing, on top of ActivityStack and showing page 0; it gates popup
     * ads.
     */
    public boolean isActiveTop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 969)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 969);
        }
        return !isFinishing() && ActivityStack.getInstance().getTopActivity() == this && viewPager.getCurrentItem() == 0;
    }

    /**
     * Static and 0 at start, so every instance shares one back-press window.
     */
    private static long lastBackPressTime;

    /**
     * All four actions lead to the same user data refresh in actionReceiver, and onCreate
     * registers the receiver for each of them.
     */
    public static final String[] broadcastActions = {
        ActionBroadcasts.ACTION_LOGIN_CHANGED, ActionBroadcasts.USER_DATA_CHANGED_ACTION, ActionBroadcasts.updateUserDataAction, ActionBroadcasts.registerRoleDataChangedAction
    };

    /**
     * Stays null unless set from outside; while it is null, every guarded method runs its own
     * body.
     */
    public static Thunder thunder;
}
