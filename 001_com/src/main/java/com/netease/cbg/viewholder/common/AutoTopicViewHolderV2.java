/*
 * Shows a block of topic entries as a two-column grid and opens the matching equipment list when
 * one is tapped. createContainer returns a product-specific holder for yjwujian products; for
 * other products it returns a container whose generator calls createTopicView, which builds the
 * grid and constructs this holder. The constructor runs updateViewHolder, which takes one of two
 * paths. If the product config supports auto topics, it hands loading to an AutoTopicHelper.
 * Otherwise it binds the default factory's topic configs to a TopicAdapter and hides the view when
 * there are none. A grid tap runs only for a logged-in user: openTopicFromJson turns the topic's
 * "params" object into a Bundle, and startEquipList launches EquipListActivity with it.
 */
package com.netease.cbg.viewholder.common;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.xyqcbg.adapter.AutoTopicAdapter;
import com.netease.cbg.adapter.TopicAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.helper.AutoTopicHelper;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.yjwujian.autotopic.YjWuJianAutoTopicViewHolder;
import com.netease.cbg.viewholder.ProductContainerViewHolder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ViewLocationUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.widget.ExpandGridView;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTopicViewHolderV2 extends AbsViewHolder implements Refreshable {
    /**
     * Static hook read at the top of every method. When it is non-null and ThunderUtil.canDrop
     * accepts the call, the arguments go to ThunderUtil.drop or dropVoid and the method's own body
     * is skipped.
     */
    public static Thunder thunder;
    private GridView gridView;
    /**
     * Topic configs from the latest grid-path bind. The click runnable reads this field when it
     * runs, so a position indexes the list as of the most recent refresh.
     */
    private List<JSONObject> topicList;
    private ProductFactory dataSource;
    private AutoTopicHelper topicHelper;
    /**
     * Keeps the skin-change observer from being registered again when refresh re-runs
     * updateViewHolder.
     */
    private boolean skinObserverAdded;
    /**
     * The observer lambda reads this field instead of capturing a local. After a refresh it
     * therefore redraws the adapter that is currently shown, not the first one.
     */
    private TopicAdapter shownTopicAdapter;

    public AutoTopicViewHolderV2(View view, ProductFactory dataSource) {
        this(view, dataSource, null);
    }

    /**
     * indicator may be null. updateViewHolder creates a helper lazily when auto topics are
     * supported.
     */
    public AutoTopicViewHolderV2(View view, ProductFactory dataSource, AutoTopicHelper indicator) {
        super(view);
        this.topicHelper = indicator;
        this.dataSource = dataSource;
        // Runs after both fields are assigned, because updateViewHolder reads dataSource and
        // topicHelper.
        updateViewHolder();
    }

    /**
     * The event string is only passed to the hook. The redraw itself ignores it and just notifies
     * the adapter.
     */
    private static void refreshAdapter(final TopicAdapter topicAdapter, String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TopicAdapter.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{topicAdapter, type}, argTypes, null, thunder, true, 15567)) {
                ThunderUtil.dropVoid(new Object[]{topicAdapter, type}, argTypes, null, thunder, true, 15567);
                return;
            }
        }
        ThunderUtil.canTrace(15567);
        topicAdapter.notifyDataSetChanged();
    }

    private void openTopicFromJson(JSONObject topic) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{topic}, argTypes, this, thunder, false, 15561)) {
                ThunderUtil.dropVoid(new Object[]{topic}, argTypes, this, thunder, false, 15561);
                return;
            }
        }
        ThunderUtil.canTrace(15561);
        try {
            // A topic without a "params" JSON object throws JSONException. The catch prints the
            // stack trace, shows an error toast and skips navigation.
            Bundle params = JsonBundleUtils.jsonToBundle(topic.getJSONObject("params"));
            startEquipList(params, ScanAction.recoTopic);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastText(mContext, "专题配置错误");
        }

    }


    public static ProductContainerViewHolder createContainer(final ViewGroup parent, ProductFactory factory) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{parent, factory}, argTypes, null, thunder, true, 15563)) {
                return (ProductContainerViewHolder) ThunderUtil.drop(new Object[]{parent, factory}, argTypes, null, thunder, true, 15563);
            }
        }
        ThunderUtil.canTrace(15563);
        // The yjwujian path ignores this class entirely. For other products, the generator casts
        // its factory argument to ProductFactory and receives the container's data as object.
        if (factory.isYjwujian()) {
            return YjWuJianAutoTopicViewHolder.Companion.createViewHolder(parent);
        }
        return ProductContainerViewHolder.Companion.createWithGenerator(factory,
                (factory2, data) -> AutoTopicViewHolderV2.createTopicView(parent, (ProductFactory) factory2, data));
    }

    private static AbsViewHolder createTopicView(final ViewGroup parent, ProductFactory factory, Object object) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, ProductFactory.class, Object.class};
            if (ThunderUtil.canDrop(new Object[]{parent, factory, object}, argTypes, null, thunder, true, 15565)) {
                return (AbsViewHolder) ThunderUtil.drop(new Object[]{parent, factory, object}, argTypes, null, thunder, true, 15565);
            }
        }
        ThunderUtil.canTrace(15565);
        // The id lets updateViewHolder find the grid with findViewById after it has been wrapped
        // in a padding view.
        ExpandGridView gridView = new ExpandGridView(parent.getContext());
        gridView.setId(R.id.grid_auto_topic);
        gridView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(2);
        // The 1dp gaps between cells are added only for products that support auto topics, the
        // same flag that routes updateViewHolder to the helper.
        if (factory.getProductConfig().supportAutoTopic) {
            gridView.setHorizontalSpacing(DisplayUtil.dip2px(parent.getContext(), 1.0F));
            gridView.setVerticalSpacing(DisplayUtil.dip2px(parent.getContext(), 1.0F));
        }
        // padding_M goes in the slot that this code names bottom padding; the other three slots
        // are zero.
        int bottomPadding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M);
        ViewLocationUtils.ViewPadding viewPadding = new ViewLocationUtils.ViewPadding(0, 0, 0, bottomPadding);
        View rootView = ViewLocationUtils.wrapWithPadding(gridView, viewPadding);
        return new AutoTopicViewHolderV2(rootView, factory);
    }

    private void onTabChanged(final String tabName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tabName}, argTypes, this, thunder, false, 15566)) {
                ThunderUtil.dropVoid(new Object[]{tabName}, argTypes, this, thunder, false, 15566);
                return;
            }
        }
        ThunderUtil.canTrace(15566);
        // Only the product home tab triggers a load; any other tab name is ignored. Both steps are
        // null-guarded because each field is set on only one of the two updateViewHolder paths.
        if ("tab_product_home".equals(tabName)) {
            if (topicHelper != null) {
                topicHelper.loadIfNeeded();
            }
            if (gridView != null) {
                gridView.setFocusable(false);
            }
        }
    }

    public void startEquipList(Bundle queryParams, ScanAction scanAction) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{queryParams, scanAction}, argTypes, this, thunder, false, 15562)) {
                ThunderUtil.dropVoid(new Object[]{queryParams, scanAction}, argTypes, this, thunder, false, 15562);
                return;
            }
        }
        ThunderUtil.canTrace(15562);
        // Without a context nothing starts. A non-null context that is not a CbgBaseActivity makes
        // the cast below throw ClassCastException.
        if (mContext == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("key_query_params", queryParams);
        // The filter flag comes from this holder's own dataSource, even though the grid data comes
        // from the default factory.
        args.putBoolean("key_show_filter", dataSource.getProductConfig().filterEnabled.isEnabled());
        args.putParcelable("key_scan_action", scanAction);
        EquipListActivity.startActivity((CbgBaseActivity) mContext, args);
    }

    @Override
    protected final void updateViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15559)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15559);
            return;
        }
        ThunderUtil.canTrace(15559);
        // Auto-topic path: the helper is built once and reused. Each call still runs loadIfNeeded,
        // and the grid code below is skipped.
        if (dataSource.getProductConfig().supportAutoTopic) {
            if (topicHelper == null) {
                topicHelper = new AutoTopicHelper(this.mContext, mView, new AutoTopicAdapter(this.mContext),
                        ProductFactory.getDefaultFactory(), mOwner);
            }
            topicHelper.loadIfNeeded();
            return;
        }
        gridView = (GridView) findViewById(R.id.grid_auto_topic);
        final TopicAdapter topicAdapter = new TopicAdapter(this.mContext);
        topicList = ProductFactory.getDefaultFactory().getProductConfig().getTopicConfigs();
        // A null or empty list hides the whole block. A later refresh that finds topics makes it
        // visible again.
        if (CollectionUtils.isEmpty(topicList)) {
            setVisibility(View.GONE, mView);
            return;
        }
        setVisibility(View.VISIBLE, mView);
        topicAdapter.setDatas(topicList);
        gridView.setAdapter(topicAdapter);
        topicAdapter.notifyDataSetChanged();
        shownTopicAdapter = topicAdapter;
        // The skin-change redraw is registered once, only when the context is a LifecycleOwner,
        // and redraws the latest topic adapter.
        if (!skinObserverAdded && this.mContext instanceof LifecycleOwner) {
            skinObserverAdded = true;
            BikeHelper.instance.observe("key_change_skin_event",
                    (LifecycleOwner) this.mContext, (String s) -> refreshAdapter(shownTopicAdapter, s));
        }
        // A new listener replaces the previous one on every grid-path update.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, argTypes, this, thunder, false, 15656)) {
                        ThunderUtil.dropVoid(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, argTypes, this, thunder, false, 15656);
                        return;
                    }
                }
                ThunderUtil.canTrace(15656);
                // Taps are dropped when the context is not a CbgBaseActivity. runIfLoggedIn
                // decides whether and when the runnable runs.
                if (AutoTopicViewHolderV2.this.mContext instanceof CbgBaseActivity) {
                    ((CbgBaseActivity) AutoTopicViewHolderV2.this.mContext).runIfLoggedIn(new Runnable() {
                        public static Thunder thunder;

                        @Override
                        public void run() {
                            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15556)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15556);
                                return;
                            }
                            ThunderUtil.canTrace(15556);
                            // The emptiness check is repeated when the runnable runs, because
                            // topicList may have been replaced between the tap and this point.
                            if (!CollectionUtils.isEmpty(topicList)) {
                                openTopicFromJson(topicList.get(position));
                                EventTracker.getInstance().track(ClickEvent.MAIN_3);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void refresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15564)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15564);
            return;
        }
        ThunderUtil.canTrace(15564);
        // Re-runs the whole bind, so the auto-topic flag and the topic list are read fresh each
        // time.
        updateViewHolder();
    }

    @Override
    public void registerEvent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15560)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15560);
            return;
        }
        ThunderUtil.canTrace(15560);
        // The tab-switch event delivers the tab name to onTabChanged.
        register("key_switch_fragment_event", (String s) -> onTabChanged(s));
    }
}
