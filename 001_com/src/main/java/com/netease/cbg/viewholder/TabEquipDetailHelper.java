package com.netease.cbg.viewholder;

import tracking.ClickEvent;
import app.tracking.PageVisitAction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.darkmode.DarkModeManager;
import app.event.BaseLogEvent;
import app.webhook.AutoJsResourceHook;
import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.DelayedTask;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.common.StringCache;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.databinding.LayoutActivityInfoTabShowMoreBinding;
import com.netease.cbg.dialog.EquipDetailTabFragmentExpandedDialog;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.equipdetail.factory.EquipDetailHeaderHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.web.EquipDescWebHook;
import com.netease.cbg.web.MultiWebDialogWebHook;
import com.netease.cbg.web.StaticTextWebHook;
import com.netease.cbg.web.TabSelectBridge;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbg.widget.ScrollCompatTabLayout;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.SizeLimitFrameLayout;
import com.netease.xyqcbg.activities.EquipDetailActivity;

import dranera.MainThreadErrorCatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pager's WrapHeightFixListener, so the pager's wrap height comes from
 * measureWrapHeight below; product, mContext, mView, findViewById, register and
 * pageShowCostTracker come from the base helper.
 */
public class TabEquipDetailHelper extends BaseEquipDetailHelper implements WrapContentViewPager.WrapHeightFixListener {
    /**
     * When this static field is set, each guarded method first passes its arguments and a numeric
     * id to ThunderUtil.canDrop; if that agrees, the result comes from ThunderUtil.drop or
     * dropVoid and the method's own body is skipped, otherwise ThunderUtil.canTrace is called with
     * the same id and the body runs.
     */
    public static Thunder thunder;
    /**
     * Page tab strip inside the scrolling detail content, bound to viewPager in the constructor.
     */
    private ScrollCompatTabLayout tabLayout;
    /**
     * Pinned copy of the page tab strip, found in bindSyncView; it stays null until bindSyncView
     * has been called.
     */
    private ScrollCompatTabLayout syncTabLayout;
    /**
     * Web view for the score page; it stays hidden unless setupEquipScore finds score data.
     */
    private final CustomWebView equipScoreWebView;

    /**
     * Scratch result of getExpandedScrollOffset and getCollapsedScrollOffset; each call overwrites
     * it and returns the new value.
     */
    private int scrollOffset = 0;
    /**
     * Largest height seen so far; it only grows, and the page-change listener uses it as the
     * scroll target.
     */
    private int maxPageHeight = 0;
    /**
     * Set once setupEquipScore finds score data; while it is false, updateTabVisibility returns at
     * once.
     */
    private boolean hasEquipScore = false;
    private WrapContentViewPager viewPager;
    private ListFragmentAdapter pagerAdapter;
    /**
     * Root handed to bindSyncView; whether it is VISIBLE is the flag that several methods read to
     * learn whether the pinned strips are showing.
     */
    private View syncContainer;
    /**
     * Category strip in the detail content with a description tab at index 0 and a score tab at
     * index 1; it is null if the layout lacks the id.
     */
    private final TabLayout categoryTabLayout;
    /**
     * Pinned twin of categoryTabLayout, found in bindSyncView and kept in step with it by
     * updateTabVisibility.
     */
    private TabLayout syncCategoryTabLayout;

    private TextView equipNumberText;
    private LinearLayout equipNumberLayout;
    private NestedScrollView scrollView;
    /**
     * Set by onActivityPaused when a tab is selected and gates onActivityResumed; no shown code
     * resets it, so after the first such pause every resume reports.
     */
    private boolean stopped = false;

    /**
     * Told on each page change whether the first page is showing, but only in paged-tab or
     * tab-visibility mode.
     */
    private TabVisibilityListener visibilityListener;

