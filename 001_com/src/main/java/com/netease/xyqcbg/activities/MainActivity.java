/*
 * Runs the home screen as four tab pages in a ViewPager tied to a TabLayout with custom tab views,
 * plus a right-hand drawer that holds an advanced filter view and an advertise overlay. onCreate
 * records the current product, builds the tabs and the filter, asks for storage permission before
 * it starts push, and then runs the startup hooks, a license check and deep-link dispatch;
 * onNewIntent repeats the tab, product and deep-link handling. User-data updates and a local cart
 * broadcast drive the cart badge and the new-tip dot. The home fragment switches the first tab
 * into a back-to-top form through updateTopTab and updateTopTabState. onResume and
 * onStaticFilesReady apply pending static-file updates behind a blocking dialog.
 */
package com.netease.xyqcbg.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.BaseUserData;
import com.netease.cbg.common.PopupChecker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.tracker.widget.WidgetTracker;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.bean.IconConfig;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.staticfile.StaticFileManager;
import com.netease.cbgbase.util.DialogUtil;
import com.netease.cbgbase.util.HandlerUtil;
import com.netease.cbgbase.util.PermissionUtil;
import com.netease.cbgbase.util.ToastUtil;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.xyqcbg.common.ActivityUtil;
import com.netease.xyqcbg.common.AdvertiseHelper;
import com.netease.xyqcbg.common.AppComponent;
import com.netease.xyqcbg.common.LaunchDialogChecker;
import com.netease.cbg.common.PushHelper;
import com.netease.xyqcbg.common.StartupManager;
import com.netease.xyqcbg.common.TabViewFactory;
import com.netease.xyqcbg.common.UpdateNotifier;
import com.netease.xyqcbg.common.UpgradeChecker;
import com.netease.cbg.common.LoginInformation;
import com.netease.xyqcbg.common.UserStateHelper;
import com.netease.xyqcbg.dialog.FilterGuideDialog;
import com.netease.xyqcbg.fragments.BaseTabFragment;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.fragments.XyqCategoryFragment;
import com.netease.xyqcbg.fragments.HomeFragment;
import com.netease.xyqcbg.fragments.MineFragment;
import com.netease.xyqcbg.http.HttpCallback;
import com.netease.xyqcbg.http.HttpError;
import com.netease.xyqcbg.http.HttpRequest;
import login.LoginCallback;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.model.UserData;
import com.netease.xyqcbg.notification.AppNotificationViewHelper;
import app.setting.GuideSetting;
import com.netease.xyqcbg.stat.StatTracker;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.stat.event.StatEvents;
import com.netease.xyqcbg.util.LaunchTasks;
import com.netease.xyqcbg.widget.FilterView;
import com.netease.xyqcbg.widget.AdvancedFilterView;

import java.util.List;

import org.json.JSONObject;

