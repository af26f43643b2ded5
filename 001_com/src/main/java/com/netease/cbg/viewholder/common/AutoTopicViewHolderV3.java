/*
 * Shows a rounded, titled block of topic entries inflated from a layout and opens the equipment
 * list for a tapped topic. createContainer always wraps createTopicView in a generator;
 * createTopicView inflates the layout, adjusts corners and grid spacing for party products, adds
 * padding and constructs the holder. The constructor calls updateViewHolder, which first loads the
 * title decorations when the layout has them. If auto topics are supported, it delegates to an
 * AutoTopicHelper built with AutoTopicAdapterV5 and this holder's factory. Otherwise it binds the
 * default factory's topic configs to a grid. Taps go through onTopicItemClick, runIfLoggedIn,
 * openTopicAt and openTopicJson to startEquipList, and a login-state event resets the helper and
 * reloads it.
 */
package com.netease.cbg.viewholder.common;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.adapter.AutoTopicAdapterV5;
import com.netease.cbg.adapter.TopicAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.helper.AutoTopicHelper;
import com.netease.cbg.helper.TitleDecorateHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.ProductContainerViewHolder;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ViewLocationUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTopicViewHolderV3 extends AbsViewHolder implements Refreshable {
    /**
     * Static hook checked at the top of each method. When it is set and ThunderUtil.canDrop
     * accepts the call, the call goes to ThunderUtil.drop or dropVoid and the body is skipped.
     */
    public static Thunder thunder;
    /**
     * Either passed into the constructor or created lazily by updateViewHolder on the auto-topic
     * path. It stays null on the grid path.
     */
    public AutoTopicHelper topicHelper;
    private final ProductFactory dataSource;

    public AutoTopicViewHolderV3(View view, ProductFactory dataSource) {
        this(view, dataSource, null);
    }

    public AutoTopicViewHolderV3(View view, ProductFactory dataSource, AutoTopicHelper indicator) {
        super(view);
        this.dataSource = dataSource;
        this.topicHelper = indicator;
        // Runs last so that dataSource and topicHelper are already assigned when updateViewHolder
        // reads them.
        updateViewHolder();
    }

    private void openTopicJson(final JSONObject topic) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{topic}, argTypes, this, thunder2, false, 15661)) {
                ThunderUtil.dropVoid(new Object[]{topic}, argTypes, this, thunder, false, 15661);
                return;
            }
        }
        ThunderUtil.canTrace(15661);
        try {
            // A missing or non-object "params" entry throws JSONException. The catch prints it and
            // shows an error toast instead of opening the list.
            Bundle params = JsonBundleUtils.jsonToBundle(topic.getJSONObject("params"));
            startEquipList(params, ScanAction.recoTopic);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastText(mContext, "专题配置错误");
        }
    }

    public static ProductContainerViewHolder createContainer(final ViewGroup parent) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, null, thunder2, true, 15664)) {
                return (ProductContainerViewHolder) ThunderUtil.drop(new Object[]{parent}, argTypes, null, thunder, true, 15664);
            }
        }
        ThunderUtil.canTrace(15664);
        // Unlike the factory-based variant there is no product check here. The product factory
        // comes from the generator's first argument, cast to ProductFactory.
        return ProductContainerViewHolder.Companion.createFromGenerator(
                (factory2, data) -> AutoTopicViewHolderV3.createTopicView(parent, (ProductFactory) factory2, data));
    }

    private static AbsViewHolder createTopicView(final ViewGroup parent, ProductFactory factory, Object object) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, ProductFactory.class, Object.class};
            if (ThunderUtil.canDrop(new Object[]{parent, factory, object}, argTypes, null, thunder2, true, 15665)) {
                return (AbsViewHolder) ThunderUtil.drop(new Object[]{parent, factory, object}, argTypes, null, thunder, true, 15665);
            }
        }
        ThunderUtil.canTrace(15665);
        // The view is inflated with attachToRoot false, so the container stays responsible for
        // adding it to parent.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_home_auto_topic_layout, parent, false);
        // The corner radius is applied only when the inflated root is a RoundLinearLayout. It is 0
        // for most products and 10dp for party products. Party products also hide the title, clear
        // the grid padding and use 1dp cell gaps.
        if (rootView instanceof RoundLinearLayout) {
            int corner = 0;
            if (factory.isParty()) {
                corner = DisplayUtil.dip2px(parent.getContext(), 10.0F);
                rootView.findViewById(R.id.layout_title).setVisibility(View.GONE);
                GridView gridView = (GridView) rootView.findViewById(R.id.grid_auto_topic);
                gridView.setPadding(0, 0, 0, 0);
                gridView.setVerticalSpacing(DisplayUtil.dip2px(parent.getContext(), 1.0F));
                gridView.setHorizontalSpacing(DisplayUtil.dip2px(parent.getContext(), 1.0F));
            }
            ((RoundLinearLayout) rootView).setCornerRadius(corner);
        }
        int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L);
        // padding_L fills three of the four slots; the third slot is zero.
        ViewLocationUtils.ViewPadding viewPadding = new ViewLocationUtils.ViewPadding(padding, padding, 0, padding);
        View rootView2 = ViewLocationUtils.wrapWithPadding(rootView, viewPadding);
        return new AutoTopicViewHolderV3(rootView2, factory);
    }

    /**
     * The argument is not used. reset followed by loadIfNeeded forces a fresh load, and nothing
     * happens on the grid path where topicHelper is null.
     */
    private void onLoginStateChanged(String userTriggered) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{userTriggered}, argTypes, this, thunder2, false, 15666)) {
                ThunderUtil.dropVoid(new Object[]{userTriggered}, argTypes, this, thunder, false, 15666);
                return;
            }
        }
        ThunderUtil.canTrace(15666);
        if (topicHelper != null) {
            topicHelper.reset();
            topicHelper.loadIfNeeded();
        }
    }

    private void openTopicAt(List list, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{list, Integer.valueOf(position)}, argTypes, this, thunder, false, 15668)) {
                ThunderUtil.dropVoid(new Object[]{list, Integer.valueOf(position)}, argTypes, this, thunder, false, 15668);
                return;
            }
        }
        ThunderUtil.canTrace(15668);
        // A null or empty list does nothing. Otherwise the element at position is cast to
        // JSONObject. The click is tracked after openTopicJson returns, including when it only
        // showed the config-error toast.
        if (!CollectionUtils.isEmpty(list)) {
            openTopicJson((JSONObject) list.get(position));
            EventTracker.getInstance().track(ClickEvent.MAIN_3);
        }
    }

    private void onTopicItemClick(final List list, AdapterView adapterView, View view, final int position, long id) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{list, adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, argTypes, this, thunder, false, 15667)) {
                ThunderUtil.dropVoid(new Object[]{list, adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, argTypes, this, thunder, false, 15667);
                return;
            }
        }
        ThunderUtil.canTrace(15667);
        // Clicks are ignored unless the context is a CbgBaseActivity, and the topic opens only
        // once runIfLoggedIn runs the runnable. adapterView, view and id are used only by the
        // hook.
        if (mContext instanceof CbgBaseActivity) {
            ((CbgBaseActivity) mContext).runIfLoggedIn(new Runnable() {
                @Override
                public void run() {
                    openTopicAt(list, position);
                }
            });
        }
    }

    @Override
    public void refresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15662)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15662);
            return;
        }
        ThunderUtil.canTrace(15662);
        // Re-runs the full bind, including the decoration load and the auto-topic check.
        updateViewHolder();
    }

    @Override
    protected void registerEvent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15660)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15660);
            return;
        }
        ThunderUtil.canTrace(15660);
        // The login-state event's string is forwarded to onLoginStateChanged, which ignores it.
        register("login_state_changed", (String userTriggered) -> onLoginStateChanged(userTriggered));
    }

    @Override
    public void updateViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15659)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15659);
            return;
        }
        ThunderUtil.canTrace(15659);
        // Decorations load on every update when the left decoration view exists. The right view is
        // looked up without its own null check.
        if (findViewById(R.id.iv_decorate_left2) != null) {
            new TitleDecorateHelper((ImageView) findViewById(R.id.iv_decorate_left2),
                    (ImageView) findViewById(R.id.iv_decorate_right2)).load();
        }

        // Auto-topic path: the helper is built once with this holder's own factory, then
        // loadIfNeeded runs on each update and the grid code is skipped.
        if (dataSource.getProductConfig().supportAutoTopic) {
            if (topicHelper == null) {
                topicHelper = new AutoTopicHelper(mContext, mView, new AutoTopicAdapterV5(mContext),
                        this.dataSource, mOwner);
            }
            topicHelper.loadIfNeeded();
            return;
        }
        GridView gridView = (GridView) findViewById(R.id.grid_auto_topic);
        final TopicAdapter topicAdapter = new TopicAdapter(mContext);
        // Kept as a local so that each update's click listener captures its own list. A refresh
        // then installs a new listener with the new list.
        final List topicList = ProductFactory.getDefaultFactory().getProductConfig().getTopicConfigs();
        // An empty or null topic list hides the whole block. A later refresh that finds topics
        // shows it again.
        if (CollectionUtils.isEmpty(topicList)) {
            setVisibility(View.GONE, mView);
            return;
        }
        setVisibility(View.VISIBLE, mView);
        topicAdapter.setDatas(topicList);
        gridView.setAdapter(topicAdapter);
        topicAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                onTopicItemClick(topicList, adapterView, view, position, id);
            }
        });
    }

    public void startEquipList(Bundle queryParams, ScanAction scanAction) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] argTypes = new Class[]{Bundle.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{queryParams, scanAction}, argTypes, this, thunder2, false, 15663)) {
                ThunderUtil.dropVoid(new Object[]{queryParams, scanAction}, argTypes, this, thunder, false, 15663);
                return;
            }
        }
        ThunderUtil.canTrace(15663);
        // Nothing starts without a context. A context that is not a CbgBaseActivity makes the cast
        // below throw ClassCastException.
        if (mContext == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("key_query_params", queryParams);
        // The filter flag comes from this holder's dataSource, while the grid path's topics come
        // from the default factory.
        args.putBoolean("key_show_filter", dataSource.getProductConfig().filterEnabled.isEnabled());
        args.putParcelable("key_scan_action", scanAction);
        EquipListActivity.startActivity((CbgBaseActivity) mContext, args);
    }
}
