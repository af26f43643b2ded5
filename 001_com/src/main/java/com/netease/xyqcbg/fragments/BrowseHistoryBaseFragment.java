/*
 * Fills a FlowListView from the product's session store. initListView connects the adapter, the
 * HistoryLoader and the list. Whenever the list asks the loader for a page, loadHistoryEquips
 * reads the whole history on a background thread. It then hands the result back as page one, which
 * is also the last page, so the list never asks for more.
 */
package com.netease.xyqcbg.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListHelper;
import com.netease.cbgbase.widget.FlowListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the "recently viewed" lists: the product's browse history (kept on the device) in one
 * FlowListView page. Subclasses choose the layout, the row click and what clearing does
 * (onFilterRefresh, started from the toolbar's edit item).
 */
public abstract class BrowseHistoryBaseFragment extends CbgBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * A handler on the main looper, for subclasses to post UI work.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected FlowListView flowListView;
    protected EquipAdapter equipAdapter;
    /**
     * Assigned in onViewCreated; until then loadHistoryEquips does nothing.
     */
    protected ProductContext productFactory;
    private HistoryLoader historyLoader;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productFactory = getProductFactory();
        flowListView = view.findViewById(R.id.flow_listview);
        // When the layout has no flow_listview, one is created and added to the root view, which
        // must then be a ViewGroup.
        if (flowListView == null) {
            flowListView = new FlowListView(view.getContext());
            ((ViewGroup) view).addView(flowListView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs after flowListView is set, because initListView uses it directly.
        initListView();
    }

    protected void initListView() {
        equipAdapter = new EquipAdapter(getContext());
        // The loader owns the adapter; setConfig lets the list start its page requests through it.
        historyLoader = new HistoryLoader();
        historyLoader.setAdapter(equipAdapter);
        flowListView.setConfig(historyLoader);
        flowListView.setOnItemClickListener(this);
        flowListView.setOnItemLongClickListener(this);
    }

    /** The toolbar's edit item clears the history (onFilterRefresh). */
    protected void initToolbarMenu() {
        // Without a menuHelper the edit item gets no handler.
        if (menuHelper != null) {
            menuHelper.setEditClickListener(item -> {
                onFilterRefresh();
                return true;
            });
        }
    }

    /**
     * Does nothing here; subclasses decide what clearing means.
     */
    protected void onFilterRefresh() {
    }

    /** Reads the history off the main thread and shows it as the list's only page. */
    protected void loadHistoryEquips() {
        // Covers calls made before onViewCreated has set the loader and the product.
        if (historyLoader == null || productFactory == null) {
            return;
        }
        // Captured in a local so the background read keeps using this product even if the field
        // changes.
        final ProductContext product = productFactory;
        new AsyncTask<Void, Void, List<Equip>>() {
            @Override
            protected List<Equip> doInBackground(Void... voids) {
                // This read runs on a worker thread.
                return product.getSessionStore().getEquips();
            }

            @Override
            protected void onPostExecute(List<Equip> equips) {
                // The fragment may have been detached during the read; in that case the result is
                // dropped.
                if (isAdded()) {
                    historyLoader.deliver(equips);
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private class HistoryLoader extends FlowListHelper.FlowListAdapterHelper<Equip> {
        HistoryLoader() {
            super(BrowseHistoryBaseFragment.this.getContext());
        }

        /**
         * Ignores the page number; every request reloads the full history.
         */
        @Override
        public void loadPage(int page) {
            loadHistoryEquips();
        }

        void deliver(List<Equip> equips) {
            // Forces the delivered data to count as page one, so it replaces the rows shown
            // before.
            requestPage = 1;
            JSONObject page = new JSONObject();
            try {
                // One page in total and marked last, so the list stops asking for further pages.
                page.put("total_pages", 1).put("is_last_page", true);
            } catch (JSONException ignored) {
                // fixed keys and values
            }
            onPageLoaded(equips, page);
        }
    }
}
