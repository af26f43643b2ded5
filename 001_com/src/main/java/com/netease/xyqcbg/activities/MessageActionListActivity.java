/*
 * Lists hot-action advertisements with pull-to-refresh. getData reads the list from AppComponent's
 * config and passes it to showActions. showActions posts a task on loadingView that runs 500 ms
 * later: it hides the loading view, stops the refresh spinner, and shows either the empty view or
 * the list. The first non-empty list creates the adapter and its click handler, and later lists
 * replace the adapter's data. onRefresh simply repeats getData, so a pull re-reads the same config
 * source. initView must run before getData, because the posted task uses the views it finds.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.xyqcbg.adapter.MsgHotActionAdapter;
import com.netease.xyqcbg.common.AppComponent;

import pulltorefresh.OnRefreshListener;

import java.util.List;

public class MessageActionListActivity extends CbgBaseActivity implements OnRefreshListener {
    /**
     * When set and canDrop accepts a call, that method's body is replaced by ThunderUtil.dropVoid;
     * otherwise canTrace runs and the body executes.
     */
    public static Thunder thunder;
    /**
     * Null until the first non-empty list is shown.
     */
    private MsgHotActionAdapter adapter;
    private View emptyView;
    private View loadingView;
    private RecyclerView recyclerView;
    private CbgRefreshLayout refreshLayout;

    private void showActions(final List<Advertise> advertises) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{advertises}, new Class[]{List.class}, this, thunder, false, 22670)) {
            ThunderUtil.dropVoid(new Object[]{advertises}, new Class[]{List.class}, this, thunder, false, 22670);
            return;
        }
        ThunderUtil.canTrace(22670);
        // The 500 ms delay keeps the loading view and spinner visible at least that long. Each
        // call posts its own task, so two refreshes within 500 ms apply their lists one after
        // another.
        this.loadingView.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23118)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23118);
                    return;
                }
                ThunderUtil.canTrace(23118);
                MessageActionListActivity.this.loadingView.setVisibility(View.GONE);
                MessageActionListActivity.this.refreshLayout.setRefreshing(false);
                // For a null or empty list the adapter is not touched: its old data stays but the
                // list is hidden behind the empty view.
                if (advertises == null || advertises.size() == 0) {
                    MessageActionListActivity.this.emptyView.setVisibility(View.VISIBLE);
                    MessageActionListActivity.this.recyclerView.setVisibility(View.GONE);
                    return;
                }
                MessageActionListActivity.this.emptyView.setVisibility(View.GONE);
                MessageActionListActivity.this.recyclerView.setVisibility(View.VISIBLE);
                if (MessageActionListActivity.this.adapter == null) {
                    MessageActionListActivity messageActionListActivity = MessageActionListActivity.this;
                    MessageActionListActivity messageActionListActivity2 = MessageActionListActivity.this;
                    messageActionListActivity.adapter = new MsgHotActionAdapter(messageActionListActivity2, advertises);
                    MessageActionListActivity.this.recyclerView.setAdapter(MessageActionListActivity.this.adapter);
                    // The click handler is attached once, together with the adapter. It reads
                    // adapter.getDatas at click time, so it sees data replaced by later setDatas
                    // calls.
                    MessageActionListActivity.this.adapter.setOnItemClickListener(new RvMultiTypeAdapter.OnItemClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{view, holder, new Integer(position)}, new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE}, this, thunder, false, 22722)) {
                                ThunderUtil.dropVoid(new Object[]{view, holder, new Integer(position)}, new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE}, this, thunder, false, 22722);
                                return;
                            }
                            ThunderUtil.canTrace(22722);
                            // Null entries in the list are skipped on click rather than launched.
                            Advertise advertise = (Advertise) MessageActionListActivity.this.adapter.getDatas().get(position);
                            if (advertise != null) {
                                AdLauncher.getInstance().launch(MessageActionListActivity.this.getContext(), advertise);
                            }
                        }
                    });
                    return;
                }
                // Later lists replace the whole data set and trigger a full redraw, not per-item
                // updates.
                MessageActionListActivity.this.adapter.setDatas(advertises);
                MessageActionListActivity.this.adapter.notifyDataSetChanged();
            }
        }, 500L);
    }

    private void getData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22669)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22669);
            return;
        }
        ThunderUtil.canTrace(22669);
        // The config list is passed through as returned, with no copy or filtering here.
        showActions(AppComponent.getInstance().getConfig().getHotActions());
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22668)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22668);
            return;
        }
        ThunderUtil.canTrace(22668);
        this.refreshLayout = (CbgRefreshLayout) findViewById(R.id.swipe_layout);
        // The activity is its own refresh listener, so a pull calls onRefresh below.
        this.refreshLayout.setOnRefreshListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_hot_action);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.recyclerView.setHasFixedSize(true);
        this.emptyView = findViewById(R.id.empty_view);
        this.loadingView = findViewById(R.id.message_loading_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22667)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22667);
                return;
            }
        }
        ThunderUtil.canTrace(22667);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views.
        setContentView(R.layout.activity_hot_action);
        setupToolbar();
        initView();
        getData();
    }

    @Override
    public void onRefresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22671)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22671);
            return;
        }
        ThunderUtil.canTrace(22671);
        // A refresh re-reads the config list; stopping the spinner happens in the delayed task
        // posted by showActions.
        getData();
    }
}