    public interface TabVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public void setVisibilityListener(TabVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Called with syncTabLayout when the pinned strip selects a tab while its container is
     * visible.
     */
    private View.OnClickListener onTabClickListener;
    /**
     * Called with tabLayout from every tab-view click bound by bindTabClicks in paged-tab mode.
     */
    private View.OnClickListener onTabReselectListener;

    public void setOnTabClickListener(View.OnClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setOnTabReselectListener(View.OnClickListener onTabReselectListener) {
        this.onTabReselectListener = onTabReselectListener;
    }

    /**
     * bindData hands this scroll view to every fragment it creates, so it must be set before
     * bindData; the category and page-change handlers also scroll it.
     */
    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Attached to the pinned strip by bindSyncView. While the main strip is sticky, it copies the
     * pinned strip's horizontal scroll onto the main strip, and the constructor's listener copies
     * the other way only while not sticky, so the two strips never feed each other.
     */
    private ScrollCompatTabLayout.ScrollChangeListener scrollChangeListener = new ScrollCompatTabLayout.ScrollChangeListener() {
        // Each anonymous class keeps its own static guard field, checked in the same way as the
        // outer one.
        public static Thunder thunder;

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 15166)) {
                    ThunderUtil.dropVoid(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 15166);
                    return;
                }
            }
            ThunderUtil.canTrace(15166);
            if (TabEquipDetailHelper.this.isTabSticky()) {
                tabLayout.scrollTo(scrollX, scrollY);
            }
        }
    };

    /**
     * Badge views that showNewTagOnTabs made visible; hideNewTags hides every one and empties the
     * list, so a second call does nothing.
     */
    private List<View> newTagViews = new ArrayList<>();
    /**
     * Raised when a category tab click starts a programmatic smooth scroll. The next
     * updateTabVisibility call lowers it and returns before choosing a category from positions, so
     * that one call cannot reselect a tab.
     */
    private boolean skipNextSync = false;
    /**
     * A field initializer runs after the base constructor, so mContext is already set here, and it
     * must be an Activity.
     */
    private int actionBarHeight = ScreenUtils.getActionBarHeight((Activity) mContext);

    /**
     * Sets the strip's stored tab background resource id to 0 through setTabBackgroundResId.
     */
    private void resetTabBackground(final TabLayout tabLayout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout}, argTypes, this, thunder, false, 15852)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout}, argTypes, this, thunder, false, 15852);
                return;
            }
        }
        ThunderUtil.canTrace(15852);
        setTabBackgroundResId(tabLayout, 0);
    }

    /**
     * Called when the score category tab is selected.
     */
    private void hideNewTags() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15865)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15865);
            return;
        }
        ThunderUtil.canTrace(15865);
        if (!CollectionUtils.isEmpty(newTagViews)) {
            for (View view : newTagViews) {
                view.setVisibility(View.GONE);
            }
            newTagViews.clear();
        }
    }

    /**
     * Top of the view measured in the coordinates of the nearest NestedScrollView ancestor, found
     * by adding the top of the view and of each ancestor below that scroll view. Example: a view
     * with top 40 inside a parent with top 300, whose own parent is the NestedScrollView, gives 40
     * + 300 = 340. If no such ancestor is found the result is 0.
     */
    private static int getTopInScroll(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 15868)) {
                return ((Integer) ThunderUtil.drop(new Object[]{view}, argTypes, null, thunder, true, 15868)).intValue();
            }
        }
        ThunderUtil.canTrace(15868);
        int top = view.getTop();
        View parent = (View) view.getParent();
        while (parent != null && !(parent instanceof NestedScrollView)) {
            top += parent.getTop();
            // Only View parents are followed; reaching a parent that is not a View ends the walk
            // with null, which makes the method return 0.
            parent = parent.getParent() != null ? parent.getParent() instanceof View ? (View) parent.getParent() : null : null;
        }
        return parent == null ? 0 : top;
    }

    /**
     * The root view must hold the tab, category, score web view, pager and number ids, and
     * mContext must be a FragmentActivity for the fragment manager cast.
     */
    public TabEquipDetailHelper(View view, String eid) {
        super(view, eid);
        tabLayout = (ScrollCompatTabLayout) findViewById(R.id.tab_layout);
        categoryTabLayout = (TabLayout) findViewById(R.id.tab_layout_category);
        equipScoreWebView = (CustomWebView) findViewById(R.id.equip_score_webview);
        // While the main strip is not sticky, its horizontal scroll is copied onto the pinned
        // strip so that both show the same tabs once the pinned one appears.
        tabLayout.setCompatOnScrollChangeListener(new ScrollCompatTabLayout.ScrollChangeListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 15811)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 15811);
                        return;
                    }
                }
                ThunderUtil.canTrace(15811);
                if (!TabEquipDetailHelper.this.isTabSticky()) {
                    syncTabLayout.scrollTo(scrollX, scrollY);
                }
            }
        });

        viewPager = (WrapContentViewPager) findViewById(R.id.viewpager);
        // Binding the strip to the pager makes the strip's tabs follow the adapter and keeps the
        // selected tab and the current page in step.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new ListFragmentAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Lower bound of 100 dp on the pager's wrapped height.
        viewPager.setWrapMinHeight(DisplayUtil.dp2px(mContext, 100.f));
        viewPager.setOnWrapHeightFixListener(this);
        equipNumberText = (TextView) findViewById(R.id.tv_equip_number);
        equipNumberLayout = (LinearLayout) findViewById(R.id.ll_number);

        // The "key_select_tab" key is registered through the base helper so that its string value
        // reaches selectTabByKey.
        register("key_select_tab", (String key) -> TabEquipDetailHelper.this.selectTabByKey(key));
    }

    /**
     * Shows the equipment number row with the "equipid" value after a fixed prefix; optString
     * gives an empty string when the key is absent. bindData calls this 1000 ms after binding.
     */
    private void updateEquipNumber(final JSONObject madeEquip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{madeEquip}, argTypes, this, thunder, false, 15873)) {
                ThunderUtil.dropVoid(new Object[]{madeEquip}, argTypes, this, thunder, false, 15873);
                return;
            }
        }
        ThunderUtil.canTrace(15873);
        equipNumberText.setText("编号：" + madeEquip.optString("equipid"));
        equipNumberLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Filled in parallel by parseTabs, one entry per tab; bindData only passes keys to fragments
     * when both lists have the same size.
     */
    private List<String> tabLabels, tabKeys;
    /**
     * Icon URL per tab index, holding only the entries whose show_icon flag was true.
     */
    private HashMap<Integer, String> tabIconUrls;

    /**
     * Index 1 is the score tab added by setupTabs. The badge exposure event is tracked only for
     * the in-content strip, while both badges go into newTagViews so hideNewTags can clear them
     * together.
     */
    private void showNewTagOnTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15871)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15871);
            return;
        }
        ThunderUtil.canTrace(15871);
        // syncCategoryTabLayout is dereferenced directly, so bindSyncView must have run.
        TabLayout.Tab scoreTab = categoryTabLayout.getTabAt(1);
        TabLayout.Tab syncScoreTab = syncCategoryTabLayout.getTabAt(1);
        if (scoreTab != null) {
            View newTag = scoreTab.view.findViewById(R.id.tv_flag_new);
            newTag.setVisibility(View.VISIBLE);
            newTagViews.add(newTag);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("tips_code", "7");
            EventTracker.getInstance().track(ExposureHelper.instance.createCommonExposure("suggest_tips", true, hashMap));
        }
        if (syncScoreTab != null) {
            View syncNewTag = syncScoreTab.view.findViewById(R.id.tv_flag_new);
            syncNewTag.setVisibility(View.VISIBLE);
            newTagViews.add(syncNewTag);
        }
    }

    /**
     * Puts a 14 dp icon at the end of the tab's label with 4 dp padding; it acts only when the tab
     * view has exactly two children and the second is a TextView, and otherwise leaves the tab
     * unchanged.
     */
    private void setTabIcon(ViewGroup viewGroup, Drawable drawable) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, Drawable.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup, drawable}, argTypes, this, thunder, false, 15870)) {
                ThunderUtil.dropVoid(new Object[]{viewGroup, drawable}, argTypes, this, thunder, false, 15870);
                return;
            }
        }
        ThunderUtil.canTrace(15870);
        if (viewGroup != null && viewGroup.getChildCount() == 2 && (viewGroup.getChildAt(1) instanceof TextView)) {
            TextView textView = (TextView) viewGroup.getChildAt(1);
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 4.0f));
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 14.0f), DisplayUtil.dip2px(mContext, 14.0f));
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * For each tab index that has an icon URL, starts a download and applies the drawable to the
     * tab view captured at that moment when the download completes; with no URLs it does nothing.
     */
    private void loadTabIcons(final TabLayout tabLayout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout}, argTypes, this, thunder, false, 15869)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout}, argTypes, this, thunder, false, 15869);
                return;
            }
        }
        ThunderUtil.canTrace(15869);
        if (tabIconUrls != null && !tabIconUrls.isEmpty()) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                if (tabAt != null && tabIconUrls.containsKey(Integer.valueOf(i))) {
                    ViewGroup tabView = tabAt.view;
                    String iconUrl = tabIconUrls.get(Integer.valueOf(i));
                    ImageLoader.getInstance().downloadDrawable(iconUrl, drawable -> TabEquipDetailHelper.this.setTabIcon(tabView, drawable));
                }
            }
        }
    }

    /**
     * Finds the first entry in tabLabels equal to the given string and selects the tab at that
     * index. Example: labels ["A","B"] with "B" gives index 1, so tab 1 is selected and the bound
     * pager follows; with no match, or no tab at the index, nothing happens.
     */
    private void selectTabByKey(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 15845)) {
                ThunderUtil.dropVoid(new Object[]{key}, argTypes, this, thunder, false, 15845);
                return;
            }
        }
        ThunderUtil.canTrace(15845);
        int i = -1;
        int i2 = 0;
        while (true) {
            if (i2 >= tabLabels.size()) {
                break;
            } else if (tabLabels.get(i2).equals(key)) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        if (i >= 0 && tabLayout.getTabAt(i) != null) {
            tabLayout.getTabAt(i).select();
        }
    }

    /**
     * Rebuilds the strip with two fixed custom tabs, a detail description tab at index 0 and an
     * overall score tab at index 1. Selection listeners are cleared first, so a repeated call does
     * not stack handlers from addTabSelectedHandler.
     */
    private void setupTabs(TabLayout tabLayout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout}, argTypes, this, thunder, false, 15855)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout}, argTypes, this, thunder, false, 15855);
                return;
            }
        }
        ThunderUtil.canTrace(15855);
        if (tabLayout == null) {
            return;
        }
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        EquipViewUtils.resetTabLayout(tabLayout);
        tabLayout.addTab(tabLayout.newTab().setCustomView(EquipViewUtils.createTabView(tabLayout, "详情描述")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(EquipViewUtils.createTabView(tabLayout, "综合评分")));
    }

    /**
     * Installs the same selection handler on both category strips. Selecting the score tab hides
     * the badges, records that the badge was shown, and tracks a click for the in-content strip
     * only; a user selection then scrolls the page so the chosen section lines up under the bars.
     */
    private void addTabSelectedHandler(final TabLayout tabLayout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout}, argTypes, this, thunder, false, 15856)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout}, argTypes, this, thunder, false, 15856);
                return;
            }
        }
        ThunderUtil.canTrace(15856);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 15351)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 15351);
                        return;
                    }
                }
                ThunderUtil.canTrace(15351);
                int position = tab.getPosition();
                if (scrollView != null) {
                    // a Boolean tag marks a selection made by scroll syncing, which must not scroll again
                    boolean fromScrollSync = tab.getTag() instanceof Boolean ? (Boolean) tab.getTag() : false;
                    if (position == 1) {
                        TabEquipDetailHelper.this.hideNewTags();
                        product.getServerInfoStore().scoreTabNewFlagShown.setTrue();
                        if (tabLayout == TabEquipDetailHelper.this.categoryTabLayout) {
                            EventTracker.getInstance().trackEvent(tab.view, ClickEvent.SCORE_TAB);
                        }
                    }
                    // Only a user selection scrolls. skipNextSync is raised so the scroll events
                    // from this 300 ms smooth scroll do not reselect a category midway.
                    if (position == 1 && !fromScrollSync) {
                        skipNextSync = true;
                        // getExpandedScrollOffset is the distance from the current position, so
                        // scrolling by it brings the score view just under the pinned category
                        // strip.
                        scrollView.smoothScrollBy(0, getExpandedScrollOffset(), 300);
                    } else if (position == 0 && !fromScrollSync) {
                        skipNextSync = true;
                        // With force true the offset is always computed, bringing the main page
                        // tab strip back just under the bars.
                        scrollView.smoothScrollBy(0, getCollapsedScrollOffset(true), 300);
                    }
                }
                // The tag is cleared so the next selection counts as a user selection unless
                // updateTabVisibility tags it again.
                tab.setTag(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Returns false and changes nothing when other_info is missing or its equip_score_data is
     * empty. Otherwise it shows the score view and both category strips, builds their tabs and
     * handlers, and loads the score page with a setup script; bindData restyles the page strips
     * only when this returns true.
     */
    private boolean setupEquipScore(JSONObject equipDetail) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equipDetail}, argTypes, this, thunder, false, 15854)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{equipDetail}, argTypes, this, thunder, false, 15854)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15854);
        JSONObject optJSONObject = equipDetail.optJSONObject("other_info");
        if (optJSONObject == null) {
            return false;
        }
        String optString = optJSONObject.optString("equip_score_data");
        if (TextUtils.isEmpty(optString)) {
            return false;
        }
        this.hasEquipScore = true;
        this.equipScoreWebView.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_category_tab_layout).setVisibility(View.VISIBLE);
        syncCategoryTabLayout.setVisibility(View.VISIBLE);
        setupTabs(categoryTabLayout);
        // The badge is only shown until the score tab has been selected once, since that selection
        // sets this stored flag.
        if (!product.getServerInfoStore().scoreTabNewFlagShown.get()) {
            // Posted to the strip's queue, so the badges are looked up after bindData's current
            // pass has finished.
            categoryTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    TabEquipDetailHelper.this.showNewTagOnTabs();
                }
            });
        }
        addTabSelectedHandler(categoryTabLayout);
        setupTabs(syncCategoryTabLayout);
        addTabSelectedHandler(syncCategoryTabLayout);
        WebViewListenerGroup createWebViewWithDefaults = WebViewFactory.INSTANCE.createWebViewWithDefaults(this.equipScoreWebView);
        // The setup payload carries serverid, game_ordersn and the score data as a JSON string
        // value; a JSONException is reported and the partly filled object is still sent.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("serverid", equipDetail.optString("serverid"));
            jSONObject.put("game_ordersn", equipDetail.optString("game_ordersn"));
            jSONObject.put("score_data", optString);
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        // Script text of the form javascript:setup({data:{...}}); handed to StaticTextWebHook.
        String format = String.format("javascript:setup({data:%s});", jSONObject.toString());
        createWebViewWithDefaults.addListener(new StaticTextWebHook(format));
        createWebViewWithDefaults.addListener(new AutoJsResourceHook());
        if (this.mContext instanceof FragmentActivity) {
            // Inserted at index 0, so this hook sits ahead of every listener already in the list.
            createWebViewWithDefaults.getListeners().add(0, new MultiWebDialogWebHook((FragmentActivity) this.mContext));
        }
        this.equipScoreWebView.setWebHookDispatcher(createWebViewWithDefaults);
        // The page path is "<product identifier>/www/score.html", turned into a URL by
        // ProductResourceHandler for that product's factory.
        this.equipScoreWebView.loadUrl(ProductResourceHandler.instance.getWebResourceUrl(ProductFactory.getOrCreateFactory(product.getIdentifier()), String.format("%s/www/%s", product.getIdentifier(), "score.html")));
        return true;
    }

    /**
     * Defers loadTabIcons by one message on the strip's queue so that it runs after the current
     * call chain, including the adapter change in bindData.
     */
    private void postLoadTabIcons(final TabLayout tabLayout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout}, argTypes, this, thunder, false, 15867)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout}, argTypes, this, thunder, false, 15867);
                return;
            }
        }
        ThunderUtil.canTrace(15867);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabEquipDetailHelper.this.loadTabIcons(tabLayout);
            }
        });
    }

    /**
     * Writes TabLayout's private tabBackgroundResId field through reflection; any reflection
     * failure is reported and otherwise ignored.
     */
    public static void setTabBackgroundResId(TabLayout tabLayout, int resId) {
        if (thunder != null) {
            Class cls = Integer.TYPE;
            Class[] argTypes = new Class[]{TabLayout.class, cls};
            if (ThunderUtil.canDrop(new Object[]{tabLayout, new Integer(resId)}, argTypes, null, thunder, true, 15853)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout, new Integer(resId)}, argTypes, null, thunder, true, 15853);
                return;
            }
        }
        ThunderUtil.canTrace(15853);
        try {
            Field declaredField = TabLayout.class.getDeclaredField("tabBackgroundResId");
            declaredField.setAccessible(true);
            declaredField.setInt(tabLayout, resId);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Keeps both category strips on the tab that matches the score view's screen position, and
     * shows the pinned page strip only while the description category is selected. The argument
     * becomes the tabs' Boolean tag, so with true the resulting selections do not scroll again.
     */
    public void updateTabVisibility(boolean skipScroll) {
        if (thunder != null) {
            Class cls = Boolean.TYPE;
            Class[] argTypes = new Class[]{cls};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(skipScroll)}, argTypes, this, thunder, false, 15864)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(skipScroll)}, argTypes, this, thunder, false, 15864);
                return;
            }
        }
        ThunderUtil.canTrace(15864);
        if (!this.hasEquipScore) {
            return;
        }
        // The positions below are only compared while the pinned container is on screen.
        if (this.syncContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] location = new int[2];
        this.equipScoreWebView.getLocationOnScreen(location);
        int scoreWebViewTop = location[1];
        this.syncTabLayout.getLocationOnScreen(location);
        // Picks the category index from screen positions. It is 0 while the pinned page-tab
        // strip's top plus the pinned category strip's height is at or above the score web view's
        // top, and 1 once the web view has slid under it. Example: strip top 200 plus height 48
        // gives 248, so a web view top of 300 yields 0 and a top of 240 yields 1.
        int categoryIndex = location[1] + this.syncCategoryTabLayout.getHeight() <= scoreWebViewTop ? 0 : 1;
        // Uses the selection as it was before this call's own possible reselection, so the pinned
        // page strip follows the change on the next call.
        int selectedTabPosition = this.syncCategoryTabLayout.getSelectedTabPosition();
        // The pinned page strip is shown only on the description category, so on the score
        // category only the pinned category strip sits above the score view.
        if (selectedTabPosition == 0) {
            this.syncTabLayout.setVisibility(View.VISIBLE);
        } else {
            this.syncTabLayout.setVisibility(View.GONE);
        }
        // Consumes the flag raised by a category tab click, skipping exactly one position-based
        // reselection.
        if (this.skipNextSync) {
            this.skipNextSync = false;
            return;
        }
        TabLayout.Tab syncCategoryTab = this.syncCategoryTabLayout.getTabAt(categoryIndex);
        TabLayout.Tab categoryTab = this.categoryTabLayout.getTabAt(categoryIndex);
        if (syncCategoryTab != null && categoryTab != null) {
            // Selects the computed tab on both strips only when it differs from the current one,
            // tagging each tab first so the selection handler knows not to scroll.
            if (selectedTabPosition != syncCategoryTab.getPosition()) {
                syncCategoryTab.setTag(skipScroll);
                syncCategoryTab.select();
                categoryTab.setTag(skipScroll);
                categoryTab.select();
                return;
            }
            // When the selection already matches, leftover tags are cleared so a later user tap is
            // not taken for a sync.
            syncCategoryTab.setTag(null);
            categoryTab.setTag(null);
        }
    }

    /**
     * True once the main strip's screen Y is above the pinned strip's. Example: pinned strip at
     * 200 and main strip at 150 gives true, while a main strip at 500 gives false. The pinned
     * container is hidden with INVISIBLE rather than GONE, so it keeps its layout and its position
     * stays measurable.
     */
    public boolean isTabSticky() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15863)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15863)).booleanValue();
        }
        ThunderUtil.canTrace(15863);
        int[] iArr = new int[2];
        this.tabLayout.getLocationOnScreen(iArr);
        int i = iArr[1];
        this.syncTabLayout.getLocationOnScreen(iArr);
        return iArr[1] > i;
    }

    /**
     * Edits the current page-info event in place: it drops tab_name and sets submenu_flag to "0".
     * Callers use it right after reportTabSwitch.
     */
    public void reportTabExpose() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15842)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15842);
            return;
        }
        ThunderUtil.canTrace(15842);
        BaseLogEvent pageInfo = EventTracker.getInstance().getPageInfo((Activity) this.mContext);
        if (pageInfo != null) {
            pageInfo.removeParam("tab_name");
            pageInfo.putString("submenu_flag", "0");
        }
    }

    /**
     * With no selection the position is -1, and TabLayout.getTabAt returns null for an
     * out-of-range index, so callers must check for null.
     */
    public TabLayout.Tab getSelectedTab() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15846)) {
            return (TabLayout.Tab) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15846);
        }
        ThunderUtil.canTrace(15846);
        ScrollCompatTabLayout scrollCompatTabLayout = this.tabLayout;
        return scrollCompatTabLayout.getTabAt(scrollCompatTabLayout.getSelectedTabPosition());
    }

    /**
     * Distance to scroll so that the score view's top lands just under the action bar, the status
     * bar and the category strip, plus one extra pixel. Example: view top 1200, action bar 56,
     * status bar 24 and strip 48 give 1200 - 56 - 24 - 48 + 1 = 1073. Any exception is reported
     * and gives 0.
     */
    public int getExpandedScrollOffset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15848)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15848)).intValue();
        }
        ThunderUtil.canTrace(15848);
        CustomWebView customWebView = this.equipScoreWebView;
        if (customWebView == null) {
            return 0;
        }
        try {
            int[] iArr = new int[2];
            customWebView.getLocationOnScreen(iArr);
            this.scrollOffset = (iArr[1] - ScreenUtils.getActionBarHeight((Activity) this.mContext)) - ScreenUtils.getStatusBarHeight(this.mContext);
            this.scrollOffset -= this.categoryTabLayout.getHeight();
            int i = this.scrollOffset + 1;
            this.scrollOffset = i;
            return i;
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
            return 0;
        }
    }

    /**
     * Distance to scroll so that the main tab strip lands one pixel past the bottom of the action
     * bar and status bar. Example: strip at 400 with bars 56 and 24 gives 321, and the value is
     * negative when the strip is already above. Without force it returns 0 while the pinned
     * container is visible, and any exception is reported and also gives 0.
     */
    public int getCollapsedScrollOffset(boolean force) {
        if (thunder != null) {
            Class cls = Boolean.TYPE;
            Class[] argTypes = new Class[]{cls};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(force)}, argTypes, this, thunder, false, 15847)) {
                return ((Integer) ThunderUtil.drop(new Object[]{new Boolean(force)}, argTypes, this, thunder, false, 15847)).intValue();
            }
        }
        ThunderUtil.canTrace(15847);
        if (force || this.syncContainer.getVisibility() != View.VISIBLE) {
            try {
                int[] iArr = new int[2];
                this.tabLayout.getLocationOnScreen(iArr);
                this.scrollOffset = (iArr[1] - ScreenUtils.getActionBarHeight((Activity) this.mContext)) - ScreenUtils.getStatusBarHeight(this.mContext);
                int i = this.scrollOffset + 1;
                this.scrollOffset = i;
                return i;
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
        return 0;
    }

    /**
     * Height the pager should wrap to, taken from the current page's fragment view measured at the
     * given width with an unspecified height (mode 0). It is 0 when the adapter is empty or the
     * fragment has no view yet.
     */
    @Override
    public int measureWrapHeight(int widthMeasureSpec, int heightMeasureSpec) {
        if (thunder != null) {
            Class cls = Integer.TYPE;
            Class[] argTypes = new Class[]{cls, cls};
            if (ThunderUtil.canDrop(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, argTypes, this, thunder, false, 15862)) {
                return ((Integer) ThunderUtil.drop(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, argTypes, this, thunder, false, 15862)).intValue();
            }
        }
        ThunderUtil.canTrace(15862);
        if (this.pagerAdapter.getCount() == 0) {
            return 0;
        }
        int currentItem = this.viewPager.getCurrentItem();
        View view = pagerAdapter.getItem(currentItem).getView();
        if (view == null) {
            return 0;
        }
        view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
        // In paged-tab mode, every page after the first is at least the screen height minus the
        // action bar, the main strip and the status bar. Example: 2000 - 56 - 48 - 24 = 1872, so
        // content measured at 900 gives 1872.
        return product.isPagedTabMode() && currentItem != 0 ? Math.max(view.getMeasuredHeight(), ScreenUtils.getScreenHeight(this.mContext) - ScreenUtils.getActionBarHeight((Activity) this.mContext) - this.tabLayout.getHeight() - ScreenUtils.getStatusBarHeight(this.mContext)) : view.getMeasuredHeight();
    }

    public int getMaxPageHeight() {
        return this.maxPageHeight;
    }

    /**
     * Keeps the larger value: 800 followed by 600 leaves 800.
     */
    public void updateMaxPageHeight(int height) {
        if (thunder != null) {
            Class cls = Integer.TYPE;
            Class[] argTypes = new Class[]{cls};
            if (ThunderUtil.canDrop(new Object[]{new Integer(height)}, argTypes, this, thunder, false, 15849)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(height)}, argTypes, this, thunder, false, 15849);
                return;
            }
        }
        ThunderUtil.canTrace(15849);
        this.maxPageHeight = Math.max(this.maxPageHeight, height);
    }

    /**
     * Reports a page visit with submenu_flag "1" and the tab's text as tab_name; the cast expects
     * that text to be a String.
     */
    public void reportTabSwitch(TabLayout.Tab tab) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.Tab.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 15843)) {
                ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 15843);
                return;
            }
        }
        ThunderUtil.canTrace(15843);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("submenu_flag", "1");
        hashMap.put("tab_name", (String) tab.getText());
        PageVisitAction.Companion.reportVisit((Activity) this.mContext, hashMap);
    }

    /**
     * The category sync runs first, while the container still has the visibility from the previous
     * scroll; after the base handler, the pinned container is toggled from isTabSticky, and the
     * scroll is then forwarded to the current page when web scroll sync is enabled.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(scrollY)}, argTypes, this, thunder, false, 15866)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(scrollY)}, argTypes, this, thunder, false, 15866);
                return;
            }
        }
        ThunderUtil.canTrace(15866);
        updateTabVisibility(true);
        super.onScrollChanged(scrollY);
        boolean tabSticky = isTabSticky();
        if (tabSticky) {
            // When sticky, the container is shown unless paged-tab mode asks to keep the pinned
            // tabs hidden; in that case it stays INVISIBLE, so its layout and position are kept.
            if (syncContainer.getVisibility() != View.VISIBLE) {
                if (product.isPagedTabMode() && EquipDetailHeaderHelper.INSTANCE.shouldHideSyncTab(product, -1)) {
                    syncContainer.setVisibility(View.INVISIBLE);
                } else {
                    syncContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (syncContainer.getVisibility() == View.VISIBLE) {
            syncContainer.setVisibility(View.INVISIBLE);
        }
        // Forwarding to fragments is turned on or off by the product's equipment-detail config.
        if (!product.getConfig().equipDetailConfig.getWebScrollSync().isEnabled()) {
            return;
        }
        ViewPager pager = this.viewPager;
        if (pager != null) {
            ListFragmentAdapter adapter = this.pagerAdapter;
            if (adapter != null) {
                Fragment item = adapter.getItem(pager.getCurrentItem());
                if (item instanceof EquipDetailTabFragment) {
                    ((EquipDetailTabFragment) item).onParentScroll(tabSticky, scrollY, getTopInScroll(mView) - actionBarHeight);
                }
            }
        }
    }

    /**
     * One pager page: a web view showing role.html for one tab inside a height-limiting frame.
     * onCreateView builds the frame, the web view and, outside expand mode, the "show all" bar.
     * onViewCreated builds the setup script and listeners and schedules the load, which
     * onFragmentResume forces. Expand mode comes from KEY_SHOW_IN_EXPAND_MODE, which
     * showExpandedDialog sets in the bundle it gives the dialog.
     */
    public static class EquipDetailTabFragment extends CbgBaseFragment implements ListFragmentAdapter.PageTitleProvider {
        public static Thunder thunder;
        /**
         * Only the first page gets the helper's page-show tracker from bindData; for other pages
         * it is null when passed to PageLeaveListener.
         */
        private PageShowCostTracker tabCallback;
        /**
         * Created in onCreateView; it receives forwarded parent scrolls, and the pause and resume
         * callbacks turn its navigation off and on.
         */
        private WebScrollHandler scrollHandler;
        /**
         * Built in onViewCreated, then either run at once or posted after 1000 ms;
         * onFragmentResume calls runOnce on it again.
         */
        private DelayedTask loadTask;
        /**
         * Read from KEY_INIT_SCROLL_Y. In expand mode the web view scrolls here once the page
         * finishes, and the value is then set to 0 so later page loads do not scroll again.
         */
        private int initScrollY;
        private NestedScrollView scrollView;

        private CustomWebView webView;
        private String currentTitle;

        /**
         * Set by the helper's page-change listener; it decides whether onViewCreated loads at once
         * or after a delay.
         */
        private boolean selected = false;
        private boolean expandMode = false;
        /**
         * Ensures the max-height exposure event is tracked at most once per fragment instance.
         */
        private boolean maxHeightReached = false;

        /**
         * Query parameters for the page, containing only eid and ordersn when non-empty and
         * serverid when positive. Example: eid "", serverid 12, ordersn "x" gives {serverid=12,
         * ordersn=x}. The arguments bundle must be set.
         */
        private Map<String, String> buildEquipParams() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15270)) {
                return (Map) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15270);
            }
            ThunderUtil.canTrace(15270);
            int serverId = getArguments().getInt("key_extra_serverid");
            String orderSn = getArguments().getString("key_game_order_sn");
            String eid = getArguments().getString("key_extra_eid");
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(eid)) {
                hashMap.put("eid", eid);
            }
            if (serverId > 0) {
                hashMap.put("serverid", "" + serverId);
            }
            if (!TextUtils.isEmpty(orderSn)) {
                hashMap.put("ordersn", orderSn);
            }
            return hashMap;
        }

        /**
         * Height cap for the page: 0, meaning no cap, in expand mode, otherwise the config value,
         * which callers compare with view heights in pixels.
         */
        private int getMaxScreenHeight(Context context) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class};
                if (ThunderUtil.canDrop(new Object[]{context}, argTypes, this, thunder, false, 15266)) {
                    return ((Integer) ThunderUtil.drop(new Object[]{context}, argTypes, this, thunder, false, 15266)).intValue();
                }
            }
            ThunderUtil.canTrace(15266);
            if (expandMode) {
                return 0;
            }
            return product.getConfig().equipDetailConfig.getMaxRenderScreenCount(context);
        }

        /**
         * 80% of the screen height minus 52 dp. Example: a 2000 px screen at density 3 gives 1600
         * - 156 = 1444.
         */
        private int getExpandedHeight() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15265)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15265)).intValue();
            }
            ThunderUtil.canTrace(15265);
            return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8d) - DisplayUtil.dp2px(mActivity, 52.0f);
        }

        /**
         * Adds the hidden "show all" bar at the bottom of the frame and a layout listener that
         * shows it once the web view reaches the cap minus 5 dp and that height holds steady. With
         * no cap (0 or less) nothing is added, and the cap is also stored as a tag on the web
         * view.
         */
        private void appendShowMoreUI(SizeLimitFrameLayout sizeLimitFrameLayout) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{SizeLimitFrameLayout.class};
                if (ThunderUtil.canDrop(new Object[]{sizeLimitFrameLayout}, argTypes, this, thunder, false, 15267)) {
                    ThunderUtil.dropVoid(new Object[]{sizeLimitFrameLayout}, argTypes, this, thunder, false, 15267);
                    return;
                }
            }
            ThunderUtil.canTrace(15267);
            int maxScreenHeight = getMaxScreenHeight(getContext());
            final int heightLimit = maxScreenHeight - DisplayUtil.dp2px(getContext(), 5.0f);
            if (maxScreenHeight <= 0) {
                return;
            }
            webView.setTag(R.id.tag_local_web_page_equip_detail_set_max_height, Integer.valueOf(heightLimit));
            LogHelper.h("EquipDetailTabFragment", "appendShowMoreUI.maxScreenHeight:" + maxScreenHeight);
            LayoutActivityInfoTabShowMoreBinding binding = LayoutActivityInfoTabShowMoreBinding.inflate(LayoutInflater.from(getContext()), sizeLimitFrameLayout, false);
            binding.getRoot().setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the bar sits at the bottom
            // centre over the web view.
            layoutParams.gravity = 81;
            sizeLimitFrameLayout.addView(binding.getRoot(), layoutParams);
            // On each layout the wanted state is VISIBLE when height >= heightLimit. Example: a
            // cap of 3000 with 5 dp = 15 px gives a limit of 2985, so 2985 shows the bar and 2984
            // hides it. Only a change from the bar's current state starts a stability check.
            webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public static Thunder thunder;

                @Override
                public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, argTypes, this, thunder, false, 15123)) {
                            ThunderUtil.dropVoid(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, argTypes, this, thunder, false, 15123);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15123);
                    // After onDestroyView the web view is null, so late layout callbacks stop
                    // here.
                    if (isFragmentDetach() || webView == null) {
                        return;
                    }
                    LogHelper.h("EquipDetailTabFragment", "onLayoutChange:" + view.getHeight());
                    final int showMoreVisibility = view.getHeight() >= heightLimit ? View.VISIBLE : View.GONE;
                    final int height = view.getHeight();
                    if (showMoreVisibility != binding.getRoot().getVisibility()) {
                        checkHeightStable(view, 0, height, new ResultCallback2<Boolean>() {
                            public static Thunder thunder;

                            @Override
                            public void onResult(Boolean bool) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{Boolean.class};
                                    if (ThunderUtil.canDrop(new Object[]{bool}, argTypes, this, thunder, false, 15380)) {
                                        ThunderUtil.dropVoid(new Object[]{bool}, argTypes, this, thunder, false, 15380);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(15380);
                                if (bool) {
                                    updateShowMoreVisibility(view, showMoreVisibility, height);
                                }
                            }
                        });
                    }
                }

                // The first time the bar is to become visible (0 is View.VISIBLE), tracks an
                // exposure event with the page title, the height, the limit and the equipment
                // parameters; visibility is then set only if it still differs.
                public void updateShowMoreVisibility(View view, int showMoreVisible, int height) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{view, new Integer(showMoreVisible), new Integer(height)}, argTypes, this, thunder, false, 15125)) {
                            ThunderUtil.dropVoid(new Object[]{view, new Integer(showMoreVisible), new Integer(height)}, argTypes, this, thunder, false, 15125);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15125);
                    LogHelper.h("EquipDetailTabFragment", "updateShowMoreVisibility:" + height);
                    if (!maxHeightReached && showMoreVisible == 0) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("tips_code", "detail_max_height_page_show");
                        hashMap.put("tips_content", "最大渲染高度的详情子页面");
                        hashMap.put("tips_banner", String.valueOf(getTitle2()));
                        hashMap.put("web_height", "" + height);
                        hashMap.put("web_height_limit", "" + heightLimit);
                        hashMap.put("equip_info", buildEquipParams().toString());
                        BaseLogEvent baseLogEvent = new BaseLogEvent("common_exposure", "", true);
                        baseLogEvent.addStringParams(hashMap);
                        EventTracker.getInstance().track(baseLogEvent);
                        maxHeightReached = true;
                    }
                    if (showMoreVisible != binding.getRoot().getVisibility()) {
                        binding.getRoot().setVisibility(showMoreVisible);
                    }
                }

                // reports TRUE once the height has stayed the same over several checks, FALSE as soon as it changes
                public void checkHeightStable(final View view, final int attempt, final int height, final ResultCallback2<Boolean> callback) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, ResultCallback2.class};
                        if (ThunderUtil.canDrop(new Object[]{view, new Integer(attempt), new Integer(height), callback}, argTypes, this, thunder, false, 15124)) {
                            ThunderUtil.dropVoid(new Object[]{view, new Integer(attempt), new Integer(height), callback}, argTypes, this, thunder, false, 15124);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15124);
                    if (isFragmentDetach() || webView == null) {
                        return;
                    }
                    // Six checks in all: attempts 0 to 4 each wait 10 ms and then retry with
                    // attempt + 1, and attempt 5 reports TRUE, so TRUE needs at least 50 ms of an
                    // unchanged height. If the fragment detaches or the web view goes null
                    // meanwhile, the callback is never called.
                    if (view.getHeight() != height) {
                        callback.onResult(Boolean.FALSE);
                    } else if (attempt < 5) {
                        ThreadUtils.getMainHandler().postDelayed(() -> retryCheckHeight(view, attempt, height, callback), 10L);
                    } else {
                        callback.onResult(Boolean.TRUE);
                    }
                }

                // Runs the next attempt of checkHeightStable after the 10 ms delay.
                private void retryCheckHeight(View view, int attempt, int height, ResultCallback2<Boolean> callback) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, ResultCallback2.class};
                        if (ThunderUtil.canDrop(new Object[]{view, new Integer(attempt), new Integer(height), callback}, argTypes, this, thunder, false, 15126)) {
                            ThunderUtil.dropVoid(new Object[]{view, new Integer(attempt), new Integer(height), callback}, argTypes, this, thunder, false, 15126);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15126);
                    checkHeightStable(view, attempt + 1, height, callback);
                }
            });
            // The bar's button opens the expanded dialog for this page.
            binding.btnShowAll.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 15177)) {
                            ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 15177);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15177);
                    showExpandedDialog();
                }
            });
            // Click tracking for the button, labelled with the button's text.
            ClickEvent.SHOW_ALL.bindView(binding.btnShowAll).withLabel(binding.btnShowAll.getText().toString());
            // The exposure event for the "show all" bar, tagged with the page title, is attached
            // to the bar's exposure layout.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("tips_code", "detail_show_all");
            hashMap.put("tips_content", "展示全部");
            hashMap.put("tips_banner", String.valueOf(getTitle2()));
            BaseLogEvent baseLogEvent = new BaseLogEvent("common_exposure", "", true);
            baseLogEvent.addStringParams(hashMap);
            binding.exposureLayout.setExposureTarget(baseLogEvent);
        }

        /**
         * Tracks a full-browse exposure for this page's title, and only when the title differs
         * from the last one tracked; since the title argument is fixed, a fragment tracks it at
         * most once. It is called when the web view can no longer scroll down.
         */
        private void currentTitleExposure() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15275)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15275);
                return;
            }
            ThunderUtil.canTrace(15275);
            if (getArguments() == null || TextUtils.equals(this.currentTitle, getArguments().getString("key_title"))) {
                return;
            }
            BaseLogEvent baseLogEvent = new BaseLogEvent("equip_exposure", "", true);
            this.currentTitle = getArguments().getString("key_title");
            baseLogEvent.putString("tab_name", this.currentTitle);
            baseLogEvent.putString("full_browse_flag", "1");
            EventTracker.getInstance().track(baseLogEvent);
        }

        /**
         * A new web view each time: in non-paged mode it always may intercept events, and in paged
         * mode only in expand mode. Its dispatcher's listeners are cleared so only those added in
         * onViewCreated apply.
         */
        private void initWebView() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15274)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15274);
                return;
            }
            ThunderUtil.canTrace(15274);
            if (product.isPagedTabMode()) {
                webView = new CustomWebView(this.getContext());
                if (expandMode) {
                    webView.setCanInterceptEvent(true);
                }
            } else {
                webView = new CustomWebView(this.getContext());
                webView.setCanInterceptEvent(true);
            }
            webView.getWebHookDispatcher().clearListeners();
        }

        /**
         * Resolves the html name to a product resource URL, appends the parameters through
         * UrlUtils.appendParams, and loads it; once the web view has been destroyed and set to
         * null it does nothing.
         */
        private void loadUrl(String htmlName, String identifier, Map<String, String> params) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class, String.class, Map.class};
                if (ThunderUtil.canDrop(new Object[]{htmlName, identifier, params}, argTypes, this, thunder, false, 15278)) {
                    ThunderUtil.dropVoid(new Object[]{htmlName, identifier, params}, argTypes, this, thunder, false, 15278);
                    return;
                }
            }
            ThunderUtil.canTrace(15278);
            LogHelper.h("EquipDetailTabFragment---loadUrl", getArguments().getString("key_title") + ":isFragmentVisible:" + isFragmentVisible());
            BaseWebView view = webView;
            if (view != null) {
                view.loadUrl(UrlUtils.appendParams(EquipUtil.getProductResource(htmlName, ProductFactory.getOrCreateFactory(identifier)), params));
            }
        }

        /**
         * Opens the expanded dialog with a copy of this page's arguments plus the expand flag and
         * a start scroll of max(cap - expanded height, 0). Example: cap 3000 and expanded height
         * 1444 give 1556, so the expanded window of 1444 px ends at 3000, where the capped page
         * stopped.
         */
        public void showExpandedDialog() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15268)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15268);
                return;
            }
            ThunderUtil.canTrace(15268);
            if (mActivity instanceof FragmentActivity) {
                Bundle bundle = new Bundle();
                bundle.putAll(getArguments());
                bundle.putBoolean("KEY_SHOW_IN_EXPAND_MODE", true);
                bundle.putInt("KEY_INIT_SCROLL_Y", Math.max(getMaxScreenHeight(this.mActivity) - getExpandedHeight(), 0));
                new EquipDetailTabFragmentExpandedDialog(bundle).show(((FragmentActivity) this.mActivity).getSupportFragmentManager(), "equip_detail_tab_expanded");
            }
        }

        /**
         * Forwards a parent scroll to the scroll handler; before onCreateView has created it, the
         * scroll is dropped.
         */
        public void onParentScroll(boolean isTabSticky, int scrollY, int offsetTop) {
            if (thunder != null) {
                Class cls = Boolean.TYPE;
                Class cls2 = Integer.TYPE;
                Class[] argTypes = new Class[]{cls, cls2, cls2};
                if (ThunderUtil.canDrop(new Object[]{new Boolean(isTabSticky), new Integer(scrollY), new Integer(offsetTop)}, argTypes, this, thunder, false, 15273)) {
                    ThunderUtil.dropVoid(new Object[]{new Boolean(isTabSticky), new Integer(scrollY), new Integer(offsetTop)}, argTypes, this, thunder, false, 15273);
                    return;
                }
            }
            ThunderUtil.canTrace(15273);
            WebScrollHandler webScrollHandler = this.scrollHandler;
            if (webScrollHandler != null) {
                webScrollHandler.onWebScrolled(isTabSticky, scrollY, offsetTop);
            }
        }

        /**
         * Page title from key_title, or null without arguments.
         */
        @Override
        public CharSequence getTitle2() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15276)) {
                return (CharSequence) ThunderUtil.drop(new Object[0], null, this, thunder, false, 15276);
            }
            ThunderUtil.canTrace(15276);
            if (getArguments() != null) {
                return getArguments().getString("key_title");
            }
            return null;
        }

        /**
         * Expand mode gets a frame fixed at getExpandedHeight (equal max and min height) and no
         * "show all" bar, while normal mode gets the bar from appendShowMoreUI. Any web view still
         * held from an earlier creation is destroyed before a new one is made.
         */
        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, bundle}, argTypes, this, thunder, false, 15264)) {
                    return (View) ThunderUtil.drop(new Object[]{layoutInflater, viewGroup, bundle}, argTypes, this, thunder, false, 15264);
                }
            }
            ThunderUtil.canTrace(15264);
            expandMode = this.getArguments().getBoolean("KEY_SHOW_IN_EXPAND_MODE");
            initScrollY = getArguments().getInt("KEY_INIT_SCROLL_Y");
            SizeLimitFrameLayout sizeLimitFrameLayout = new SizeLimitFrameLayout(getContext());
            sizeLimitFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (webView != null) {
                CbgViewUtil.destroyWebView(webView);
                webView = null;
            }
            initWebView();
            sizeLimitFrameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (expandMode) {
                int expandedHeight = getExpandedHeight();
                sizeLimitFrameLayout.setMaxHeight(expandedHeight);
                sizeLimitFrameLayout.setMinimumHeight(expandedHeight);
            } else {
                appendShowMoreUI(sizeLimitFrameLayout);
            }
            this.scrollHandler = WebScrollHandler.Companion.create(this, this.webView, expandMode);
            return sizeLimitFrameLayout;
        }

        /**
         * Destroying the web view and setting it to null makes the pending layout, height-check
         * and load callbacks stop, since each checks for null.
         */
        @Override
        public void onDestroyView() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15277)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15277);
                return;
            }
            ThunderUtil.canTrace(15277);
            super.onDestroyView();
            CbgViewUtil.destroyWebView(this.webView);
            this.webView = null;
        }

        @Override
        protected void onFragmentPause() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15272)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15272);
                return;
            }
            ThunderUtil.canTrace(15272);
            super.onFragmentPause();
            WebScrollHandler webScrollHandler = this.scrollHandler;
            if (webScrollHandler != null) {
                webScrollHandler.setNavigationEnabled(false);
            }
        }

        /**
         * Resuming forces the load task, so a page whose 1000 ms delayed load has not run yet
         * loads now.
         */
        @Override
        protected void onFragmentResume() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15271)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15271);
                return;
            }
            ThunderUtil.canTrace(15271);
            super.onFragmentResume();
            this.loadTask.runOnce(true);
            WebScrollHandler webScrollHandler = this.scrollHandler;
            if (webScrollHandler != null) {
                webScrollHandler.setNavigationEnabled(true);
            }
        }

        @Override
        public void onViewCreated(final View view, @Nullable Bundle bundle) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{view, bundle}, argTypes, this, thunder, false, 15269)) {
                    ThunderUtil.dropVoid(new Object[]{view, bundle}, argTypes, this, thunder, false, 15269);
                    return;
                }
            }
            ThunderUtil.canTrace(15269);
            super.onViewCreated(view, bundle);
            if (getArguments() == null) {
                return;
            }
            int i = getArguments().getInt("key_index");
            String tabKey = getArguments().getString("key_tab_key");
            if (i < 0) {
                webView.setVisibility(View.GONE);
            }
            // The title is stored on the web view under the tag_local_web_page_title id.
            webView.setTag(R.id.tag_local_web_page_title, this.getArguments().getString("key_title"));
            webView.setVisibility(View.VISIBLE);
            final String identifier = getArguments().getString("key_identifier");
            // descData is the whole equipment JSON that bindData stored under this cache key, and
            // it is inserted as raw object text in the script.
            String descData = StringCache.get(getArguments().getString("key_desc_cache_key"));
            StringBuilder sb = new StringBuilder();
            // Without a tab key the script is "javascript:setup({data:...,index:2" for index 2.
            // With one it is "javascript:setup({data:...,name:'skill',label:'<title>'" for key
            // skill. The height cap, when positive, adds ",web_height_limit:3000", and "});"
            // closes the script.
            if (TextUtils.isEmpty(tabKey)) {
                sb.append(String.format("javascript:setup({data:%s,index:%d", descData, Integer.valueOf(i)));
            } else {
                sb.append(String.format("javascript:setup({data:%s,name:'%s',label:'%s'", descData, tabKey, getArguments().getString("key_title")));
            }
            int maxScreenHeight = getMaxScreenHeight(getContext());
            if (maxScreenHeight > 0) {
                sb.append(",web_height_limit:");
                sb.append(maxScreenHeight);
            }
            sb.append("});");
            // The page path is "<identifier>/www/role.html".
            final String htmlPath = String.format("%s/www/%s", identifier, "role.html");
            WebViewListenerGroup createWebViewWithDefaults = WebViewFactory.INSTANCE.createWebViewWithDefaults(webView);
            createWebViewWithDefaults.addListener(new StaticTextWebHook(sb.toString()));
            // Each add at index 0 goes to the front, so once the prompt handler below is added the
            // list starts with it, then TabSelectBridge, MultiWebDialogWebHook and
            // EquipDescWebHook.
            createWebViewWithDefaults.getListeners().add(0, new EquipDescWebHook((Activity) getContext(), identifier));
            createWebViewWithDefaults.getListeners().add(0, new MultiWebDialogWebHook(getActivity()));
            createWebViewWithDefaults.getListeners().add(0, new TabSelectBridge());
            createWebViewWithDefaults.getListeners().add(new DefaultWebHandler() {
                public static Thunder thunder;

                @Override
                public void onScrollChanged(View view2, int i2, int i3, int i4, int i5) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{view2, new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5)}, argTypes, this, thunder, false, 15501)) {
                            ThunderUtil.dropVoid(new Object[]{view2, new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5)}, argTypes, this, thunder, false, 15501);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15501);
                    // A positive direction in canScrollVertically means down, so this fires once
                    // the web view is scrolled to its bottom.
                    if (!view2.canScrollVertically(1)) {
                        currentTitleExposure();
                    }
                }
            });
            createWebViewWithDefaults.getListeners().add(0, new DefaultWebHandler() {
                public static Thunder thunder;

                @Override
                public boolean onJsPrompt(String url, String message, String defaultValue) {
                    if (thunder != null) {
                        Class[] argTypes = {String.class, String.class, String.class};
                        if (ThunderUtil.canDrop(new Object[]{url, message, defaultValue}, argTypes, this, thunder, false, 15393)) {
                            return ((Boolean) ThunderUtil.drop(new Object[]{url, message, defaultValue}, argTypes, this, thunder, false, 15393)).booleanValue();
                        }
                    }
                    ThunderUtil.canTrace(15393);
                    // The page's "scroll_to_top" prompt scrolls the outer scroll view to the top
                    // and returns true; any other prompt goes to the default handling.
                    if ("scroll_to_top".equals(message) && scrollView != null) {
                        scrollView.scrollTo(0, 0);
                        return true;
                    }
                    return super.onJsPrompt(url, message, defaultValue);
                }
            });
            createWebViewWithDefaults.getListeners().add(new PageShowCostTracker.PageLeaveListener(tabCallback));
            createWebViewWithDefaults.getListeners().add(new AutoJsResourceHook());
            if (expandMode) {
                // In expand mode, when a page finishes and a start scroll is pending, the web view
                // scrolls there 250 ms later and the value is cleared. The first time this happens
                // for the app's settings a toast follows after another 250 ms, and the flag is set
                // before it so the toast appears once.
                createWebViewWithDefaults.addListener(new DefaultWebHandler() {
                    public static Thunder thunder;

                    @Override
                    public void onPageFinished(String url) {
                        if (thunder != null) {
                            Class[] argTypes = {String.class};
                            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 15293)) {
                                ThunderUtil.dropVoid(new Object[]{url}, argTypes, this, thunder, false, 15293);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15293);
                        if (initScrollY <= 0) {
                            return;
                        }
                        super.onPageFinished(url);
                        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                            public static Thunder thunder;

                            @Override
                            public void run() {
                                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15809)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15809);
                                    return;
                                }
                                ThunderUtil.canTrace(15809);
                                webView.scrollTo(0, initScrollY);
                                initScrollY = 0;
                                if (!AppSettings.getInstance().hasNotifyWebViewAutoExpanded.get()) {
                                    AppSettings.getInstance().hasNotifyWebViewAutoExpanded.set(Boolean.TRUE);
                                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                                        public static Thunder thunder;

                                        @Override
                                        public void run() {
                                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15508)) {
                                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15508);
                                                return;
                                            }
                                            ThunderUtil.canTrace(15508);
                                            ToastUtils.showCenterToast(getPageContext(), "已定位至刚刚浏览位置");
                                        }
                                    }, 250L);
                                }
                            }
                        }, 250L);
                    }
                });
            }
            webView.setWebHookDispatcher(createWebViewWithDefaults);
            // The parameters are built once and captured by the load task.
            final Map<String, String> buildEquipParams = buildEquipParams();
            LogHelper.h("EquipDetailTabFragment---onViewCreated", getArguments().getString("key_title") + ":isFragmentVisible:" + isFragmentVisible());
            this.loadTask = new DelayedTask(() -> EquipDetailTabFragment.this.loadUrl(htmlPath, identifier, buildEquipParams));
            // A selected page loads at once, and other pages load 1000 ms later or earlier on
            // resume.
            if (this.selected) {
                this.loadTask.runOnce(true);
            } else {
                this.loadTask.postDelayed(1000L, true);
            }
        }

        /**
         * Used by the "scroll_to_top" prompt handler; bindData sets it on each fragment.
         */
        public void setScrollView(NestedScrollView scrollView) {
            this.scrollView = scrollView;
        }
    }

    @Override
    public void onHelperVisible() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15861)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15861);
            return;
        }
        ThunderUtil.canTrace(15861);
        super.onHelperVisible();
    }

    /**
     * Replaces the tab lists only when tabs is non-null. An entry missing "label" or "key" is
     * logged, and entries after it still load; icons keep their original index. Example:
     * [{label:A,key:a},{label:B}] gives labels [A,B] and keys [a], so bindData passes no tab key
     * to any page.
     */
    @SuppressLint({"JSONGetValueError"})
    public void parseTabs(JSONArray tabs) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{tabs}, argTypes, this, thunder, false, 15858)) {
                ThunderUtil.dropVoid(new Object[]{tabs}, argTypes, this, thunder, false, 15858);
                return;
            }
        }
        ThunderUtil.canTrace(15858);
        if (tabs != null) {
            tabLabels = new ArrayList<>();
            tabKeys = new ArrayList<>();
            tabIconUrls = new HashMap<>();
            for (int i = 0; i < tabs.length(); i++) {
                try {
                    JSONObject jSONObject = tabs.getJSONObject(i);
                    tabLabels.add(jSONObject.getString("label"));
                    tabKeys.add(jSONObject.getString("key"));
                    if (jSONObject.optBoolean("show_icon")) {
                        tabIconUrls.put(i, jSONObject.optString("icon"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the whole equipment JSON in StringCache under the base helper's key, replaces the
     * pages with one fragment per label, sets up the score view, and then refreshes the pager and
     * the strips. parseTabs must have run, since tabLabels is read without a null check.
     */
    @Override
    public void bindData(final JSONObject equipDetail) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equipDetail}, argTypes, this, thunder, false, 15850)) {
                ThunderUtil.dropVoid(new Object[]{equipDetail}, argTypes, this, thunder, false, 15850);
                return;
            }
        }
        ThunderUtil.canTrace(15850);
        super.bindData(equipDetail);
        String cacheKey = getDescCacheKey();
        StringCache.put(cacheKey, equipDetail.toString());
        this.pagerAdapter.clearFragments();
        for (int i = 0; i < this.tabLabels.size(); i++) {
            String label = tabLabels.get(i);
            EquipDetailTabFragment equipDetailTabFragment = new EquipDetailTabFragment();
            if (i == 0) {
                equipDetailTabFragment.tabCallback = pageShowCostTracker;
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_title", label);
            bundle.putInt("key_index", i);
            // Keys go to pages only when every label has a key, keeping index and key matched.
            if (tabKeys.size() == tabLabels.size()) {
                bundle.putString("key_tab_key", tabKeys.get(i));
            }
            bundle.putString("key_identifier", product.getIdentifier());
            bundle.putString("key_desc_cache_key", cacheKey);
            bundle.putString("product", equipDetail.optString("product"));
            bundle.putInt("key_extra_serverid", equipDetail.optInt("serverid"));
            bundle.putString("key_game_order_sn", equipDetail.optString("game_ordersn"));
            bundle.putString("key_extra_eid", equipDetail.optString("eid"));
            equipDetailTabFragment.setArguments(bundle);
            equipDetailTabFragment.setScrollView(scrollView);
            pagerAdapter.addFragment(equipDetailTabFragment);
        }
        // When score data exists, both page strips get the adaptive red text selector and a zero
        // tab background id.
        if (setupEquipScore(equipDetail)) {
            this.tabLayout.setTabTextColors(DarkModeManager.instance.getAdaptiveColorStateList(this.mContext, R.color.tab_red_text_selector_new));
            resetTabBackground(this.tabLayout);
            this.syncTabLayout.setTabTextColors(DarkModeManager.instance.getAdaptiveColorStateList(this.mContext, R.color.tab_red_text_selector_new));
            resetTabBackground(this.syncTabLayout);
        }
        this.pagerAdapter.notifyDataSetChanged();
        // More than 4 tabs gives mode 0, TabLayout.MODE_SCROLLABLE, and otherwise mode 1,
        // MODE_FIXED; for example 5 tabs scroll and 4 share the width.
        int tabMode = tabLabels.size() > 4 ? 0 : 1;
        tabLayout.setTabMode(tabMode);
        postLoadTabIcons(tabLayout);
        ScrollCompatTabLayout scrollCompatTabLayout = this.syncTabLayout;
        if (scrollCompatTabLayout != null) {
            scrollCompatTabLayout.setTabMode(tabMode);
        }
        View view = this.equipNumberText;
        if (view != null) {
            // The equipment number row appears 1000 ms after binding.
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    TabEquipDetailHelper.this.updateEquipNumber(equipDetail);
                }
            }, 1000L);
        }
        postBindTabClicks();
    }

    /**
     * Only in paged-tab mode; posted so the tab views rebuilt by the adapter refresh exist before
     * their clicks are bound.
     */
    private void postBindTabClicks() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15851)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15851);
            return;
        }
        ThunderUtil.canTrace(15851);
        if (!product.isPagedTabMode()) {
            return;
        }
        this.tabLayout.post(new Runnable() {
            @Override
            public final void run() {
                TabEquipDetailHelper.this.bindTabClicks();
            }
        });
    }

    /**
     * Reads each tab's "view" field by reflection, tags the view with its index, and sets a click
     * listener that calls onTabReselectListener with the main strip. The loop returns at the first
     * null tab or null view, and a reflection failure is reported and that tab skipped.
     */
    private void bindTabClicks() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15872)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15872);
            return;
        }
        ThunderUtil.canTrace(15872);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            Class<?> cls = tabAt.getClass();
            try {
                Field declaredField = cls.getDeclaredField("view");
                declaredField.setAccessible(true);
                final View view = (View) declaredField.get(tabAt);
                if (view == null) {
                    return;
                }
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View view2) {
                        if (thunder != null) {
                            Class[] argTypes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{view2}, argTypes, this, thunder, false, 15832)) {
                                ThunderUtil.dropVoid(new Object[]{view2}, argTypes, this, thunder, false, 15832);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15832);
                        if (onTabReselectListener != null) {
                            onTabReselectListener.onClick(tabLayout);
                        }
                    }
                });
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
    }

    /**
     * Hidden means INVISIBLE rather than GONE, so the row keeps its space; with no number text
     * view it is always hidden.
     */
    public void setEquipNumberVisible(boolean visible) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, argTypes, this, thunder, false, 15857)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, argTypes, this, thunder, false, 15857);
                return;
            }
        }
        ThunderUtil.canTrace(15857);
        this.equipNumberLayout.setVisibility(this.equipNumberText == null || !visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Takes the pinned container, binds its strips to the shared pager, and hangs the
     * tab-reporting and page-change listeners off it; both detail activities get a top margin of
     * the toolbar height, plus the status bar when the toolbar is transparent. The container
     * starts INVISIBLE, and bindData and setupEquipScore need the strips found here.
     */
    public void bindSyncView(View root) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{root}, argTypes, this, thunder, false, 15844)) {
                ThunderUtil.dropVoid(new Object[]{root}, argTypes, this, thunder, false, 15844);
                return;
            }
        }
        ThunderUtil.canTrace(15844);
        this.syncContainer = root;
        this.syncTabLayout = (ScrollCompatTabLayout) root.findViewById(R.id.tab_layout_sync);
        if (this.mContext instanceof EquipDetailActivity) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            if (((EquipDetailActivity) this.mContext).isToolbarTransparent()) {
                marginLayoutParams.setMargins(0, ((EquipDetailActivity) this.mContext).getToolbarHeight() + ScreenUtils.getStatusBarHeight(this.mContext), 0, 0);
            } else {
                marginLayoutParams.setMargins(0, ((EquipDetailActivity) this.mContext).getToolbarHeight(), 0, 0);
            }
            root.setLayoutParams(marginLayoutParams);
        } else if (this.mContext instanceof EquipInfoActivity) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            if (((EquipInfoActivity) this.mContext).isToolbarTransparent()) {
                marginLayoutParams.setMargins(0, ((EquipInfoActivity) this.mContext).getToolbarHeight() + ScreenUtils.getStatusBarHeight(this.mContext), 0, 0);
            } else {
                marginLayoutParams.setMargins(0, ((EquipInfoActivity) this.mContext).getToolbarHeight(), 0, 0);
            }
            root.setLayoutParams(marginLayoutParams);
        }
        this.syncCategoryTabLayout = (TabLayout) root.findViewById(R.id.tab_layout_category_sync);
        this.syncTabLayout.setupWithViewPager(this.viewPager);
        this.syncTabLayout.setCompatOnScrollChangeListener(this.scrollChangeListener);
        postLoadTabIcons(this.syncTabLayout);
        this.syncContainer.setVisibility(View.INVISIBLE);
        // Both strips follow the same pager, so this listener sees every page change, whether from
        // a swipe or from either strip. TabLayout reports the unselected tab before the selected
        // one, so the old page is reported paused before the new one starts.
        this.syncTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Class[] argTypes = {TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 15138)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 15138);
                        return;
                    }
                }
                ThunderUtil.canTrace(15138);
                // The click callback fires only while the pinned container is showing.
                if (onTabClickListener != null && syncContainer.getVisibility() == View.VISIBLE) {
                    onTabClickListener.onClick(syncTabLayout);
                }
                reportTabSwitch(tab);
                EventTracker.getInstance().onPageStarted((Activity) mContext);
                reportTabExpose();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Class[] argTypes = {TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 15139)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 15139);
                        return;
                    }
                }
                ThunderUtil.canTrace(15139);
                reportTabSwitch(tab);
                EventTracker.getInstance().onPagePaused((Activity) mContext);
                reportTabExpose();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static Thunder thunder;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (thunder != null) {
                    Class[] argTypes = {Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 15491)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 15491);
                        return;
                    }
                }
                ThunderUtil.canTrace(15491);
                // Tells the listener whether the first page is now current, only in paged-tab or
                // tab-visibility mode.
                if (visibilityListener != null && (product.isPagedTabMode() || product.isTabVisibilityMode())) {
                    visibilityListener.onVisibilityChanged(position == 0);
                }
                Fragment item = pagerAdapter.getItem(position);
                if (item instanceof EquipDetailTabFragment) {
                    ((EquipDetailTabFragment) item).selected = position == pagerAdapter.getFragments().indexOf(item);
                    // Outside paged-tab mode, the page change scrolls the outer view to
                    // maxPageHeight 300 ms later, minus the category strip's height when that
                    // strip exists. The scroll view must be set by then.
                    if (!product.isPagedTabMode()) {
                        if (categoryTabLayout != null) {
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    scrollToMaxHeightWithTabs();
                                }
                            }, 300L);
                        } else {
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    scrollToMaxHeight();
                                }
                            }, 300L);
                        }
                    }
                }
            }

            private void scrollToMaxHeightWithTabs() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15493)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15493);
                    return;
                }
                ThunderUtil.canTrace(15493);
                scrollView.smoothScrollTo(0, TabEquipDetailHelper.this.maxPageHeight - categoryTabLayout.getHeight());
            }

            private void scrollToMaxHeight() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15492)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15492);
                    return;
                }
                ThunderUtil.canTrace(15492);
                scrollView.smoothScrollTo(0, TabEquipDetailHelper.this.maxPageHeight);
            }
        });
        // After 500 ms, maxPageHeight is seeded with the main strip's collapsed offset; the
        // container was just made INVISIBLE, so the offset is computed unless something has shown
        // it meanwhile. Example: strip at 900 with bars totalling 80 gives 821.
        this.tabLayout.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15890)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15890);
                    return;
                }
                ThunderUtil.canTrace(15890);
                TabEquipDetailHelper.this.maxPageHeight = Math.max(TabEquipDetailHelper.this.maxPageHeight, TabEquipDetailHelper.this.getCollapsedScrollOffset(false));
            }
        }, 500L);
    }

    /**
     * Reports the selected tab as started again, but only after onActivityPaused has recorded a
     * pause.
     */
    public void onActivityResumed(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 15840)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunder, false, 15840);
                return;
            }
        }
        ThunderUtil.canTrace(15840);
        if (!this.stopped) {
            return;
        }
        TabLayout.Tab selectedTab = getSelectedTab();
        if (selectedTab != null) {
            reportTabSwitch(selectedTab);
            EventTracker.getInstance().onPageStarted(activity);
            reportTabExpose();
        }
    }

    /**
     * Reports the selected tab's page as paused and marks the helper stopped; with no selected tab
     * nothing is reported and the flag is left as it was.
     */
    public void onActivityPaused(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 15841)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunder, false, 15841);
                return;
            }
        }
        ThunderUtil.canTrace(15841);
        TabLayout.Tab selectedTab = getSelectedTab();
        if (selectedTab != null) {
            reportTabSwitch(selectedTab);
            EventTracker.getInstance().onPagePaused(activity);
            reportTabExpose();
            this.stopped = true;
        }
    }
}
