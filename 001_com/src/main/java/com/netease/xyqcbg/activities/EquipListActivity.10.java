package com.netease.xyqcbg.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.dialog.MoreOptionPopup;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.aimessage.AiTradeBusiness;
import com.netease.cbg.module.aimessage.EquipListDataAdapter;
import com.netease.cbg.module.equiplist.PetPeiziViewHolder;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.common.AnimatorStartListener;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.helper.CompareHelper;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;
import com.netease.xyqcbg.widget.FilterView;

import account.login.EquipCollectCache;

import tracking.ClickEvent;

import app.collect.SimpleEquipListAdapter;

import app.darkmode.DarkModeManager;

import java.util.List;

/**
 * List screen for equipment search results. Every overridden method first offers the call to
 * hotfixThunder and returns early if it is taken, so the body below the guard may not run at all.
 */
public class EquipListActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener, OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {
    public static Thunder hotfixThunder;
    private EquipCollectCache listPresenter;
    private DrawerLayout drawerLayout;
    private FlowListView flowListView;
    private AdvancedFilterView advancedFilter;
    private String kindId;
    private AppBarLayout appBarLayout;
    private String parentKindId;
    private ScanAction scanAction;
    private AdvertiseBanner advertiseBanner;
    private List<SearchType> searchTypes;
    private boolean coinPanelHidden;
    private View buyHelpView;
    private View secondaryView;
    private boolean isMaterialType;
    private boolean isSearching;
    private PetPeiziViewHolder petHolder;
    private View extraView;
    private View headerView;
    private String advanceSearchType;
    /**
     * Search mode of the layout built last; compared with isSearching to decide whether
     * initContentView must run again.
     */
    private boolean hasSearchKeyword = false;
    private boolean extraFlag = false;
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");

    /**
     * Built at field init with this activity, so it exists before onCreate and is ready for
     * scheduleRemove in onResume.
     */
    private final RecommendInserter dataSource = new RecommendInserter(new EquipListDataAdapter(this));