/**
 * Three interfaces connect this activity to the rest of the screen. The ViewPager page callbacks
 * let it react to tab changes, StaticFileManager.Listener tells it when static files are ready,
 * and HomeFragment.Callback lets the home page drive the first tab's label and icon.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        StaticFileManager.Listener, HomeFragment.Callback {
    /**
     * Static hook checked at the top of every method in this class. While it is null, each method
     * runs its own body. When it is set and ThunderUtil.canDrop accepts the call, the call goes to
     * ThunderUtil.drop or dropVoid and the body is skipped. Each anonymous class below declares
     * its own field with this name, which hides this one inside that class.
     */
    public static Thunder thunderHolder;

    /**
     * Time of the last back press that showed the exit toast. The field is static, so it lives
     * beyond one instance. onBackPressed calls the default back handling only when a second press
     * comes within 2000 ms of this value.
     */
    public static long lastBackPressTime;
    /**
     * Titles for the home, category, cart and mine tabs, in page order. Index i pairs with
     * tabIcons[i] and with the i-th fragment added in initViews. tabTitles[0] is also put back on
     * the home tab when it leaves back-to-top mode.
     */
    private static final String[] tabTitles = {"首页", "分类", "购物车", "我的"};
    /**
     * Bundled icons, one per tab in the same order. They are used when no remote icon config
     * applies and when a remote icon fails to load.
     */
    static final int[] tabIcons = {R.drawable.ic_main_home, R.drawable.ic_main_category, R.drawable.ic_main_cart, R.drawable.ic_main_me};

    private DrawerLayout drawerLayout;
    public TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout filterContainer;
    /**
     * The filter panel inflated into filterContainer by setupFilterView. The drawer callbacks,
     * onBackPressed and onResume all act on it.
     */
    private AdvancedFilterView filterView;
    /**
     * Badge on the cart tab's custom view, looked up in setupTabs. updateCartBadge needs setupTabs
     * to have run first.
     */
    private TextView cartBadgeText;
    /**
     * Advertise overlay. onBackPressed hides it first, updateAdvertise shows it only on the home
     * tab, and onPause pauses it.
     */
    private AdvertiseHelper advertiseView;
    /**
     * Filter config handed in by openFilterWithConfig and applied to filterView each time the
     * drawer opens. Nothing sets it back to null, so every later opening applies it again.
     */
    private String pendingFilterConfig = null;
    /**
     * Dot on the mine tab. updateNewTipVisibility shows it when UserData reports new tips.
     */
    private View newTipView;
    /**
     * Label of the home tab. It switches between tabTitles[0] and the back-to-top text, and the
     * home tab's click listener reads it to decide whether a tap should scroll to the top.
     */
    private TextView topTabText;
    /**
     * Icon of the home tab. It switches between the home icon and a rocket icon in back-to-top
     * mode.
     */
    private ImageView topTabIcon;
    /**
     * The home page at index 0. The home tab's click listener scrolls it to the top while the tab
     * is in back-to-top mode.
     */
    private HomeFragment productListFragment;
    /**
     * Blocking dialog for static-file updates. It is created once, on first use, and reused after
     * that.
     */
    private ProgressDialog progressDialog;
    /**
     * True while a static-file update runs on the worker thread. updateStaticFiles checks it, so
     * repeated onResume or onStaticFilesReady calls don't start a second update before the first
     * one resets it.
     */
    private boolean updatingStaticFiles;
    /**
     * Last atTop value passed to updateTopTab. updateTopTabState uses it to pick the home tab's
     * look without being told the scroll position again.
     */
    private boolean atTop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hook check: when thunderHolder is set and canDrop accepts the arguments with their
        // types, dropVoid takes the call and nothing below runs, not even super.onCreate.
        if (thunderHolder != null) {
            Class[] argsType = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argsType, this, thunderHolder, false, 4562)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argsType, this, thunderHolder, false, 4562);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        ActivityUtil.prepare(this);
        // Window setup runs before setContentView, so the layout is inflated into a window that is
        // already configured.
        TabViewFactory.setupWindow(getWindow());
        // Registers this activity with StaticFileManager, which is how onStaticFilesReady gets
        // called later.
        StaticFileManager.getInstance().bindListener(this);
        setContentView(R.layout.activity_main);
        setTitle("主页");
        // Records the current product before any views are built, so everything after this sees it
        // as the current and most recent product.
        initStartupState();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawerLayout gets a tag of "1" under the flowlistview_loading key.
        drawerLayout.setTag(R.id.flowlistview_loading, "1");
        filterContainer = (FrameLayout) findViewById(R.id.layout_filter_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_main);
        // The cart-count receiver is registered here and registered again in initViews, which
        // unregisters it first so only one registration stays active.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("local.action_update_cart_num");
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, intentFilter);
        initViews();
        // If the intent names another product, this starts ProductMainActivity and finishes this
        // activity. The rest of onCreate still runs afterwards.
        handleProductIntent(getIntent());
        // When the config forces a server choice and no server is stored (the id is negative), the
        // area picker opens with key_can_finish=false and key_update_current_server=true.
        if (mProductFactory.getConfig().forceSelectServer.value()) {
            if (mProductFactory.getServerInfoStore().getServerId() < 0) {
                Intent intent = new Intent(getContext(), AreaSelectActivity.class);
                intent.putExtra("key_can_finish", false);
                intent.putExtra("key_update_current_server", true);
                startActivity(intent);
            }
        }
        StartupManager.getInstance().onMainCreated(getContext());
        LaunchTasks.run();
        new LaunchDialogChecker().check(this);
        checkLicense();
        // The upgrade check runs with true here and with false in onResume.
        UpgradeChecker.check(this, true);
        EventTracker.getInstance().trackAppLaunch();
        // Deep links are dispatched last, after the views, the filter and the startup hooks are
        // ready.
        handleDeepLink(getIntent());
    }

    private void initStartupState() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4563)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4563);
                return;
            }
        }
        // The same timestamp marks this product as recently used. The product is then made the
        // current identifier.
        long nowMills = System.currentTimeMillis();
        ProductFactory.getProduct(mProductFactory.getIdentifier());
        ProductSelector.getInstance().addRecentProduct(mProductFactory.getIdentifier(), nowMills);
        ProductSelector.getInstance().setCurrentIdentifier(mProductFactory.getIdentifier());
    }

    public void initViews() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4564)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4564);
                return;
            }
        }
        // The order in which fragments are added sets the tab indices: 0 home, 1 category, 2 cart,
        // 3 mine. The index checks in setupTabs, onPageSelected, onNewIntent and applyTabConfig
        // all depend on this order.
        advertiseView = new AdvertiseHelper(this, (ViewGroup) findViewById(R.id.layout_advertise));
        ListFragmentAdapter adapter = new ListFragmentAdapter(getSupportFragmentManager());
        productListFragment = HomeFragment.newInstance();
        adapter.addFragment(productListFragment);
        adapter.addFragment(XyqCategoryFragment.newInstance());
        BaseTabFragment orderListFragment = CartFragment.newInstance();
        // The cart page gets extra_show_status_bar=true as its only argument.
        Bundle args = new Bundle();
        args.putBoolean("extra_show_status_bar", true);
        orderListFragment.setArguments(args);
        adapter.addFragment(orderListFragment);
        adapter.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(adapter);
        // With four pages, an offscreen limit of 3 keeps every page alive once it has been
        // created, so switching tabs doesn't rebuild a page.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates one tab for each adapter page. setupTabs needs this to have
        // happened before it calls getTabAt(0) through getTabAt(3).
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Tabs are built before the filter view. The drawer listener below uses filterView, which
        // setupFilterView assigns.
        setupTabs();
        setupFilterView();
        // Drawer callbacks keep the filter panel in step with the drawer: they apply any pending
        // config and show a one-time guide on open, clear focus as the drawer starts closing, and
        // remove the nested drawer once it is closed.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public static Thunder thunderHolder;

            @Override
            public void onDrawerOpened(View drawerView) {
                if (thunderHolder != null) {
                    Class[] argsType = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, argsType, this, thunderHolder, false, 4538)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, argsType, this, thunderHolder, false, 4538);
                        return;
                    }
                }
                super.onDrawerOpened(drawerView);
                // The pending config is applied on every opening, not just the first, because
                // pendingFilterConfig is never cleared.
                if (pendingFilterConfig != null) {
                    filterView.setFilterConfig(pendingFilterConfig);
                }
                // The guide is marked shown before the search-type test, so when the first opening
                // has search type 3 or 4, the guide is skipped for good and never shown later.
                if (!GuideSetting.getInstance().filterGuide.isShown()) {
                    GuideSetting.getInstance().filterGuide.markShown();
                    if (filterView.getSearchType() == 3 || filterView.getSearchType() == 4) {
                        return;
                    }
                    new FilterGuideDialog(MainActivity.this).show();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (thunderHolder != null) {
                    Class[] argsType = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{newState}, argsType, this, thunderHolder, false, 4539)) {
                        ThunderUtil.dropVoid(new Object[]{newState}, argsType, this, thunderHolder, false, 4539);
                        return;
                    }
                }
                // STATE_SETTLING while the end drawer still counts as open means the drawer has
                // started to close, so focus is cleared at that point.
                if (newState == DrawerLayout.STATE_SETTLING && drawerLayout.isDrawerOpen(Gravity.END)) {
                    filterView.focusEmpty();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (thunderHolder != null) {
                    Class[] argsType = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, argsType, this, thunderHolder, false, 4540)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, argsType, this, thunderHolder, false, 4540);
                        return;
                    }
                }
                filterView.removeTopDrawer();
            }
        });
        // Push starts only when both read and write storage are granted, either right here or
        // later in onRequestPermissionsResult. Request code 1 is the code that method checks.
        if (!PermissionUtil.hasReadStoragePermission(getContext()) || !PermissionUtil.hasWriteStoragePermission(getContext())) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            PushHelper.init(getContext());
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("local.action_update_cart_num");
        // Unregistering before registering keeps the registration from onCreate from turning into
        // a second one, which would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, intentFilter);
    }

    /**
     * Receiver for the cart count broadcast. It updates the badge at once and then checks the
     * count against the cached user data.
     */
    private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        public static Thunder thunderHolder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunderHolder != null) {
                Class[] argsType = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argsType, this, thunderHolder, false, 4561)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argsType, this, thunderHolder, false, 4561);
                    return;
                }
            }
            // Only the cart count action is handled. Both registrations in this class filter on
            // that single action.
            if (intent.getAction().equals("local.action_update_cart_num")) {
                // A missing extra counts as 0, which hides the badge in updateCartBadge.
                int cartNum = intent.getIntExtra("extra_cart_num", 0);
                updateCartBadge(cartNum);
                // When the broadcast count differs from the cached unpaid total, fresh user data
                // is requested for this activity. Equal counts send no request.
                if (cartNum != UserData.get().getAllUnPaidNum()) {
                    UserData.get().requestUpdate(MainActivity.this);
                }
            }
        }
    };

    /**
     * Returns the five local action names this activity reports to BaseActivity.
     */
    @Override
    protected String[] getActionNames() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4566)) {
                return (String[]) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 4566);
            }
        }
        return new String[]{"local.login_changed", "local.message_changed", "local.onsale_changed", "local.order_changed",
                "local.collect_changed"};
    }

    @Override
    protected void onDestroy() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4567)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4567);
                return;
            }
        }
        // The cart receiver is unregistered after super.onDestroy, so it stops getting broadcasts
        // once the activity is gone.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        StaticFileManager.getInstance().bindListener(this);
    }

    @Override
    protected void refreshIfNeeded() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4568)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4568);
                return;
            }
        }
        // User data is loaded only until a load has finished. userDataLoaded is set by the
        // logged-out branch of loadUserData and by onUserDataUpdate.
        if (!userDataLoaded) {
            loadUserData();
        }
    }

    @Override
    protected void loadUserData() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4569)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4569);
                return;
            }
        }
        // Without a product factory there is nothing to load, and userDataLoaded stays false.
        if (mProductFactory == null) {
            return;
        }
        // When logged in, the request is made and userDataLoaded stays false here;
        // onUserDataUpdate sets it. When logged out, local data is cleared, the badge is hidden
        // with 0, the tip dot is refreshed, and the load counts as finished.
        if (LoginInformation.getInstance().isLoggedIn()) {
            UserData.get().requestUpdate(this);
        } else {
            UserStateHelper.clearLocalData(getContext());
            updateCartBadge(0);
            updateNewTipVisibility();
            userDataLoaded = true;
        }
    }

    @Override
    protected void onStart() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4570)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4570);
                return;
            }
        }
        super.onStart();
        // Every start runs refreshAfterLogin, which does work only while an update notice is
        // pending.
        refreshAfterLogin();
    }

    private void setupTabs() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4571)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4571);
                return;
            }
        }
        // Optional remote background for the tab bar. If the config is missing or its URL is
        // empty, the bar keeps its layout background. A failed download falls back to the
        // tabBackground colour.
        final IconConfig navigationTab = AppComponent.getInstance().getDynamicConfig().getNavigationConfig();
        if (navigationTab != null && !TextUtils.isEmpty(navigationTab.navigation_background)) {
            ImageLoader.getInstance().load(navigationTab.navigation_background, new ImageLoader.Callback() {
                public static Thunder thunderHolder;

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (thunderHolder != null) {
                        Class[] argsType = {Bitmap.class};
                        if (ThunderUtil.canDrop(new Object[]{bitmap}, argsType, this, thunderHolder, false, 4550)) {
                            ThunderUtil.dropVoid(new Object[]{bitmap}, argsType, this, thunderHolder, false, 4550);
                            return;
                        }
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    tabLayout.setBackground(drawable);
                }

                @Override
                public void onFailure(Exception e, Object data) {
                    if (thunderHolder != null) {
                        Class[] argsType = {Exception.class, Object.class};
                        if (ThunderUtil.canDrop(new Object[]{e, data}, argsType, this, thunderHolder, false, 4551)) {
                            ThunderUtil.dropVoid(new Object[]{e, data}, argsType, this, thunderHolder, false, 4551);
                            return;
                        }
                    }
                    tabLayout.setBackgroundResource(R.color.tabBackground);
                }
            });
        }
        // Builds one custom view per bundled icon. This loop assumes the TabLayout already has at
        // least tabIcons.length (4) tabs from setupWithViewPager.
        for (int idx = 0; idx < tabIcons.length; idx++) {
            View tabView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            ((TextView) tabView.findViewById(R.id.txt_tab)).setText(tabTitles[idx]);
            ((ImageView) tabView.findViewById(R.id.imageview_tab)).setImageResource(tabIcons[idx]);
            // The view for the current page is marked selected at once, so its selected-state
            // drawable and colour show before any tab change happens.
            if (idx == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
            tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabLayout.getTabAt(idx).setCustomView(tabView);
            final int tabIdx = idx;
            // A tap on the cart tab (index 2) goes through selectTab, which asks for login first.
            // Taps on the other tabs select them directly. For tab 0, this listener is replaced
            // below.
            tabView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderHolder;

                @Override
                public void onClick(View v) {
                    if (thunderHolder != null) {
                        Class[] argsType = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argsType, this, thunderHolder, false, 4552)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argsType, this, thunderHolder, false, 4552);
                            return;
                        }
                    }
                    if (tabIdx == 2) {
                        selectTab(tabIdx);
                    } else {
                        tabLayout.getTabAt(tabIdx).select();
                    }
                }
            });
        }
        // Badge and tip views come from the custom views of tabs 2 and 3. updateCartBadge and
        // updateNewTipVisibility fail if they run before this.
        cartBadgeText = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.txt_tip_num);
        newTipView = tabLayout.getTabAt(3).getCustomView().findViewById(R.id.imageview_new_tip);

        // The filter drawer can be opened only on the category tab. Here it is locked closed for
        // any other start tab, and onPageSelected keeps it in step afterwards.
        if (tabLayout.getSelectedTabPosition() != 1) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        View topTabView = tabLayout.getTabAt(0).getCustomView();
        topTabText = (TextView) topTabView.findViewById(R.id.txt_tab);
        topTabIcon = (ImageView) topTabView.findViewById(R.id.imageview_tab);
        // Replaces the loop's listener for the home tab. When the label reads the back-to-top
        // text, a tap scrolls the home list to the top and records BACK_TO_TOP. Either way, tab 0
        // is then selected.
        topTabView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderHolder;

            @Override
            public void onClick(View v) {
                if (thunderHolder != null) {
                    Class[] argsType = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argsType, this, thunderHolder, false, 4553)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argsType, this, thunderHolder, false, 4553);
                        return;
                    }
                }
                if (TextUtils.equals(topTabText.getText().toString(), "回到顶部")) {
                    productListFragment.scrollToTop();
                    StatTracker.getInstance().track(StatEvents.BACK_TO_TOP);
                }
                tabLayout.getTabAt(0).select();
            }
        });
        // Remote icon config is applied only after every custom view exists, because loadTabIcon
        // and applyTabTextColor look their views up through getTabAt.
        applyTabConfig();
    }

    private void applyTabConfig() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4572)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4572);
                return;
            }
        }
        // Maps each config entry's icon_key to a tab index: tab_home 0, tab_kind 1, tab_cart 2,
        // tab_me 3. Other keys are ignored. A null or empty list leaves the bundled icons in
        // place.
        List<IconConfig> cfg = AppComponent.getInstance().getDynamicConfig().getTabIconConfigs();
        if (cfg != null && cfg.size() > 0) {
            for (IconConfig tab : cfg) {
                if (TextUtils.equals("tab_home", tab.icon_key)) {
                    loadTabIcon(tab, 0);
                } else if (TextUtils.equals("tab_kind", tab.icon_key)) {
                    loadTabIcon(tab, 1);
                } else if (TextUtils.equals("tab_cart", tab.icon_key)) {
                    loadTabIcon(tab, 2);
                } else if (TextUtils.equals("tab_me", tab.icon_key)) {
                    loadTabIcon(tab, 3);
                }
            }
        }
    }

    private void loadTabIcon(final IconConfig tab, final int tabIdx) {
        if (thunderHolder != null) {
            Class[] argsType = {IconConfig.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tab, tabIdx}, argsType, this, thunderHolder, false, 4573)) {
                ThunderUtil.dropVoid(new Object[]{tab, tabIdx}, argsType, this, thunderHolder, false, 4573);
                return;
            }
        }
        // Both the selected and the default icon URL are needed. If either is empty, the tab keeps
        // its bundled icon and text colour.
        if (TextUtils.isEmpty(tab.selected_icon) || TextUtils.isEmpty(tab.default_icon)) {
            return;
        }
        final ImageView tabIconView = (ImageView) tabLayout.getTabAt(tabIdx).getCustomView().findViewById(R.id.imageview_tab);
        // One StateListDrawable is filled across two nested downloads and goes onto the ImageView
        // only once both have arrived.
        final StateListDrawable taIconIcon = new StateListDrawable();
        // The selected icon is loaded first, then the default icon on top of it
        ImageLoader.getInstance().load(tab.selected_icon, new ImageLoader.Callback() {
            public static Thunder thunderHolder;

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (thunderHolder != null) {
                    Class[] argsType = {Bitmap.class};
                    if (ThunderUtil.canDrop(new Object[]{bitmap}, argsType, this, thunderHolder, false, 4556)) {
                        ThunderUtil.dropVoid(new Object[]{bitmap}, argsType, this, thunderHolder, false, 4556);
                        return;
                    }
                }
                BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                // The selected bitmap serves both the selected and the pressed states. These
                // entries are added before the catch-all entry below, because a StateListDrawable
                // uses the first entry that matches.
                taIconIcon.addState(new int[]{android.R.attr.state_selected}, drawable);
                taIconIcon.addState(new int[]{android.R.attr.state_pressed}, drawable);
                ImageLoader.getInstance().load(tab.default_icon, new ImageLoader.Callback() {
                    public static Thunder thunderHolder;

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (thunderHolder != null) {
                            Class[] argsType = {Bitmap.class};
                            if (ThunderUtil.canDrop(new Object[]{bitmap}, argsType, this, thunderHolder, false, 4554)) {
                                ThunderUtil.dropVoid(new Object[]{bitmap}, argsType, this, thunderHolder, false, 4554);
                                return;
                            }
                        }
                        // The empty state set matches every state. It is added after the selected
                        // and pressed entries, so those two still win, and every other state gets
                        // the default bitmap.
                        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        taIconIcon.addState(new int[]{}, drawable);
                        taIconIcon.addState(new int[]{android.R.attr.state_enabled}, drawable);
                        // The finished drawable replaces the bundled icon only at this point. If
                        // either download fails, the tab is set back to tabIcons[tabIdx].
                        tabIconView.setImageDrawable(taIconIcon);
                        // Keeps the home tab's remote drawable, so updateTopTab and
                        // updateTopTabState can restore it after showing the rocket icon.
                        if (TextUtils.equals("tab_home", tab.icon_key)) {
                            homeTabIcon = taIconIcon;
                        }
                        // Text colours follow the icons. An unparsable colour string makes
                        // Color.parseColor throw. The exception is caught and printed here, and
                        // the icon already set stays in place.
                        try {
                            applyTabTextColor(tab, tabIdx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Object data) {
                        if (thunderHolder != null) {
                            Class[] argsType = {Exception.class, Object.class};
                            if (ThunderUtil.canDrop(new Object[]{e, data}, argsType, this, thunderHolder, false, 4555)) {
                                ThunderUtil.dropVoid(new Object[]{e, data}, argsType, this, thunderHolder, false, 4555);
                                return;
                            }
                        }
                        tabIconView.setImageResource(tabIcons[tabIdx]);
                    }
                });
            }

            @Override
            public void onFailure(Exception e, Object data) {
                if (thunderHolder != null) {
                    Class[] argsType = {Exception.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{e, data}, argsType, this, thunderHolder, false, 4557)) {
                        ThunderUtil.dropVoid(new Object[]{e, data}, argsType, this, thunderHolder, false, 4557);
                        return;
                    }
                }
                tabIconView.setImageResource(tabIcons[tabIdx]);
            }
        });
    }

    private void applyTabTextColor(IconConfig tab, int tabIdx) {
        if (thunderHolder != null) {
            Class[] argsType = {IconConfig.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{tab, tabIdx}, argsType, this, thunderHolder, false, 4574)) {
                ThunderUtil.dropVoid(new Object[]{tab, tabIdx}, argsType, this, thunderHolder, false, 4574);
                return;
            }
        }
        // Both colours must be given. If either is empty, the text keeps its current colours.
        if (TextUtils.isEmpty(tab.selected_icon_text_color) || TextUtils.isEmpty(tab.icon_text_color)) {
            return;
        }
        // Looks up the label in the tab's custom view, so the custom views from setupTabs must
        // already exist.
        TextView tabTextView = (TextView) tabLayout.getTabAt(tabIdx).getCustomView().findViewById(R.id.txt_tab);
        int checkColor = Color.parseColor(tab.selected_icon_text_color);
        int defaultColor = Color.parseColor(tab.icon_text_color);
        tabTextView.setTextColor(createTabColorStates(defaultColor, checkColor));
    }

    private ColorStateList createTabColorStates(int defaultColor, int checkColor) {
        if (thunderHolder != null) {
            Class[] argsType = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{defaultColor, checkColor}, argsType, this, thunderHolder, false, 4575)) {
                return (ColorStateList) ThunderUtil.drop(new Object[]{defaultColor, checkColor}, argsType, this, thunderHolder, false, 4575);
            }
        }
        // Entries are checked in order and the first match wins. Selected or pressed gives
        // checkColor, and anything else gives defaultColor. For example, a selected tab matches
        // entry 0, and an unselected enabled tab falls through to entry 2.
        int[] colorArray = new int[]{checkColor, checkColor, defaultColor, defaultColor};
        int[][] stateArray = new int[4][];
        stateArray[0] = new int[]{android.R.attr.state_selected};
        stateArray[1] = new int[]{android.R.attr.state_pressed};
        stateArray[2] = new int[]{android.R.attr.state_enabled};
        stateArray[3] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(stateArray, colorArray);
        return colorStateList;
    }

    private void selectTab(final int index) {
        if (thunderHolder != null) {
            Class[] argsType = {int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, argsType, this, thunderHolder, false, 4576)) {
                ThunderUtil.dropVoid(new Object[]{index}, argsType, this, thunderHolder, false, 4576);
                return;
            }
        }
        // When logged in, the tab is selected at once. Otherwise login runs first and the tab is
        // selected only in onLoginSuccess. If login does not succeed, the current tab stays
        // selected.
        if (LoginInformation.getInstance().isLoggedIn()) {
            tabLayout.getTabAt(index).select();
        } else {
            login(new LoginCallback() {
                public static Thunder thunderHolder;

                @Override
                public void onLoginSuccess() {
                    if (thunderHolder != null) {
                        if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4558)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4558);
                            return;
                        }
                    }
                    tabLayout.getTabAt(index).select();
                }
            });
        }
    }

    @Override
    public void onTabPairChanged(int oldPos, int newPos) {
    }

    @Override
    public void onUserDataUpdate(BaseUserData userData) {
        if (thunderHolder != null) {
            Class[] argsType = {BaseUserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, argsType, this, thunderHolder, false, 4577)) {
                ThunderUtil.dropVoid(new Object[]{userData}, argsType, this, thunderHolder, false, 4577);
                return;
            }
        }
        // Sets the badge from the unpaid total, refreshes the tip dot, and marks user data as
        // loaded, which stops refreshIfNeeded from loading again.
        updateCartBadge(userData.getAllUnPaidNum());
        updateNewTipVisibility();
        userDataLoaded = true;
    }

    public boolean isOnHomeTab() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4578)) {
                return (boolean) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 4578);
            }
        }
        // True only when all three hold: the activity is not finishing, it is on top of
        // ActivityStack, and the home page (index 0) is showing. updateAdvertise shows the overlay
        // only then.
        return !isFinishing() && ActivityStack.getInstance().getTopActivity() == this && viewPager.getCurrentItem() == 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int tabIndex) {
        if (thunderHolder != null) {
            Class[] argsType = {int.class};
            if (ThunderUtil.canDrop(new Object[]{tabIndex}, argsType, this, thunderHolder, false, 4579)) {
                ThunderUtil.dropVoid(new Object[]{tabIndex}, argsType, this, thunderHolder, false, 4579);
                return;
            }
        }
        // Every page change notifies the widget tracker and re-checks the advertise overlay, which
        // shows only when the new page is the home page.
        WidgetTracker.getInstance().onPageChanged(getContext());
        updateAdvertise();
        // Keeps the filter drawer usable only on the category tab (index 1). Every other page
        // locks it closed.
        if (tabIndex == 1) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // One stat event per tab. The cart event carries "main" and the home event carries
        // "click".
        if (tabIndex == 2) {
            StatTracker.getInstance().track(StatEvents.CART_TAB, "main");
        } else if (tabIndex == 3) {
            StatTracker.getInstance().track(StatEvents.MINE_TAB);
        } else if (tabIndex == 1) {
            StatTracker.getInstance().track(StatEvents.CATEGORY_TAB);
        } else if (tabIndex == 0) {
            StatTracker.getInstance().track(StatEvents.HOME_TAB, "click");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setupFilterView() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4580)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4580);
                return;
            }
        }
        // Clears the container before inflating, so calling this again replaces the filter view
        // instead of stacking a second one.
        filterContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.xyq_layout_filter_view, filterContainer);
        filterView = (AdvancedFilterView) filterContainer.findViewById(R.id.filterview);
        // filterView is initialised with mProductFactory before the null check below, so it can
        // receive null.
        filterView.init(mProductFactory);
        // Listeners are attached when there is no product factory or filtering is enabled.
        // Otherwise the drawer is locked closed.
        if (mProductFactory == null || mProductFactory.isFilterEnabled()) {
            filterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
                public static Thunder thunderHolder;

                @Override
                public void onConfirm(Bundle bundle, ServerTypeInfo typeInfo) {
                    if (thunderHolder != null) {
                        Class[] argsType = {Bundle.class, ServerTypeInfo.class};
                        if (ThunderUtil.canDrop(new Object[]{bundle, typeInfo}, argsType, this, thunderHolder, false, 4559)) {
                            ThunderUtil.dropVoid(new Object[]{bundle, typeInfo}, argsType, this, thunderHolder, false, 4559);
                            return;
                        }
                    }
                    // Confirm closes the drawer and opens EquipListActivity with the filter
                    // bundle, scan action LIST_FILTER and the chosen server type info.
                    drawerLayout.closeDrawer(Gravity.END);
                    Intent intent = new Intent(getContext(), EquipListActivity.class);
                    intent.putExtra("key_advance_search_params", bundle);
                    intent.putExtra("key_scan_action", ScanAction.LIST_FILTER);
                    intent.putExtra("key_current_server_type_info", typeInfo);
                    startActivity(intent);
                }
            });
            filterView.setOnBackClickListener(new View.OnClickListener() {
                public static Thunder thunderHolder;

                @Override
                public void onClick(View v) {
                    if (thunderHolder != null) {
                        Class[] argsType = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argsType, this, thunderHolder, false, 4560)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argsType, this, thunderHolder, false, 4560);
                            return;
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.END);
                }
            });
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void openFilterWithConfig(String filterConfig) {
        if (thunderHolder != null) {
            Class[] argsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{filterConfig}, argsType, this, thunderHolder, false, 4581)) {
                ThunderUtil.dropVoid(new Object[]{filterConfig}, argsType, this, thunderHolder, false, 4581);
                return;
            }
        }
        // The config is stored, not applied. onDrawerOpened applies it when the drawer opens
        // below, and again on every later opening.
        pendingFilterConfig = filterConfig;
        // A nested drawer inside the filter view is closed without animation first, so the panel
        // opens on its main level.
        if (filterView != null && filterView.isDrawerOpen()) {
            filterView.closeDrawer(false);
        }
        drawerLayout.openDrawer(Gravity.END);
    }

    public void updateCartBadge(int cartNum) {
        if (thunderHolder != null) {
            Class[] argsType = {int.class};
            if (ThunderUtil.canDrop(new Object[]{cartNum}, argsType, this, thunderHolder, false, 4582)) {
                ThunderUtil.dropVoid(new Object[]{cartNum}, argsType, this, thunderHolder, false, 4582);
                return;
            }
        }
        // Counts above 9 are capped. For example, 5 shows "5", 12 shows "9+", and 0 or a negative
        // count hides the badge.
        if (cartNum > 0) {
            cartBadgeText.setText(cartNum > 9 ? "9+" : String.valueOf(cartNum));
            cartBadgeText.setVisibility(View.VISIBLE);
        } else {
            cartBadgeText.setVisibility(View.GONE);
        }
    }

    private void updateNewTipVisibility() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4583)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4583);
                return;
            }
        }
        // The tip dot follows UserData.showNewTips on every call. It needs newTipView, which
        // setupTabs assigns.
        if (UserData.get().showNewTips()) {
            newTipView.setVisibility(View.VISIBLE);
        } else {
            newTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4584)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4584);
                return;
            }
        }

        // Each press undoes one layer, in order: the advertise overlay, then the filter's nested
        // drawer, then its recent-items panel, then the filter drawer itself. Only with none of
        // these open does the exit check run.
        if (advertiseView.mView.getVisibility() == View.VISIBLE) {
            advertiseView.mView.setVisibility(View.GONE);
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            if (filterView != null && filterView.isDrawerOpen()) {
                filterView.closeDrawer(true);
            } else if (filterView != null && filterView.mRecentHelper != null && filterView.mRecentHelper.isVisible()) {
                filterView.mRecentHelper.hide();
            } else {
                drawerLayout.closeDrawer(Gravity.END);
            }
        } else {
            // Two presses within 2000 ms exit. For example, with lastBackPressTime at 0, a press
            // at 10000 shows the toast and stores 10000. A press at 11500 (1500 ms later) runs the
            // default back handling, while one at 12500 would show the toast again.
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime >= 2000) {
                Toast.makeText(this, "再按一次返回键退出手机藏宝阁", Toast.LENGTH_LONG).show();
                lastBackPressTime = now;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (thunderHolder != null) {
            Class[] argsType = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, argsType, this, thunderHolder, false, 4585)) {
                ThunderUtil.dropVoid(new Object[]{intent}, argsType, this, thunderHolder, false, 4585);
                return;
            }
        }
        super.onNewIntent(intent);
        // A missing extra reads as -1 and is ignored, as is any index outside 0 to 3. A valid
        // index is selected through the TabLayout directly, not through selectTab.
        int tabIndex = intent.getIntExtra("key_param_to_tab_index", -1);
        if (tabIndex >= 0 && tabIndex < tabTitles.length) {
            tabLayout.getTabAt(tabIndex).select();
        }
        // Product hand-off and deep-link dispatch run for every new intent, in the same order as
        // in onCreate.
        handleProductIntent(intent);
        handleDeepLink(intent);
    }

    private void handleProductIntent(Intent intent) {
        if (thunderHolder != null) {
            Class[] argsType = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, argsType, this, thunderHolder, false, 4586)) {
                ThunderUtil.dropVoid(new Object[]{intent}, argsType, this, thunderHolder, false, 4586);
                return;
            }
        }
        // A non-empty product other than "xyq" is handed to ProductMainActivity with the same data
        // URI and product extra, and this activity finishes. A missing product or "xyq" keeps this
        // screen.
        String productType = intent.getStringExtra("product");
        if (!TextUtils.isEmpty(productType) && !"xyq".equals(productType)) {
            Intent i = new Intent(getContext(), ProductMainActivity.class);
            i.setData(intent.getData());
            i.putExtra("product", productType);
            startActivity(i);
            finish();
        }
    }

    public static void start(Context context, int tabIndex) {
        if (thunderHolder != null) {
            Class[] argsType = {Context.class, int.class};
            // This method is static, so the hook check passes null in place of an instance and
            // true for its flag argument.
            if (ThunderUtil.canDrop(new Object[]{context, tabIndex}, argsType, null, thunderHolder, true, 4598)) {
                ThunderUtil.dropVoid(new Object[]{context, tabIndex}, argsType, null, thunderHolder, true, 4598);
                return;
            }
        }
        // Puts the tab index under key_param_to_tab_index. onNewIntent reads this extra; onCreate
        // does not.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("key_param_to_tab_index", tabIndex));
    }

    private void handleDeepLink(Intent intent) {
        if (thunderHolder != null) {
            Class[] argsType = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, argsType, this, thunderHolder, false, 4587)) {
                ThunderUtil.dropVoid(new Object[]{intent}, argsType, this, thunderHolder, false, 4587);
                return;
            }
        }
        // Any data URI is dispatched, whole, as an ActionEvent built from its string form and 10.
        // An intent without data dispatches nothing.
        Uri uri = intent.getData();
        if (uri != null) {
            UrlActionRouter.getInstance().dispatchEvent(this, new ActionEvent(uri.toString(), 10));
        }
    }

    @Override
    protected void onResume() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4588)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4588);
                return;
            }
        }
        super.onResume();
        // Each resume runs the non-forced upgrade and popup checks, applies any pending
        // static-file update, and has the filter view re-check its server and argument state.
        UpgradeChecker.check(this, false);
        PopupChecker.getInstance().check(this, false);
        updateStaticFiles();
        filterView.checkServerStateChanged();
        filterView.checkArgsChanged();
        // The listener refreshes only while this activity is on top of ActivityStack. Notices that
        // arrive while another screen is on top are left for onStart.
        UpdateNotifier.getInstance().register(this, new UpdateNotifier.Listener() {
            public static Thunder thunderHolder;

            @Override
            public void onNotify() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4541)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4541);
                        return;
                    }
                }
                if (ActivityStack.getInstance().getTopActivity() == MainActivity.this) {
                    refreshAfterLogin();
                }
            }
        });
        updateAdvertise();
    }

    /**
     * Runs the static-file check once per pending notice, and clears the flag right after so the
     * same notice does not trigger it again. It is called from onStart and from the UpdateNotifier
     * listener.
     */
    private void refreshAfterLogin() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4589)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4589);
                return;
            }
        }
        if (UpdateNotifier.getInstance().isPending()) {
            StaticFileManager.getInstance().checkUpdate();
            UpdateNotifier.getInstance().setPending(false);
        }
    }

    @Override
    protected void initAppNotification() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4590)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4590);
                return;
            }
        }
        // The in-app notification helper is attached to the view_message_location2 container of
        // this layout.
        mAppNotificationViewHelper = new AppNotificationViewHelper((ViewGroup) findViewById(R.id.view_message_location2));
    }

    // Applies a pending static file update in the background behind a blocking progress dialog
    private void updateStaticFiles() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4591)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4591);
                return;
            }
        }
        // Returns when an update is already running or nothing is pending, so each pending update
        // is applied once, even when onResume and onStaticFilesReady both call in.
        if (updatingStaticFiles || !StaticFileManager.getInstance().hasPendingUpdate()) {
            return;
        }

        // The dialog is not cancelable, so the user can't back out while the files are being
        // replaced.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // The flag is set before the work is posted. A call that arrives before the worker
        // finishes sees it and returns.
        updatingStaticFiles = true;
        progressDialog.show();
        ThreadUtils.getWorkHandler().post(new Runnable() {
            public static Thunder thunderHolder;

            @Override
            public void run() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4543)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4543);
                        return;
                    }
                }
                // Both applyUpdate and setupActivity run on the worker thread. Only the result is
                // carried over to the UI thread.
                final boolean updated = StaticFileManager.getInstance().applyUpdate();
                TabViewFactory.setupActivity(MainActivity.this);
                runOnUiThread(new Runnable() {
                    public static Thunder thunderHolder;

                    @Override
                    public void run() {
                        if (thunderHolder != null) {
                            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4542)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4542);
                                return;
                            }
                        }
                        // A failure while dismissing is caught and printed, so the flag is still
                        // reset and the result is still handled.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updatingStaticFiles = false;
                        // On success, user data is reloaded. On failure, an
                        // IllegalArgumentException is reported and the activity finishes. The
                        // toasts appear only in debug builds.
                        if (updated) {
                            if (CbgBase.isDebug()) {
                                ToastUtil.show(getContext(), "静态文件更新成功");
                            }
                            loadUserData();
                        } else {
                            if (CbgBase.isDebug()) {
                                ToastUtil.show(getContext(), "静态文件更新出错");
                            }
                            CrashReportManager.reportException(new IllegalArgumentException("static file update error"));
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (thunderHolder != null) {
            Class[] argsType = {int.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, permissions, grantResults}, argsType, this, thunderHolder, false, 4592)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, permissions, grantResults}, argsType, this, thunderHolder, false, 4592);
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the storage request made in initViews, is handled. Push starts when
        // every permission is granted. Otherwise a message says push messages won't arrive without
        // storage access.
        if (requestCode == 1) {
            if (PermissionUtil.isAllGranted(permissions, grantResults)) {
                PushHelper.init(getContext());
            } else {
                DialogUtil.showMessage(getContext(), "您没有给予藏宝阁存取外部存储的权限，将无法收到藏宝阁的推送消息");
            }
        }
    }

    @Override
    public void onStaticFilesReady() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4593)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4593);
                return;
            }
        }
        // The work is posted to the main handler and skipped if, when it runs, this activity is
        // not on top or is finishing. The next onResume then picks up the pending update.
        HandlerUtil.getMainHandler().post(new Runnable() {
            public static Thunder thunderHolder;

            @Override
            public void run() {
                if (thunderHolder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4544)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4544);
                        return;
                    }
                }
                if (ActivityStack.getInstance().getTopActivity() != MainActivity.this || isFinishing()) {
                    return;
                }
                updateStaticFiles();
                updateAdvertise();
            }
        });
    }

    @Override
    public void updateTopTab(boolean show, boolean atTop) {
        if (thunderHolder != null) {
            Class[] argsType = {boolean.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{show, atTop}, argsType, this, thunderHolder, false, 4594)) {
                ThunderUtil.dropVoid(new Object[]{show, atTop}, argsType, this, thunderHolder, false, 4594);
                return;
            }
        }
        // atTop is stored even when show is false, so a later updateTopTabState(true) can restore
        // the back-to-top look.
        this.atTop = atTop;
        if (!show) {
            return;
        }
        // The animations play only when the tab first enters back-to-top mode, that is, while the
        // label is not yet the back-to-top text. Repeated calls at the top don't replay them.
        if (atTop) {
            if (!TextUtils.equals(topTabText.getText(), "回到顶部")) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in_set);
                topTabIcon.setAnimation(anim);
                anim.start();
                Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                fadeAnim.setDuration(500);
                topTabText.setAnimation(fadeAnim);
                fadeAnim.start();
            }
        }
        topTabText.setText(atTop ? "回到顶部" : tabTitles[0]);
        // The remote home drawable is preferred when it has been loaded. Without it, the bundled
        // home icon is used. The rocket always comes from resources.
        if (homeTabIcon != null) {
            if (atTop) {
                topTabIcon.setImageResource(R.drawable.icon_rocket);
            } else {
                topTabIcon.setImageDrawable(homeTabIcon);
            }
        } else {
            topTabIcon.setImageResource(atTop ? R.drawable.icon_rocket : tabIcons[0]);
        }
    }

    @Override
    public void updateTopTabState(boolean show) {
        if (thunderHolder != null) {
            Class[] argsType = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{show}, argsType, this, thunderHolder, false, 4595)) {
                ThunderUtil.dropVoid(new Object[]{show}, argsType, this, thunderHolder, false, 4595);
                return;
            }
        }
        // Back-to-top is shown only when both atTop and show are true. For example, atTop true
        // with show false gives the home title and the home icon.
        topTabText.setText(atTop && show ? "回到顶部" : tabTitles[0]);
        if (homeTabIcon != null) {
            if (atTop && show) {
                topTabIcon.setImageResource(R.drawable.icon_rocket);
            } else {
                topTabIcon.setImageDrawable(homeTabIcon);
            }
        } else {
            topTabIcon.setImageResource(atTop && show ? R.drawable.icon_rocket : tabIcons[0]);
        }
    }

    @Override
    protected boolean isXyq() {
        return true;
    }

    @Override
    public void onTextChanged(String text) {
    }

    /**
     * Set once the remote home icons have finished loading. While it is null, the home tab uses
     * the bundled icon.
     */
    StateListDrawable homeTabIcon;

    public void updateAdvertise() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4596)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4596);
                return;
            }
        }
        // Shows the overlay only while isOnHomeTab holds. Otherwise the call does nothing and does
        // not hide an overlay that is already showing.
        if (isOnHomeTab()) {
            advertiseView.show();
        }
    }

    public AdvertiseHelper getAdvertiseView() {
        return advertiseView;
    }

    @Override
    protected void onPause() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4597)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4597);
                return;
            }
        }
        super.onPause();
        // Pauses the advertise overlay after the base pause work.
        advertiseView.pause();
    }

    private void checkLicense() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4599)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4599);
                return;
            }
        }
        // Asks the server whether the license is accepted. Errors are ignored, so no dialog
        // appears when the request fails.
        HttpRequest.request(getContext(), "login.py?act=check_license", new HttpCallback(false) {
            public static Thunder thunderHolder;

            @Override
            protected void onSuccess(JSONObject object) {
                if (thunderHolder != null) {
                    Class[] argsType = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{object}, argsType, this, thunderHolder, false, 4545)) {
                        ThunderUtil.dropVoid(new Object[]{object}, argsType, this, thunderHolder, false, 4545);
                        return;
                    }
                }
                // optBoolean returns false when check_valid is missing, so a reply without the
                // field also brings up the privacy dialog.
                boolean isLicenseValid = object.optBoolean("check_valid");
                if (!isLicenseValid) {
                    showPrivacyDialog();
                }
            }

            @Override
            protected void onError(HttpError error) {
            }
        });
    }

    private void showPrivacyDialog() {
        if (thunderHolder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 4600)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 4600);
                return;
            }
        }
        // eu privacy
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_eu_privacy_license, null);
        // Tapping the policy text opens the configured privacy policy URL in a web page.
        TextView tvLicense = (TextView) view.findViewById(R.id.tv_privacy);
        tvLicense.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderHolder;

            @Override
            public void onClick(View v) {
                if (thunderHolder != null) {
                    Class[] argsType = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argsType, this, thunderHolder, false, 4546)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argsType, this, thunderHolder, false, 4546);
                        return;
                    }
                }
                ActivityUtil.openWebPage(getContext(), AppComponent.getInstance().getConfig().privacyPolicyUrl.value(), "隐私政策");
            }
        });
        // Neither the back key nor a tap outside closes the dialog. Agree goes through
        // acceptLicense. Exit dismisses the dialog, finishes the activity and ends the process
        // with System.exit(0).
        DialogUtil.builder(this).setContentView(view).setCancelable(false).setCancelableOutside(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    public static Thunder thunderHolder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunderHolder != null) {
                            Class[] argsType = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, which}, argsType, this, thunderHolder, false, 4548)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, which}, argsType, this, thunderHolder, false, 4548);
                                return;
                            }
                        }
                        acceptLicense(dialog);
                    }
                }).setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
            public static Thunder thunderHolder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunderHolder != null) {
                    Class[] argsType = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, which}, argsType, this, thunderHolder, false, 4547)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, argsType, this, thunderHolder, false, 4547);
                        return;
                    }
                }
                dialog.dismiss();
                MainActivity.this.finish();
                System.exit(0);
            }
        }).create().show();
    }

    private void acceptLicense(final DialogInterface dialog) {
        if (thunderHolder != null) {
            Class[] argsType = {DialogInterface.class};
            if (ThunderUtil.canDrop(new Object[]{dialog}, argsType, this, thunderHolder, false, 4601)) {
                ThunderUtil.dropVoid(new Object[]{dialog}, argsType, this, thunderHolder, false, 4601);
                return;
            }
        }
        // Tells the server the license was accepted. The dialog is dismissed only inside
        // onSuccess, so it stays on screen until the request succeeds.
        HttpRequest.request(getContext(), "login.py?act=accept_license", new HttpCallback() {
            public static Thunder thunderHolder;

            @Override
            protected void onSuccess(JSONObject object) {
                if (thunderHolder != null) {
                    Class[] argsType = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{object}, argsType, this, thunderHolder, false, 4549)) {
                        ThunderUtil.dropVoid(new Object[]{object}, argsType, this, thunderHolder, false, 4549);
                        return;
                    }
                }
                dialog.dismiss();
            }
        });
    }
}
