/*
 * Shows the current anchor's highlight playbacks in a two-column grid. onViewCreated registers on
 * the EventBus and builds the grid and its state controller. The first MicQueueEvent of type 1
 * reads the anchor id and triggers one request through a lazily created HighlightRequester.
 * showHighlights rebuilds the shared item list and posts message 1001 to the handler, or shows the
 * empty state. onDestroyView unregisters from the bus and cancels any requester.
 */
package com.netease.ccdsroomsdk.activity.highlights;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.config.mode.ModeConfig;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.net.callback.RequestCallback;
import com.netease.cc.roomdata.micqueue.MicQueueEvent;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.RecyclerViewUtil;
import com.netease.cc.utils.CatchLayoutCrashGridLayoutManager;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.activity.msgarea.MsgAreaController;
import com.netease.ccdsroomsdk.controller.highlight.model.LivePlaybackModel;
import com.netease.ccdsroomsdk.core.highlight.HighlightRequester;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HighlightsFragment extends BaseRxFragment {

    private String anchorId;
    HighlightsAdapter adapter;
    /**
     * The adapter is given this same list, so showHighlights changes it in place rather than
     * building a new adapter.
     */
    List<HighlightItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    MsgAreaController msgAreaController;
    /**
     * Only the first type-1 event sends a request. onDestroyView does not reset this flag.
     */
    private boolean requested = false;
    private HighlightRequester requester;

    Handler handler = new Handler(new HighlightsHandlerCallback(this));

    private RequestCallback<JSONArray> callback = new HighlightsCallback(this);

    private void showEmptyState() {
        msgAreaController.setState(3);
        msgAreaController.setEmptyText(ResourceUtil.getString(R.string.ccgroomsdk__txt_empty_high_light, new Object[0]));
    }

    public void requestHighlights() {
        // With no anchor id, the empty state is shown and no request is made.
        if (StringUtils.isEmpty(anchorId)) {
            showEmptyState();
            return;
        }
        // The requester is created on first use and reused for later requests.
        if (requester == null) {
            requester = new HighlightRequester();
        }
        // The anchor id string is converted to an int before the request is sent.
        requester.request(callback, StringUtils.toInt(anchorId), null, 0, 4);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_highlights,container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls undo the registration in onViewCreated, and cancel a requester only if one
        // was created.
        EventBusRegisterUtil.unregister(this);
        if (requester != null) {
            requester.cancel();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(MicQueueEvent event) {
        if (event.type == 1) {
            // The anchor id is refreshed on every type-1 event, even after the one request has
            // been made.
            anchorId = AppEnvironment.getInstance().getRoomInfo().getAnchorId();
            if (!requested) {
                requested = true;
                requestHighlights();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusRegisterUtil.register(this);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.ccgroomsdk__high_light_recycler_view);
        RecyclerViewUtil.applyStyle(recyclerView, ResourceUtil.getStyleValue());
        setupRecyclerView(view);
        // The controller wraps the recycler view after its adapter and layout manager are set. Its
        // listener is given this fragment.
        msgAreaController = new MsgAreaController(recyclerView);
        msgAreaController.setListener(new HighlightsStateListener(this));
    }

    public void setupRecyclerView(View view) {
        adapter = new HighlightsAdapter(items);
        // The grid has 2 spans. HighlightsSpanSizeLookup, given this fragment, decides how many
        // spans each item takes.
        layoutManager = new CatchLayoutCrashGridLayoutManager(view.getContext(), 2);
        layoutManager.setSpanSizeLookup(new HighlightsSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HighlightsItemDecoration(this));
    }

    void showHighlights(JSONArray jsonData) {
        // Clearing first makes a repeated response replace the items rather than add to them.
        items.clear();
        if (jsonData != null && jsonData.length() > 0) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject object = jsonData.optJSONObject(i);
                LivePlaybackModel model = JsonModel.parseObject(object, LivePlaybackModel.class);
                // Each array element becomes one type-1 item. For example, 3 elements give 3
                // items, plus one type-2 item when ModeConfig is disabled, so 4 in all.
                items.add(new HighlightItem(1, model));

            }
            if (!ModeConfig.isEnabled()) {
                items.add(new HighlightItem(2));
            }
            handler.sendEmptyMessage(1001);
        } else {
            // For a null or empty array the list stays cleared and the empty message is shown.
            showEmptyState();
        }
    }
}