    @Override
    public void onOrdersRefresh() {
        Thunder thunder = hotfixThunder;
        // If a Thunder is set and canDrop accepts the call, dropVoid handles it and nothing else
        // here runs. The same id must be passed to canDrop, dropVoid and canTrace within one
        // method.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23358)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23358);
            return;
        }
        ThunderUtil.canTrace(23358);
        // Called back by OrderCache; reloads the cart with this activity as the listener again.
        OrderCache.getInstance().loadShopCart(currentProduct, this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
            Class[] clsArr = {Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 23347)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, hotfixThunder, false, 23347);
                return;
            }
        }
        ThunderUtil.canTrace(23347);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 only counts on RESULT_OK; request 2 below reloads user data whatever the
        // result code is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final String keyword = data.getStringExtra("key_search_word");
            final ScanAction action = data.getParcelableExtra("key_scan_action");
            // An empty or missing keyword leaves the screen unchanged, with the type tab still
            // showing.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            //搜索不需要显示
            View view = findViewById(R.id.layout_filter_type_tab);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            isMaterialType = getIntent().getBooleanExtra("is_material_type", false);
            // The trimmed keyword decides the search mode; isSearching also gates the cart reload
            // in onResume and the listener removal in onDestroy.
            isSearching = isDreamCoinSearch(keyword.trim());
            // The layout depends on the search mode, so it is rebuilt only when the mode flips.
            // Rebuilding on every search would throw away the current views for nothing.
            if (isSearching != hasSearchKeyword) {
                hasSearchKeyword = isSearching;
                initContentView();
                //重新布局后延迟执行搜索
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    public static Thunder thunder;

                    public void run() {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 22945)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22945);
                            return;
                        }
                        ThunderUtil.canTrace(22945);
                        EquipListActivity.applyScanActionOf(EquipListActivity.this, keyword, action);
                    }
                }, 200);
                return;
            }
            // The mode is unchanged, so the current layout is kept and the search applies at once.
            applyScanAction(keyword, action);
        } else if (requestCode == 2) {
            LogHelper.log("GSPTEST", "update user data");
            currentProduct.getCartManager().loadUserData(this);
        }
    }

    @Override
    public void onBackPressed() {
        boolean recentMenuOpen = false;
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23344)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23344);
            return;
        }
        ThunderUtil.canTrace(23344);
        // Each back press closes one layer only, innermost first: the filter's own drawer, then
        // its recent menu, then the outer drawer. The activity finishes only when the outer drawer
        // is closed.
        if (this.drawerLayout.isDrawerOpen(8388613)) {
            FilterView filterView = this.advancedFilter;
            if (filterView != null && filterView.isDrawerOpen()) {
                this.advancedFilter.closeDrawer(true);
                return;
            }
            AdvancedFilterView advancedFilterView = this.advancedFilter;
            if (advancedFilterView != null && advancedFilterView.isRecentMenuOpen()) {
                recentMenuOpen = true;
            }
            // The recent menu is closed without closing the drawer that holds it.
            if (recentMenuOpen) {
                this.advancedFilter.closeRecentMenu();
                return;
            } else {
                this.drawerLayout.closeDrawer(8388613);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Object[] objArr = {v};
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 23352)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, hotfixThunder, false, 23352);
                return;
            }
        }
        ThunderUtil.canTrace(23352);
        switch (v.getId()) {
            case R.id.btn_quick_coin_buy:
                EventTracker.getInstance().trackEvent(v, ClickEvent.quickCoinBuyClick);
                return;
            case R.id.btn_quick_coin_buy_close:
                EventTracker.getInstance().trackEvent(v, ClickEvent.quickCoinBuyCloseClick);
                // The start height is read once, so later layout changes during the animation do
                // not move the end point.
                final float height = (float) this.headerView.getHeight();
                // Runs from 0 to the header height over 300 ms. The listeners are added after
                // start() on the same thread, before any frame is drawn, so no update is missed.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, (float) this.headerView.getHeight()});
                valueAnimator.setTarget(this.headerView);
                valueAnimator.setDuration(300).start();
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static Thunder thunder;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null) {
                            Object[] objArr = {animation};
                            Class[] clsArr = {ValueAnimator.class};
                            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder1, false, 23174)) {
                                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 23174);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23174);
                        // The panel slides up and shrinks by the same amount. With a 120 px header
                        // and an animated value of 30, it sits at -30 and is 90 px tall; at 120 it
                        // is 0 px tall.
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setTranslationY(-((Float) animation.getAnimatedValue()).floatValue());
                        ViewGroup.LayoutParams params = EquipListActivity.getCoinPanel(EquipListActivity.this).getLayoutParams();
                        params.height = (int) (height - ((Float) animation.getAnimatedValue()).floatValue());
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setLayoutParams(params);
                    }
                });
                valueAnimator.addListener(new AnimatorStartListener() {
                    public static Thunder thunder;

                    public void onAnimationEnd(Animator animation) {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null) {
                            Object[] objArr = {animation};
                            Class[] clsArr = {Animator.class};
                            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder1, false, 22617)) {
                                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 22617);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22617);
                        super.onAnimationEnd(animation);
                        // Once the panel is collapsed it is hidden, and its height is reset to
                        // wrap-content (-2). A later show then lays out at its natural size
                        // instead of the 0 px left by the animation.
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setVisibility(8);
                        ViewGroup.LayoutParams params = EquipListActivity.getCoinPanel(EquipListActivity.this).getLayoutParams();
                        params.height = -2;
                        EquipListActivity.getCoinPanel(EquipListActivity.this).setLayoutParams(params);
                    }
                });
                hideKeyBoard();
                // Set at once when the close starts, not when the animation ends.
                this.coinPanelHidden = true;
                return;
            case R.id.ll_all_select:
                startArrowAnimation();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] clsArr = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, clsArr, this, thunder, false, 23261)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, clsArr, this, hotfixThunder, false, 23261);
                return;
            }
        }
        ThunderUtil.canTrace(23261);
        // Recorded before super.onCreate so the setup cost is counted from the time in the intent;
        // -1 is passed when the caller gave no start time.
        pageTracer.markClick(getIntent().getLongExtra("key_page_start_time", -1L));
        super.onCreate(savedInstanceState);
        TracingHelper.INSTANCE.getEnterEquipListSpan(currentProduct.getSessionId(), "page_init", currentProduct);
        TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "init_args", currentProduct);
        // Intent values such as kindId must be read before initContentView and before the toolbar
        // set up by super uses them.
        readIntentParams();
        TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "set_content", currentProduct);
        initContentView();
        showBottomPanel(true);
        // Any change reported by the presenter puts the list into its load-failed state; the
        // presenter is unregistered in onDestroy.
        this.listPresenter = new EquipCollectCache(currentProduct);
        this.listPresenter.setListener(new EquipCollectCache.CollectChangeListener() {
            public static Thunder thunder;

            public void onChanged() {
                Thunder thunder1 = thunder;
                if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 22891)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22891);
                    return;
                }
                ThunderUtil.canTrace(22891);
                EquipListActivity.getFlowListViewOf(EquipListActivity.this).showLoadFailed();
            }
        });
        register();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Object[] objArr = {menu};
            Class[] clsArr = {Menu.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 23366)) {
                return ((Boolean) ThunderUtil.drop(objArr, clsArr, this, hotfixThunder, false, 23366)).booleanValue();
            }
        }
        ThunderUtil.canTrace(23366);
        super.onCreateOptionsMenu(menu);
        // The black cart icon is set only outside dark mode; in dark mode the helper keeps its own
        // icon.
        if (!DarkModeManager.instance.isDarkModeEnabled(getContext())) {
            this.menuHelper.setCartIcon(R.drawable.icon_cart_entrance_black);
        }
        // The badge shows only when the cart holds at least one item.
        this.menuHelper.setCartBadgeVisible(this.currentProduct.getCartManager().getCartCount() > 0);
        // Returns true so the menu is shown.
        return true;
    }

    @Override
    protected void onDestroy() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23290)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23290);
            return;
        }
        ThunderUtil.canTrace(23290);
        super.onDestroy();
        // Closes the page timer started in onCreate and the tracing scene opened for this session.
        this.pageTracer.stop();
        TracingHelper.INSTANCE.finishScene(currentProduct.getSessionId());
        this.listPresenter.unregister();
        LocalBroadcastUtil.unregisterReceiver(getContext(), this.filterReceiver);
        // Uses the same isSearching condition as the cart reload in onResume.
        if (isSearching) {
            OrderCache.getInstance().removeListener(this);
        }
        AiTradeBusiness.INSTANCE.release();
    }

    @Override
    protected void onResume() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23289)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23289);
            return;
        }
        ThunderUtil.canTrace(23289);
        super.onResume();
        // The shop cart is reloaded only in search mode, and on every resume, so it reflects
        // changes made on other screens.
        if (isSearching) {
            OrderCache.getInstance().loadShopCart(currentProduct, this, false);
        }
        currentProduct.getCacheManager().refresh();
        refreshWebProgress();
        // Runs on every resume, after the cache and web progress have been refreshed.
        this.dataSource.scheduleRemove();
    }

    @Override
    protected void setupToolbar() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23368)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23368);
            return;
        }
        ThunderUtil.canTrace(23368);
        super.setupToolbar();
        // Tabs and menu actions are set up only when the screen was not opened from a
        // recommendation; otherwise super's toolbar is left as it is.
        if (!isFromRecommend()) {
            // With no kindId the tab choice follows the advanced search type; otherwise it follows
            // the kind id.
            refreshTabs(TextUtils.isEmpty(this.kindId) ? CompareHelper.INSTANCE.isOverallSearch(this.advanceSearchType) : CompareHelper.INSTANCE.hasKindId(this.kindId));
            this.menuHelper.setMoreClickListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 23090)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 23090)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(23090);
                    showMoreMenu(item.getActionView());
                    // Returns false, so the menu item stays unconsumed after the popup opens.
                    return false;
                }

                private void showMoreMenu(View v) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, thunder1, false, 23091)) {
                            ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, thunder, false, 23091);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23091);
                    // The popup opens only for 4 or 5 options; other counts do nothing on tap.
                    if (EquipListActivity.getOptionList(EquipListActivity.this).size() >= 4 && EquipListActivity.getOptionList(EquipListActivity.this).size() <= 5) {
                        MoreOptionPopup morePopup = new MoreOptionPopup(EquipListActivity.this, DisplayUtil.dp2px(EquipListActivity.this, 6.0f));
                        View optionsView = LayoutInflater.from(EquipListActivity.this.getContext()).inflate(R.layout.layout_menu_more_option, null);
                        // All three slots start hidden, so slots with no option stay hidden. The
                        // first two options are skipped here.
                        optionsView.findViewById(R.id.layout_option_1).setVisibility(View.GONE);
                        optionsView.findViewById(R.id.layout_option_2).setVisibility(View.GONE);
                        optionsView.findViewById(R.id.layout_option_3).setVisibility(View.GONE);
                        // Options from index 2 onward fill slots 1 to 3 in order. With 4 options,
                        // indices 2 and 3 fill slots 1 and 2, and slot 3 stays hidden.
                        for (int i = 2; i < EquipListActivity.getOptionList(EquipListActivity.this).size(); i++) {
                            String item = (String) EquipListActivity.getOptionList(EquipListActivity.this).get(i);
                            View view = null;
                            if (i == 2) {
                                view = optionsView.findViewById(R.id.layout_option_1);
                            } else if (i == 3) {
                                view = optionsView.findViewById(R.id.layout_option_2);
                            } else if (i == 4) {
                                view = optionsView.findViewById(R.id.layout_option_3);
                            }
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                                // Only "pk", "cart" and "message" get a title, icon and click
                                // action.
                                switch (item) {
                                    case "pk":
                                        addPkOption(morePopup, view);
                                        break;
                                    case "cart":
                                        addCartOption(morePopup, view);
                                        break;
                                    case "message":
                                        addMessageOption(morePopup, view);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        morePopup.addOptionView(optionsView);
                        morePopup.setFunctionWidth(140.0f);
                        morePopup.showPopupWindow(v);
                    }
                }

                private void addCartOption(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23094)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23094);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23094);
                    final View view2 = view;
                    final MoreOptionPopup moreOptionPopup = morePopup;
                    MoreOptionPopup.OptionItem item = new MoreOptionPopup.OptionItem(view);
                    item.titleView.setText("购物车");
                    item.iconView.setImageResource(R.drawable.icon_cart);
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openCart(moreOptionPopup, view2);
                        }
                    });
                    // The cart entry never shows a red dot, only a number.
                    item.redPointView.setVisibility(View.GONE);
                    int count = EquipListActivity.this.currentProduct.getCartManager().getCartCount();
                    // The count shows only when it is above zero.
                    if (count > 0) {
                        item.numText.setVisibility(View.VISIBLE);
                        item.numText.setText(String.valueOf(count));
                        return;
                    }
                    item.numText.setVisibility(View.GONE);
                }

                private void openCart(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23095)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23095);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23095);
                    CartFragment.open(EquipListActivity.this);
                    // The popup is dismissed after the cart opens, so it is not left over it.
                    morePopup.dismiss();
                }

                private void addPkOption(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23093)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23093);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23093);
                    final View view2 = view;
                    final MoreOptionPopup moreOptionPopup = morePopup;
                    MoreOptionPopup.OptionItem item = new MoreOptionPopup.OptionItem(view);
                    item.titleView.setText("PK对比");
                    item.iconView.setImageResource(R.drawable.icon_pk_white);
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openCompare(moreOptionPopup, view2);
                        }
                    });
                }

                private void openCompare(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23096)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23096);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23096);
                    EquipListActivity.openCompareOf(EquipListActivity.this);
                    // Dismissed after the compare screen opens, as with the other options.
                    morePopup.dismiss();
                }

                private void addMessageOption(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23092)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23092);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23092);
                    final View view2 = view;
                    final MoreOptionPopup moreOptionPopup = morePopup;
                    MoreOptionPopup.OptionItem item = new MoreOptionPopup.OptionItem(view);
                    item.titleView.setText("站内信");
                    item.iconView.setImageResource(R.drawable.icon_menu_msg_white);
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openMessageCategory(moreOptionPopup, view2);
                        }
                    });
                    // The dot shows if there are unread messages or the new-message flag is set,
                    // even when the unread count is zero.
                    if (EquipListActivity.this.currentProduct.getCartManager().getUnreadMessageCount() > 0 || EquipListActivity.this.currentProduct.getCartManager().getMessageState().isNewMessageVisible()) {
                        item.redPointView.setVisibility(View.VISIBLE);
                    } else {
                        item.redPointView.setVisibility(View.GONE);
                    }
                }

                private void openMessageCategory(MoreOptionPopup morePopup, View view) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MoreOptionPopup.class, View.class};
                        if (ThunderUtil.canDrop(new Object[]{morePopup, view}, clsArr, this, thunder1, false, 23097)) {
                            ThunderUtil.dropVoid(new Object[]{morePopup, view}, clsArr, this, thunder, false, 23097);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23097);
                    MessageCategoryActivity.openMessageCategoryActivity(EquipListActivity.this);
                    morePopup.dismiss();
                }
            });
            this.menuHelper.setFirstActionListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 23179)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 23179)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(23179);
                    EquipListActivity.openCompareOf(EquipListActivity.this);
                    return false;
                }
            });
            this.menuHelper.setSecondActionListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 23392)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 23392)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(23392);
                    // The click is tracked before the action runs, using the event's own name as
                    // its tag.
                    EventTracker.getInstance().trackEventWithTag(item.getActionView(), ClickEvent.menuActionEvent, ClickEvent.menuActionEvent.getName());
                    EquipListActivity.performSecondActionOf(EquipListActivity.this);
                    return false;
                }
            });
            this.menuHelper.setCartListener(new MenuItem.OnMenuItemClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Thunder thunder1 = thunder;
                    if (thunder1 != null) {
                        Class[] clsArr = {MenuItem.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder1, false, 22893)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 22893)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(22893);
                    // Only the cart item with an action view is tracked; the listener never opens
                    // anything itself and returns false.
                    if (item.getItemId() == R.id.action_cart && item.getActionView() != null) {
                        EventTracker.getInstance().trackEventWithTag(item.getActionView(), ClickEvent.cartEntranceClick, "equip_list");
                    }
                    return false;
                }
            });
        }
    }
}
