package com.netease.xyqcbg.activities;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.xyqcbg.adapter.BuyCoinOptionAdapter;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.widget.AdvancedFilterView;

import account.login.EquipCollectCache;
import account.login.SortHeaderController;

import java.util.ArrayList;
import java.util.List;

import app.garralin.CoinPurchase;

import app.collect.SimpleEquipListAdapter;
import app.collect.RecommendEquipListAdapter;
import tracking.ClickEvent;
import app.setting.SettingsHolder;
import app.ext.DimensionExtKt;
import app.darkmode.DarkModeManager;
import app.webhook.InnerActionBase;
import app.webview.WebViewListenerGroup;

public class EquipListActivity extends CbgBaseActivity implements
        SimpleEquipListAdapter.EquipClickListener, View.OnClickListener,
        OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {
    /**
     * While this is null every method runs its own body. When it is set and canDrop accepts the
     * call, the body is skipped and the result comes from drop/dropVoid. Each method uses one
     * fixed id for canDrop, drop and canTrace.
     */
    public static Thunder thunder;

    private EquipCollectCache equipCollectCache;
    private View filterContainer;
    private TextView countText;
    private View bottomPanel;
    private CustomWebView advertiseWebView;
    private TextView actionText;
    private TextView descText;
    private ImageView bannerImage;
    private SortHeaderController sortHeaderController;
    private GridView coinGrid;
    // 筛选数据
    private AdvancedFilterView advancedFilterView;
    private AppBarLayout appBarLayout;
    private View buyCoinTipLayout;
    private BuyCoinOptionAdapter buyCoinAdapter;
    private TextView coinLabel;
    private TextView buyCoinTipText;
    private CoinPurchase coinOptionHelper;
    private List<SearchType> searchTypes;
    private boolean isSearchTypeReady;
    private View noShowTipView;
    private View emptyView;
    private View buyHelpView;
    private boolean isDataLoaded = false;
    private boolean isFirstLoad = true;
    private boolean coinPanelHidden = false;
    private boolean hasShownFilter = false;
    private boolean needResetFilter = false;
    private boolean advertiseLoaded = false;
    private boolean advertiseVisible = false;
    /**
     * Final, so the list is never replaced, only its contents change.
     */
    private final List<String> cachedKeys = new ArrayList<>();

    /**
     * Applies scroll flags only to children of an AppBarLayout. A null view, or one with other
     * layout params, is left untouched without error.
     */
    private void setViewScrollFlags(View view, int scrollFlags) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, Integer.TYPE};
            Object[] parameters = new Object[]{view, scrollFlags};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23267)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23267);
                return;
            }
        }
        ThunderUtil.canTrace(23267);

        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) layoutParams;
            appBarLayoutParams.setScrollFlags(scrollFlags);
        }
    }

    private void hideTipViews() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23293)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23293);
                return;
            }
        }
        ThunderUtil.canTrace(23293);

        // GONE rather than INVISIBLE, so the hidden views give up their space in the layout.
        filterContainer.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
    }

    private void setBuyTipTexts() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23336)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23336);
                return;
            }
        }
        ThunderUtil.canTrace(23336);

        actionText.setText("立即前往");
        descText.setText("快速买兽诀，试试购买助手吧!");
    }

    private void initAdvertiseWebView() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23319)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23319);
                return;
            }
        }
        ThunderUtil.canTrace(23319);

        final Advertise advertise = currentProduct.getAdvertiseHelper().getFloatAdvertise();

        // Without a float advertise, an existing web view is only hidden and both flags are reset.
        // It stays attached to the window and is reused or removed on the next call.
        if (advertise == null) {
            if (advertiseWebView != null) {
                advertiseVisible = advertiseLoaded = false;
                advertiseWebView.setVisibility(View.GONE);
            }
            return;
        }
        statsHelper.post(EquipListActivity.this::refreshWebProgress);
        // 将WebView添加到窗口最底部
        final android.widget.FrameLayout decorView = (android.widget.FrameLayout) getWindow().getDecorView();
        // Any earlier web view is detached before a new one is made, so repeated calls never stack
        // several floating views on the window.
        if (advertiseWebView != null) {
            decorView.removeView(advertiseWebView);
            advertiseWebView = null;
        }

        advertiseWebView = WebNavigator.createWebView(this);
        // Zero colour plus zero alpha on the background drawable keeps the page see-through over
        // the list.
        advertiseWebView.setBackgroundColor(0);
        if (advertiseWebView.getBackground() != null) {
            advertiseWebView.getBackground().setAlpha(0);
        }
        // The view draws in a software layer rather than a hardware one.
        advertiseWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebViewListenerGroup listenerGroup = WebViewFactory.INSTANCE.createWebViewWithDefaults(advertiseWebView);
        listenerGroup.addListener(new InnerActionBase() {
            public static Thunder thunder;

            @Override
            public @NonNull
            List<InnerAction> getInnerActions() {
                if (thunder != null) {
                    Class[] parameterTypes = null;
                    Object[] parameters = new Object[]{};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23931)) {
                        return (List<InnerAction>) ThunderUtil.drop(parameters, parameterTypes, this, thunder, false, 23931);
                    }
                }
                ThunderUtil.canTrace(23931);

                // A fresh list is built on every call, so no action instance is shared between
                // calls.
                List<InnerAction> list = new ArrayList<>();
                list.add(new InnerAction("business_ready") {
                    public static Thunder thunder;

                    @Override
                    public void execute(Context context, ActionEvent event) {
                        if (thunder != null) {
                            Class[] parameterTypes = new Class[]{Context.class, ActionEvent.class};

                            Object[] parameters = new Object[]{context, event};
                            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23783)) {
                                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23783);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23783);

                        // The pending flag is set before the refresh so the refresh sees that the
                        // page has reported ready.
                        EquipListActivity.setHasPendingRefresh(EquipListActivity.this, true);
                        EquipListActivity.refreshAdvertiseWebView(EquipListActivity.this);
                    }
                });
                return list;
            }

        });
        advertiseWebView.setWebHookDispatcher(listenerGroup);
        // A fixed 84 x 92 dp box in the bottom-end corner, 5 dp from the end edge and 120 dp above
        // the bottom.
        final android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                DimensionExtKt.intDpToPx(84), DimensionExtKt.intDpToPx(92));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMarginEnd(DimensionExtKt.intDpToPx(5));
        params.bottomMargin =
                DimensionExtKt.intDpToPx(120);
        advertiseWebView.setLayoutParams(params);
        // The view is attached hidden. It is only shown through the refresh that the page's
        // "business_ready" action triggers.
        advertiseWebView.setVisibility(View.GONE);
        decorView.addView(advertiseWebView);
        // 加载网页
        final String url = UrlUtils.appendQuery(advertise.url, "inner=equip_list");
        advertiseWebView.loadPage(url);
    }

    // 初始化货币选项
    private void initBuyCoinViews() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23277)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23277);
                return;
            }
        }
        ThunderUtil.canTrace(23277);

        // The helper must exist before the adapter below, which is built from it.
        coinOptionHelper = new CoinPurchase(this, currentProduct);

        coinOptionHelper.setOnAmountSelectedListener(new CoinPurchase.OnAmountSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onAmountSelected(int amount) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{int.class};
                    Object[] parameters = new Object[]{amount};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23496)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23496);
                        return;
                    }
                }
                ThunderUtil.canTrace(23496);

                // The amount is stored before the price is recomputed for it.
                EquipListActivity.setSelectedCoinAmount(EquipListActivity.this, amount);
                EquipListActivity.innerUpdateCoinPrice(EquipListActivity.this, amount);
            }
        });

        buyCoinTipLayout = findViewById(R.id.layout_buy_coin_tip);
        coinGrid = (GridView) findViewById(R.id.grid_coin_option);

        buyCoinAdapter = new BuyCoinOptionAdapter(getContext(), coinOptionHelper);


        coinGrid.setAdapter(buyCoinAdapter);
        coinLabel = (TextView) findViewById(R.id.tv_unit);
        buyCoinTipText = (TextView) findViewById(R.id.tv_buy_coin_tip);
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public static Thunder thunder;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{AppBarLayout.class, Integer.TYPE};

                    Object[] parameters = new Object[]{appBarLayout, verticalOffset};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 22659)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 22659);
                        return;
                    }
                }
                ThunderUtil.canTrace(22659);

                // Fraction of the app bar still expanded, clamped to 0..1 and used as the grid's
                // alpha. With a scroll range of 300 px and an offset of -150, p is 0.5; fully
                // collapsed gives 0.
                float p = 1 - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                if (p > 1f)
                    p = 1f;
                else if (p < 0f)
                    p = 0f;
                EquipListActivity.getGridView(EquipListActivity.this).setAlpha(p);
                // The bar counts as collapsed within 50 px of its full range, so with a range of
                // 300 anything from 250 px on switches the button to its expand state. The click
                // listener is set again on every offset change while in this state.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 50) {
                    EquipListActivity.getExpandButton(EquipListActivity.this).setText("展开");
                    EquipListActivity.getExpandButton(EquipListActivity.this).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_down), null);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setCompoundDrawablePadding(DisplayUtil.dpToPx(EquipListActivity.this.getContext(), 3.0F));
                    EquipListActivity.getExpandButton(EquipListActivity.this).setBackgroundResource(R.drawable.bg_btn_gray_stroke_white_solid);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setTextColor(DarkModeManager.Companion.getAdaptiveColor(EquipListActivity.this.getContext(), R.color.textColor));
                    EquipListActivity.getExpandButton(EquipListActivity.this).setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] parameterTypes = new Class[]{View.class};
                                Object[] parameters = new Object[]{v};
                                if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23119)) {
                                    ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23119);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23119);

                            EventTracker.getInstance().trackEvent(v, ClickEvent.EXPAND_COIN_OPTION);
                            // Expanding the bar from here and resetting the amount to 0 are done
                            // together, so the grid reopens with no amount selected.
                            appBarLayout.setExpanded(true, true);
                            EquipListActivity.updateCoinAmount(EquipListActivity.this, 0);
                        }

                    });
                } else {
                    EquipListActivity.getExpandButton(EquipListActivity.this).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setBackgroundResource(0);
                    EquipListActivity.getExpandButton(EquipListActivity.this).setText("(单位：万两)");
                    EquipListActivity.getExpandButton(EquipListActivity.this).setTextColor(getResources().getColor(R.color.textGrayColor_3));
                    EquipListActivity.getExpandButton(EquipListActivity.this).setOnClickListener(null);
                }
            }

        });
        // bannerImage is not assigned here, so it must already be set before this method runs.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{v};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23193)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23193);
                        return;
                    }
                }
                ThunderUtil.canTrace(23193);

                EquipListActivity.updateCoinAmount(EquipListActivity.this, 0);
            }

        });
    }

    /**
     * buyHelpView must already be assigned before this is called.
     */
    private void bindFilterClicks() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23343)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23343);
                return;
            }
        }
        ThunderUtil.canTrace(23343);

        findViewById(R.id.txt_filter).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{view};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 24081)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 24081);
                        return;
                    }
                }
                ThunderUtil.canTrace(24081);

                ClickEvent.trackFilterView(view);
                EquipListActivity.showFilterView(EquipListActivity.this);
                // The search type tag is only sent when a name is found for the current keyword.
                // The filter view is still shown either way.
                String searchTypeName = EquipListActivity.getAdvancedFilterView(EquipListActivity.this)
                        .getSearchTypeName(EquipListActivity.getSearchKeyword(EquipListActivity.this));
                if (!TextUtils.isEmpty(searchTypeName)) {
                    EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CLICK_FILTER, searchTypeName);
                }
            }

        });

        findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{view};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 22933)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 22933);
                        return;
                    }
                }
                ThunderUtil.canTrace(22933);

                UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), "f_search");

                Intent intent = new Intent(getContext(), SearchActivity.class);
                // The search page is asked to hand back the word only when this list is not
                // already in search mode.
                if (!EquipListActivity.isSearchMode(EquipListActivity.this)) {
                    intent.putExtra("key_is_return_word", true);
                }
                // An initial keyword is passed on only when it is non-empty, so the search box is
                // prefilled just for searches that started with one.
                if (!TextUtils.isEmpty(EquipListActivity.getInitSearchKeyword(EquipListActivity.this))) {
                    intent.putExtra("key_is_init_search_box", EquipListActivity.getInitSearchKeyword(EquipListActivity.this));
                }
                // Request code 1 identifies this search in the activity result.
                startActivityForResult(intent, 1);
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CLICK_SEARCH, "list");
            }

        });
        findViewById(R.id.tv_no_show_can_buy_tip).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{v};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23896)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23896);
                        return;
                    }
                }
                ThunderUtil.canTrace(23896);

                EventTracker.getInstance().trackEvent(v, ClickEvent.CLOSE_CAN_BUY_TIP);
                EquipListActivity.getNoShowTipView(EquipListActivity.this).setVisibility(View.GONE);
                // Hiding is saved in settings, so the tip stays closed beyond this screen.
                SettingsHolder.getSettings().hideCanBuyTip.setValue(Boolean.TRUE);
            }

        });

        buyHelpView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    Object[] parameters = new Object[]{view};
                    if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 22919)) {
                        ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 22919);
                        return;
                    }
                }
                ThunderUtil.canTrace(22919);

                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CLICK_BUY_HELPER, "search");
                // The helper is told whether the list started from a keyword, along with the
                // current keyword and the activity extras as JSON.
                RecommendEquipListAdapter.openSubscribe(getContext(), EquipListActivity.this.currentProduct,
                        !TextUtils.isEmpty(EquipListActivity.getInitSearchKeyword(EquipListActivity.this)),
                        EquipListActivity.getSearchKeyword(EquipListActivity.this),
                        JsonBundleUtils.bundleToJson(EquipListActivity.getExtrasOf(EquipListActivity.this)));
            }

        });
    }

    private void showIntroView() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23337)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23337);
                return;
            }
        }
        ThunderUtil.canTrace(23337);

        // Clearing the flag here marks the intro as shown.
        isFirstLoad = false;
        bottomPanel.setVisibility(View.VISIBLE);
        // Fades the panel to full opacity over 500 ms. The hint fades out 5000 ms later on the
        // main thread.
        bottomPanel.animate().alpha(1f).setDuration(500);
        ThreadUtils.getMainHandler().postDelayed(this::fadeOutHint, 5000);
    }

    private void bindFilterViewCallbacks() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunder, false, 23297)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunder, false, 23297);
                return;
            }
        }
        ThunderUtil.canTrace(23297);

        TextView mTabHintTip = (TextView) findViewById(R.id.tv_normal_list_tab);
        if (mTabHintTip != null) {
            mTabHintTip.setSelected(true);
        }
        // A normal confirm applies the filter arguments at once, while the deep-seek confirm goes
        // through the deferred path.
        advancedFilterView.setOnConfirmClickListener((extraArgs, q) -> applyServerArgs(extraArgs, q));
        advancedFilterView.setOnDeepSeekConfirmClickListener((extraArgs, q) -> applyServerArgsDeferred(extraArgs, q));
        advancedFilterView.setOnBackClickListener(v -> onRefreshClick(v));
        // Saved arguments are restored once the filter view has been created, since they cannot be
        // applied before it exists.
        advancedFilterView.setOnFilterViewCreatedListener(() -> restoreFilterArgs());
    }

}
