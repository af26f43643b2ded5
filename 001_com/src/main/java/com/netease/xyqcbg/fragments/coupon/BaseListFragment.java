/*
 * Template for a fragment that shows a paged list in a FlowListView. onViewCreated calls
 * initFlowListView, which finds the list, applies fixed styling and then runs the subclass hooks
 * in a set order: setupEmptyView, setupLoadFinishTip, createAdapter, configureAdapter,
 * createFlowListConfig, createRequestConfig. It then hands the request to the loader and the
 * loader to the list. A data source given to setDataSource before the view exists becomes the
 * adapter's select callback. Loading starts through showAllLoaded, either at the end of
 * initFlowListView or in onActivityCreated, depending on shouldLoadImmediately.
 */
package com.netease.xyqcbg.fragments.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.xyqcbg.adapter.BaseCouponAdapter;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.List;

import org.json.JSONObject;

import app.callback.CouponSelectCallback;
import app.collect.PagedEquipLoader;
import data.ListDataCallback;

public abstract class BaseListFragment<T, E extends BaseCouponAdapter>
        extends CbgBaseFragment
        implements AdapterView.OnItemClickListener, ListDataCallback<T> {
    // When set, calls may be diverted through ThunderUtil instead of running the body below.
    public static Thunder sThunder;

    /**
     * Null until initFlowListView runs; the adapter, loader and request fields below are also
     * filled there.
     */
    protected FlowListView flowListView;
    protected BasePopupWindow.OnDismissListener popupMenu;
    protected E adapter;
    protected PagedEquipLoader flowListConfig;
    protected CbgRequestBuilder requestConfig;
    /**
     * Read only once in this class, in initFlowListView. A value set after the view is built does
     * not reach the adapter.
     */
    protected CouponSelectCallback<T> dataSource;

    private void initFlowListView() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24327)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 24327);
            return;
        }
        ThunderUtil.canTrace(24327);
        // The subclass layout must contain flow_listview; if it is missing, setup fails at once
        // with an exception rather than with later null errors.
        flowListView = (FlowListView) findViewById(R.id.flow_listview);
        if (flowListView == null) {
            throw new RuntimeException("this page must have a FlowListView whose id is flow_listview");
        }
        // dpToPx needs a context, so a detached fragment stops here with the adapter, loader and
        // request still null.
        if (getContext() == null) {
            return;
        }
        flowListView.getListView().setDividerHeight(0);
        // With clipToPadding off, rows can draw into the 10dp bottom padding while scrolling, and
        // the padding still leaves a gap below the last item.
        flowListView.getListView().setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 10.0F));
        flowListView.getListView().setClipToPadding(false);
        flowListView.getListView().setClipChildren(false);
        flowListView.setOnItemClickListener(this);

        // Both hooks run before the adapter is created, so they must not rely on the adapter
        // field.
        setupEmptyView(flowListView);
        setupLoadFinishTip(flowListView);

        adapter = createAdapter();
        if (adapter == null) {
            throw new RuntimeException("Adapter must not be null...");
        }
        if (dataSource != null) {
            adapter.setSelectCallback(dataSource);
        }
        // Runs after the select callback is attached, so a subclass can adjust an adapter that is
        // already wired.
        configureAdapter(adapter);

        flowListConfig = createFlowListConfig(adapter);
        if (flowListConfig == null) {
            throw new RuntimeException("FlowListConfig must not be null...");
        }
        // The request is created last so it can read state set by the earlier hooks. A null from
        // any factory aborts with an exception.
        requestConfig = createRequestConfig();
        if (requestConfig == null) {
            throw new RuntimeException("RequestConfig must not be null...");
        }
        flowListConfig.setRequest(requestConfig);
        flowListView.setConfig(flowListConfig);
        // the others load once the activity is created
        if (shouldLoadImmediately()) {
            flowListView.showAllLoaded();
        }
    }

    @Override
    public boolean onItemLongClickable() {
        return false;
    }

    @Override
    public void onDataLoaded(List<T> data, JSONObject extraData) {
    }

    protected void configureAdapter(E adapter) {
    }

    protected void setupEmptyView(FlowListView flowListView) {
    }

    protected void setupLoadFinishTip(FlowListView flowListView) {
    }

    /**
     * Default false, which defers loading to onActivityCreated. The two checks of this method are
     * complements, so a constant answer starts loading in exactly one of the two places.
     */
    protected boolean shouldLoadImmediately() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24326)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, sThunder, false, 24326);
                return;
            }
        }
        ThunderUtil.canTrace(24326);
        super.onActivityCreated(savedInstanceState);
        if (!shouldLoadImmediately()) {
            flowListView.showAllLoaded();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 24325)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this, sThunder, false, 24325);
                return;
            }
        }
        ThunderUtil.canTrace(24325);
        super.onViewCreated(view, savedInstanceState);
        // super runs first so the fragment's view exists for findViewById in initFlowListView.
        initFlowListView();
    }

    protected abstract E createAdapter();

    protected abstract PagedEquipLoader createFlowListConfig(E adapter);

    protected abstract CbgRequestBuilder createRequestConfig();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setPopupMenu(BasePopupWindow.OnDismissListener popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Must be called before onViewCreated, because initFlowListView reads the value only once.
     */
    public void setDataSource(CouponSelectCallback<T> dataSource) {
        this.dataSource = dataSource;
    }
}
