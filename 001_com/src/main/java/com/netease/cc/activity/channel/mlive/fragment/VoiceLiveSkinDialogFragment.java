/*
 * Shows the voice-live skin picker as a bottom dialog, loads the skin list over TCP and lets the
 * user switch to an owned skin. requestSkinList clears skinList and sends a list request on
 * whichever protocol the environment selects. SkinListCallback passes the reply to handleSkinList,
 * which adds a title row, parses the skins and ends in finishLoading. Tapping an owned, unused
 * skin sends a use request, and its success asks for the list again; a server event with cid 3
 * does the same. The adapter and the span lookup both read this same skinList object, and
 * onSkinUpdated refreshes the grid after it changes.
 */
package com.netease.cc.activity.channel.mlive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.cc.env.AppEnvironment;
import com.netease.cc.activity.channel.mlive.adapter.VoiceLiveSkinAdapter;
import com.netease.cc.activity.channel.mlive.model.VoiceLiveSkinModel;
import com.netease.cc.common.config.AppConfig2;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.event.SID41120Event;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.ui.DialogUtils;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.cc.roomdata.micqueue.MicQueueManager;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.ScreenUtils;
import com.netease.loginapi.RxEmitter;
import com.netease.loginapi.RxTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceLiveSkinDialogFragment
        extends BaseRxDialogFragment
        implements VoiceLiveSkinAdapter.OnSkinClickListener {

    @BindView(R.id.rv_skin_list)
    RecyclerView rvSkinList;

    VoiceLiveSkinAdapter adapter;

    Unbinder unbinder;

    /**
     * This is true from requestSkinList until finishLoading or onDestroyView. Any list request
     * made while it is set is ignored.
     */
    private boolean requesting;

    /**
     * The server clock in seconds, taken from the list reply's svr_cur_ts and passed to the
     * adapter for the expiry display.
     */
    private long serverTimeSeconds = System.currentTimeMillis() / 1000;

    /**
     * Once loaded, index 0 holds the title row. The adapter holds this same list object, so the
     * list is cleared and refilled in place and never reassigned.
     */
    private List<VoiceLiveSkinModel> skinList = new ArrayList<>();

    private OnDismissListener listener;

    public interface OnDismissListener {

        void onDismiss();
    }

    public static VoiceLiveSkinDialogFragment newInstance(int anchorUid, OnDismissListener listener) {
        VoiceLiveSkinDialogFragment fragment = new VoiceLiveSkinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("anchor_uid", anchorUid);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_live_skin_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The first list entry is the title, so the skin count is size - 1
        int height;
        // Height follows the skin count. Up to 4 skins gives the title plus one row, 5 to 8 gives
        // two rows, and more than 8 gives the maximum dialog height. For example, 6 skins (size 7)
        // gives two rows, and an empty list gives -1 and one row.
        if ((skinList.size() - 1) <= 4) {
            height = ResourceUtil.getDimensionPixelSize(R.dimen.voice_live_skin_list_title_h)
                    + ResourceUtil.getDimensionPixelSize(R.dimen.voice_live_skin_list_item_h);
        } else if ((skinList.size() - 1) > 8) {
            height = DialogUtils.getMaxDialogHeight(getActivity());
        } else {
            height = ResourceUtil.getDimensionPixelSize(R.dimen.voice_live_skin_list_title_h)
                    + ResourceUtil.getDimensionPixelSize(R.dimen.voice_live_skin_list_item_h) * 2;
        }
        return new BottomDialog.Builder()
                .setActivity(getActivity())
                .setStyle(R.style.ShareDialog)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(height)
                .setGravity(Gravity.BOTTOM)
                .applyWindowFlags()
                .setCancelable(true)
                .build();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Four spans per row match the quarter-screen cell width set in the adapter.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new SkinSpanSizeLookup(this));
        rvSkinList.setLayoutManager(manager);
        // The fragment acts as the click listener and is also passed as the adapter's
        // LifecycleProvider for its image loads.
        adapter = new VoiceLiveSkinAdapter(skinList, this, this);
        adapter.setServerTime(serverTimeSeconds);
        rvSkinList.setAdapter(adapter);
        // Registration lasts only while the view exists, because onEvent leads to a grid refresh;
        // onDestroyView unregisters it.
        EventBusRegisterUtil.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusRegisterUtil.unregister(this);
        // unbind() throws IllegalStateException when called twice, so that failure is logged
        // instead of breaking view teardown.
        try {
            unbinder.unbind();
        } catch (Exception e) {
            CLog.wt(e.getMessage());
        }
        // Clearing the flag and cancelling the tag shared by list and use requests lets a
        // recreated view request again.
        requesting = false;
        cancelRequest();
    }

    public void requestSkinList() {
        // Repeated calls, such as a server event arriving during a load, return here without
        // touching the list.
        if (requesting) {
            return;
        }
        requesting = true;
        // The list is emptied before sending so the reply rebuilds it from the title row up.
        skinList.clear();
        JsonData data = JsonData.obtain();
        final SkinListCallback skinListCallback = new SkinListCallback(this);
        try {
            // The two protocols differ in service ids and payload. The new one sends the client
            // type and version; the old one sends the anchor uid from the mic queue.
            if (AppEnvironment.getInstance().isNewProtocol()) {
                data.mJsonData.put("client_type", AppConfig2.getInstance().getClientType());
                data.mJsonData.put("client_version", ScreenUtils.getVersionName((Context) AppContext.getApplication()));
                TcpHelper.getInstance().send(
                        "VoiceLiveSkin", 42239, 2001, data, true, true, skinListCallback
                );
            } else {
                MicQueueManager micQueueManager = AppEnvironment.getInstance().getMicQueueManager();
                data.mJsonData.put("anchor_uid", micQueueManager.getAnchorUid());
                TcpHelper.getInstance().send(
                        "VoiceLiveSkin", 41120, 1, data, true, true, skinListCallback
                );
            }
        } catch (JSONException e) {
            // Building the request failed, so loading is ended and the error tip is shown.
            finishLoading(false);
            CLog.w("VoiceLiveSkin", e.getMessage());
        }
    }

    public void cancelRequest() {
        TcpHelper.getInstance().cancel("VoiceLiveSkin");
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Runs on the main thread. Only cid 3 with a data object triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID41120Event event) {
        CLog.d("VoiceLiveSkin", "wallpaper event: " + event);
        if (event.cid == 3) {
            JSONObject data = event.mData.mJsonData.optJSONObject("data");
            if (data != null) {
                requestSkinList();
            }
        }
    }

    @Override
    public void onSkinClick(VoiceLiveSkinModel model) {
        // Tapping a skin that is not owned, or is already in use, does nothing.
        if (model.isSkinGot() && !model.isInUsed()) {
            ToastUtil.show(AppContext.getApplication(), R.string.text_voice_live_skin_to_use, 0);
            sendUseSkinRequest(model.bgId);
        }
    }

    public void setListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * This uses the same two-protocol split as the list request, with the id sent under bg_id or
     * bgid.
     */
    private void sendUseSkinRequest(int bgId) {
        final SkinUseCallback useCallback = new SkinUseCallback(this);
        try {
            if (AppEnvironment.getInstance().isNewProtocol()) {
                JsonData data = JsonData.obtain();
                data.mJsonData.put("bg_id", bgId);
                TcpHelper.getInstance().send("VoiceLiveSkin", 42239, 2002, data, true, true, useCallback);
            } else {
                JsonData data = JsonData.obtain();
                data.mJsonData.put("bgid", bgId);
                TcpHelper.getInstance().send("VoiceLiveSkin", 41120, 2, data, true, true, useCallback);
            }
        } catch (JSONException e) {
            ToastUtil.show(AppContext.getApplication(), R.string.msg_server_err, 0);
            CLog.w("VoiceLiveSkin", e.getMessage());
        }
    }

    private static void parseSkins(JSONObject data, RxEmitter emitter) {
        // A missing or empty bgs array emits an empty list, which still leads to a refresh that
        // shows only the title.
        JSONArray bgs = data.optJSONArray("bgs");
        List<VoiceLiveSkinModel> models = new ArrayList<>();
        if (bgs != null && bgs.length() > 0) {
            models = JsonModel.parseArray(bgs, VoiceLiveSkinModel.class);
        }
        emitter.onNext(models);
    }

    private void handleSkinList(JSONObject root) {
        // The title row is added before the skins so it sits at index 0, where the span lookup
        // gives it all four spans.
        VoiceLiveSkinModel fakeTitle = new VoiceLiveSkinModel();
        fakeTitle.viewType = 0;
        this.skinList.add(fakeTitle);
        if (root != null) {
            // The device clock is used when the reply has no svr_cur_ts.
            this.serverTimeSeconds = root.optLong("svr_cur_ts", System.currentTimeMillis() / 1000);
            // Parsing runs in an RxTask held in the fragment's disposables. onSkinListLoaded then
            // appends the result and finishes loading.
            addDisposable(RxTask
                                  .create((RxEmitter emitter) -> parseSkins(root, emitter))
                                  .compose(RxSchedulers.observeOnMain())
                                  .subscribeOnNext(this::onSkinListLoaded));
        } else {
            // With no data object, loading ends as a success and only the title is shown.
            finishLoading(true);
        }
    }

    private void onSkinListLoaded(List models) {
        if (CollectionUtils.isNotEmpty(models)) {
            skinList.addAll(models);
        }
        finishLoading(true);
    }

    /**
     * On success with the fragment attached, the adapter gets the new server time before the
     * refresh so remaining days recompute; when detached, only the dismiss listener is told. On
     * failure, whatever list remains is refreshed and the network error tip is shown.
     */
    private void onSkinUpdated(boolean status, String msg) {
        if (status) {
            if (isAdded()) {
                adapter.setServerTime(serverTimeSeconds);
                adapter.notifyDataSetChanged();
            } else {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ToastUtil.show(AppContext.getApplication(), R.string.text_network_server_error1, 0);
        }
    }

    private void finishLoading(boolean status) {
        requesting = false;
        // The result is posted through an RxTask so onSkinUpdated runs via observeOnMain; the
        // emitted string only triggers the call.
        addDisposable(
                RxTask
                        .just("")
                        .compose(RxSchedulers.observeOnMain())
                        .subscribeOnNext(s -> onSkinUpdated(status, s))
        );
    }

    /** The title row spans the four columns; a skin takes one. */
    static final class SkinSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final VoiceLiveSkinDialogFragment fragment;

        SkinSpanSizeLookup(VoiceLiveSkinDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getSpanSize(int position) {
            // The lookup reads, by position, the same list the adapter shows.
            return fragment.skinList.get(position).viewType == 0 ? 4 : 1;
        }
    }

    /** The live server's skin list is shown; a refusal or no reply ends the loading with the error tip. */
    static final class SkinListCallback implements com.netease.cc.common.tcp.helper.TcpResponseHandler {
        private final VoiceLiveSkinDialogFragment fragment;

        SkinListCallback(VoiceLiveSkinDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String tag, int sid, int cid, JsonData data) {
            // A missing result field reads as -1 and counts as a failure; only 0 succeeds.
            if (data.mJsonData.optInt("result", -1) == 0) {
                fragment.handleSkinList(data.optData());
            } else {
                fragment.finishLoading(false);
            }
        }

        @Override
        public void onTimeout(String tag, int sid, int cid) {
            fragment.finishLoading(false);
        }
    }

    /** A skin taken into use: the list is asked again to show it in use; a refusal or no reply gives the error tip. */
    static final class SkinUseCallback implements com.netease.cc.common.tcp.helper.TcpResponseHandler {
        private final VoiceLiveSkinDialogFragment fragment;

        SkinUseCallback(VoiceLiveSkinDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String tag, int sid, int cid, JsonData data) {
            // Success reloads the list so the new in-use marker appears. If a list load is already
            // running, the call returns without sending a new request.
            if (data.mJsonData.optInt("result", -1) == 0) {
                fragment.requestSkinList();
            } else {
                fragment.finishLoading(false);
            }
        }

        @Override
        public void onTimeout(String tag, int sid, int cid) {
            fragment.finishLoading(false);
        }
    }
}
