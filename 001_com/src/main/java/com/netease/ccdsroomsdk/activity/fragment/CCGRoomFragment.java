/*
 * Hosts a live room screen: it reads room, channel and anchor ids plus a room type from its
 * arguments or saved state, asks the channel manager to join in onCreate, and forwards lifecycle,
 * orientation and back-key calls to a RoomController that holds the room's sub-controllers.
 * Replies arrive through EventBus subscriptions: an enter-room response (sid 512, cid 1) finishes
 * entry, asks for a password or shows an error, and a timeout of that request offers exit or
 * retry. DaggerInjector.inject runs in onAttach, before onCreate first uses roomController, which
 * this class never assigns itself. Exiting stops playback, leaves the room, clears shared room
 * state and closes the hosting activity.
 */
package com.netease.ccdsroomsdk.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cc.channel.ChannelManager;
import com.netease.cc.component.room.live.api.LiveComponentService;
import com.netease.cc.data.channel.info.ChannelInfoProvider;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.modules.api.GroupInfoService;
import com.netease.cc.modules.api.RoomLayoutService;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.modules.host.RoomHostHelper;
import com.netease.cc.panel.PanelEvent;
import com.netease.cc.roomdata.micqueue.MicQueueEvent;
import com.netease.cc.roominfo.RoomInfoLoader;
import com.netease.cc.session.UserSession;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.event.SID512Event;
import com.netease.cc.common.tcp.event.SID6144Event;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.ui.PermissionDialog;
import com.netease.cc.common.utils.LiveInfoManager;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.utils.thread.ViewLifecycleManager;
import com.netease.cc.dagger.DaggerInjector;
import com.netease.cc.dagger.scope.host.event.HostInjectEvent;
import com.netease.cc.dagger.scope.host.event.HostReleaseEvent;
import com.netease.cc.login.LoginEvent;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.room.model.IControllerMgrHost;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.NetworkUtil;
import com.netease.cc.utils.ReceiverUtil;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StatisticsUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.ConfirmDialogBuilder;
import com.netease.ccdsroomsdk.SdkContext;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.activity.controller.LiveController;
import com.netease.ccdsroomsdk.activity.controller.RoomFragmentInjector;
import com.netease.ccdsroomsdk.activity.controller.RoomPanelController;
import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;
import com.netease.ccdsroomsdk.activity.controller.base.RoomController;
import com.netease.ccdsroomsdk.activity.event.DismissPanelEvent;
import com.netease.ccdsroomsdk.activity.login.BeLogoutDialogActivity;
import com.netease.ccdsroomsdk.activity.media.player.RoomPlayerManager;
import com.netease.ccdsroomsdk.activity.msgarea.RoomMsgAreaFragment;
import com.netease.ccdsroomsdk.common.RoomCacheUtil;
import com.netease.ccdsroomsdk.core.logout.LogoutState;
import com.netease.ccdsroomsdk.core.monitor.room.EnterRoomReporter;
import com.netease.ccdsroomsdk.core.monitor.room.EnterRoomTip;
import com.netease.ccdsroomsdk.core.room.RoomEnterManager;
import com.netease.loginapi.HasSupportFragmentInjector;
import com.netease.loginapi.RoomTypes;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dagger.android.AndroidInjector;

/**
 * 房间fragment，房间能用到的组件是这里面的
 */
public class CCGRoomFragment extends BaseRxFragment implements IControllerMgrHost, HasSupportFragmentInjector {

    /**
     * Filled by restoreArguments from the saved state or the arguments; a key that is absent reads
     * as 0.
     */
    public int roomId;
    public int channelId;
    public int anchorCcid;
    /**
     * Written by the SID6144 handler, which runs on a background thread, through updateUserCount.
     */
    public int userCount = 0;
    @Nullable
    private View rootView;

    public String extraInfo = "";
    /**
     * onCreate replaces this default with the activity intent's "jointype" extra, which is then
     * reused by the timeout retry.
     */
    public String joinType = "join";

    /**
     * Dereferenced from onCreate onward without null checks, except in handleBackPressed; it must
     * be set by the injection in onAttach.
     */
    RoomController roomController;
    RoomFragmentInjector fragmentInjector;
    RoomHostHelper hostHelper = new RoomHostHelper(this);

    /**
     * The bundle keys match the ones restoreArguments reads and onSaveInstanceState writes;
     * roomType goes to the controller on restore rather than into a field.
     */
    public static CCGRoomFragment newInstance(int roomId, int channelid, int anchorCcid, int roomType) {
        CCGRoomFragment fragment = new CCGRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomid", roomId);
        bundle.putInt("channelid", channelid);
        bundle.putInt("anchor_ccid", anchorCcid);
        bundle.putInt("key_room_type", roomType);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void refreshRoomState(boolean isStopJoin) {
        // isStopJoin is not used; the controller is updated from the channel id held in the user
        // session.
        int joinChannelId = UserSession.getJoinChannelId();
        roomController.updateLiveState(joinChannelId);
    }

    private PermissionDialog timeoutDialog;

    /**
     * true leads to exitRoom; false retries the join with the room and channel ids held in
     * AppEnvironment rather than this fragment's fields, using the current joinType.
     */
    private void onTimeoutDialogResult(boolean internal1) {
        if (internal1) {
            exitRoom();
        } else {
            ChannelManager.getInstance().joinRoom(
                    AppEnvironment.getInstance().getRoomId(),
                    AppEnvironment.getInstance().getChannelId(),
                    joinType);
        }
    }
    @Nullable
    private BroadcastReceiver connectivityReceiver;
    private void registerNetworkReceiver() {
        connectivityReceiver = NetworkUtil.registerNetworkReceiver(getContext(), new NetworkChangeListener(this));
    }

    private void dismissCurrentPanel() {
        // The panel controller is found by class name; if none is registered, the call does
        // nothing.
        RoomPanelController roomChatFragment =
                (RoomPanelController) getRoomFragmentByName(RoomPanelController.class.getName());
        if (roomChatFragment != null) {
            roomChatFragment.dismissPanel();
        }
    }

    private void onEnterTimeout() {
        showEnterTimeoutDialog();
    }

    private void showEnterTimeoutDialog() {
        String msg = ResourceUtil.getString(R.string.channel_tip_enter_room_timeout);
        // Made non-cancelable so the user must pick one of the two buttons; the field keeps only
        // the most recently shown dialog.
        timeoutDialog = ConfirmDialogBuilder.create(getActivity(),
                        msg, this::onTimeoutDialogResult)
                .setButtons(R.string.btn_exit, R.string.text_retry)
                .build()
                .cancelable(false);

        timeoutDialog.show();
    }

    /**
     * 返回键退出事件
     */
    public boolean handleBackPressed(boolean broadcastBack) {
        // The controller is told first if it exists; the return value is the inverse of
        // broadcastBack, so a broadcast back press is not intercepted.
        if (roomController != null) {
            roomController.onBackPressedEvent(broadcastBack);
        }

        boolean intercept = !broadcastBack;
        return intercept;
    }

    /**
     * 显示浮窗或退出房间
     *
     * @return false 代表直接退出关闭房间， true代表需要显示二次确认框
     */
    public boolean shouldConfirmExit() {
        CLog.d("CCGRoomFragment", "showFloatWindowOrExitRoom");
        // Simple mode exits at once and returns false. Otherwise it returns true only when the
        // group-info service exists and asks for a second confirmation, and every other case exits
        // and returns false.
        if (AppEnvironment.getInstance().isSimpleMode()) {
            exitRoom();
            return false;
        }
        GroupInfoService groupInfoService = ServiceLocator.get(GroupInfoService.class);
        if (groupInfoService != null && groupInfoService.checkShowSecondConfirm()) {
            return true;
        }

        CLog.i("TAG_ENTER_EXIT_ROOM", "showFloatWindowOrExitRoom");
        exitRoom();
        return false;
    }

    // 可以不需要二次确认弹窗时直接退出
    public boolean exitRoomIfNoConfirm() {
        // The return value has the opposite sense to shouldConfirmExit: true means the room was
        // exited, false means a confirmation is still needed.
        GroupInfoService groupInfoService = ServiceLocator.get(GroupInfoService.class);
        if (groupInfoService != null && groupInfoService.checkShowSecondConfirm()) {
            return false;
        }

        CLog.i("TAG_ENTER_EXIT_ROOM", "showFloatWindowOrExitRoom");
        exitRoom();
        return true;
    }

    /**
     * 直接退出关闭房间
     */
    public void exitRoom() {
        CLog.i("CCGRoomFragment", "exitRoom");

        // Order matters: playback for the live controller's play info is stopped while that
        // controller can still be found, then entry, channel, environment and cache state are
        // cleared before the controller and activity are told.
        LiveController liveRoomFragment = (LiveController) getRoomFragmentByName(LiveController.class.getName());
        if (liveRoomFragment != null) {
            RoomPlayerManager.Holder.getInstance().stop(liveRoomFragment.getPlayInfo());
        }

        RoomEnterManager.clear();

        ChannelManager.getInstance().leaveRoom(roomId);
        AppEnvironment.getInstance().clearRoom();
        RoomCacheUtil.clear();
        roomController.onExitRoom();
        // The activity is closed only when it is a CCGRoomActivity; any other host stays open.
        if (getActivity() != null && getActivity() instanceof CCGRoomActivity) {
            ((CCGRoomActivity) getActivity()).closeActivity();
        }
    }

    public int getActivityOrientation() {
        return ScreenUtils.getOrientation(getActivity());
    }

    public RoomController getRoomController() {
        return roomController;
    }

    public int getOrientation() {
        return getActivityOrientation();
    }

    /**
     * @return true：表示交给上层处理， false：表示拦截, 用户处理事件
     */
    public boolean onBackPressed() {
        // Landscape always returns true. In portrait with simple mode, an exit gives !true = false
        // and a pending confirmation gives true. Without simple mode the result of
        // shouldConfirmExit is returned, whose simple-mode branch cannot be reached from here.
        roomController.onBackKey();
        if (ScreenUtils.isPortrait(getActivity())) {
            if (AppEnvironment.getInstance().isSimpleMode()) {
                return !exitRoomIfNoConfirm();
            } else {
                return shouldConfirmExit();
            }
        } else {
            return true;
        }
    }

    /**
     * 切换横竖屏方向
     */
    public void switchOrientation() {
        if (getActivity() == null) {
            return;
        }

        // Portrait switches to landscape and landscape to portrait; an orientation that is neither
        // leaves the screen unchanged.
        int orientation = ScreenUtils.getOrientation(getActivity());
        if (ScreenUtils.isPortrait(orientation)) {
            setLandscape();
        } else if (ScreenUtils.isLandscape(orientation)) {
            setPortrait();
        }
    }

    public void setPortrait() {
        ScreenUtils.setOrientation(getActivity(), 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        CLog.i("CCGRoomFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, and the receiver registered here is removed again in
        // onDestroyView.
        registerNetworkReceiver();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs after super.onAttach and before onCreate, which is the first place
        // roomController is used.
        DaggerInjector.inject(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller receives the new state as a landscape flag taken from the activity, not
        // from newConfig.
        roomController.onOrientationChanged(ScreenUtils.isLandscape(getActivity()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CLog.i("CCGRoomFragment", "onCreate");
        super.onCreate(savedInstanceState);

        // Ids and room type must be restored first, because bindRoom and joinRoom below read them
        // and the room type picks the layout later.
        restoreArguments(savedInstanceState);

        // Registering before joinRoom lets this fragment receive the enter-room response and
        // timeout events.
        EventBusRegisterUtil.register(this);

        roomController.prepare(AppEnvironment.getInstance().getRoomConfig());

        roomController.start();

        roomController.bindRoom(roomId, channelId);

        // getActivity() is not null during onCreate; a missing extra leaves joinType null.
        joinType = getActivity().getIntent().getStringExtra("jointype");

        ChannelInfoProvider.init();
        ChannelManager.getInstance().joinRoom(roomId,
                channelId,
                joinType);

        // In simple mode the player is reset after the join request has been sent.
        if (AppEnvironment.getInstance().isSimpleMode()) {
            RoomPlayerManager.Holder.getInstance().reset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        CLog.i("CCGRoomFragment", "onCreateView");
        // The layout follows the room type that restoreArguments set on the controller; enterRoom
        // then runs each time a view is created.
        rootView = inflater.inflate(getLayoutForRoomType(roomController.getRoomType()), container, false);
        CLog.i("TAG_ROOM", "enterRoom From onCreateView");
        RoomEnterManager.getInstance().enterRoom(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        CLog.i("CCGRoomFragment", "onDestroy");
        // Unregistered only here, so events keep arriving between onDestroyView and onDestroy.
        EventBusRegisterUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        CLog.i("CCGRoomFragment", "onDestroyView");
        ReceiverUtil.unregister(getContext(), connectivityReceiver);

        roomController.onDestroyView();

        // Live info in the application-wide manager is cleared together with the view.
        LiveInfoManager.getInstance(AppContext.getContext()).clear();
        CLog.i("TAG_SET_LIVE_INFO", "CCRoomFragment onDestroyView - setLiveMindInfo 为空");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        CLog.i("TAG_LOGIN", "CCGRoomFragment onEvent %s %s", event.type, event.code);
        // Every login event refreshes the room state before its type is checked.
        refreshRoomState(event.isStopJoin());
        // A login failure with code 1554 shows the account-already-living tip, and a success
        // reports a statistics event. Any other event with code 2, including a failure, marks the
        // user as kicked and opens the logout dialog.
        if (event.type == LoginEvent.Type.LOGIN_FAILURE && event.code == 1554) {
            EnterRoomTip.show(getActivity(), ResourceUtil.getString(R.string.ccgroomsdk__tip_enter_room_account_living));
        } else if (event.type == LoginEvent.Type.LOGIN_SUCCESS) {
            StatisticsUtil.report("clk_mob_12_1", null);
        } else {
            if (event.code == 2) {
                LogoutState.isKicked = true;
                LogoutState.reason = event.code;
                BeLogoutDialogActivity.launch(AppContext.getContext());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        roomController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        roomController.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("roomid", roomId);
        outState.putInt("channelid", channelId);
        outState.putInt("anchor_ccid", anchorCcid);
        // The room type comes from the controller because it is not kept in a field;
        // restoreArguments reads it back.
        outState.putInt("key_room_type", roomController.getRoomType());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CLog.i("CCGRoomFragment", "onViewCreated");

        // The message area is a child fragment whose callback holds this fragment, the new view
        // and the saved state.
        RoomMsgAreaFragment.attach(getChildFragmentManager(),
                new RoomMsgAreaCallback(this, view, savedInstanceState), roomController.getRoomType());

        roomController.onViewCreated(view);

        // The three containers are handed over only when a RoomLayoutService is registered; if a
        // layout lacks one of the ids, findViewById returns null and null is passed.
        RoomLayoutService roomLayoutService = ServiceLocator.get(RoomLayoutService.class);
        if (roomLayoutService != null) {
            FrameLayout texture = view.findViewById(R.id.texture_container);
            FrameLayout gift = view.findViewById(R.id.svga_anim_container);
            FrameLayout msg = view.findViewById(R.id.msg_effect_container);
            roomLayoutService.setTextureContainer(texture);
            roomLayoutService.setSvgaAnimContainer(gift);
            roomLayoutService.setMsgEffectContainer(msg);
        }
    }

    public void setLandscape() {
        ScreenUtils.setOrientation(getActivity(), 1);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public HostType getHostType() {
        return HostType.HOST_TYPE_ROOM;
    }

    @Override
    public ViewGroup getRootContainer() {
        // Returns null before onCreateView has run.
        return (ViewGroup) rootView;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @LayoutRes
    private int getLayoutForRoomType(int roomType) {
        @LayoutRes int layoutId;
        // Audio hall is checked before reception room; every other type, including the default 0,
        // uses the standard room layout.
        if (RoomTypes.isAudioHall(roomType)) {
            layoutId = R.layout.ccgroomsdk__fragment_audio_hall_room;
        } else if (RoomTypes.isReceptionRoom(roomType)) {
            layoutId = R.layout.ccgroomsdk__fragment_reception_room;
        } else {
            layoutId = R.layout.ccgroomsdk__fragment_room;
        }
        return layoutId;
    }

    public void setRoomVisible(boolean isShow) {
        roomController.setRoomVisible(isShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelEvent event) {
        // Type 1 sets the panel state on with content and extra, type 2 sets it off with no
        // content, and any other type is ignored.
        if (event.type == 1) {
            getRoomController().setPanelState(true, event.content, event.extra);
        } else if (event.type == 2) {
            getRoomController().setPanelState(false, null, event.extra);
        }
    }

    /**
     * The saved state wins over the fragment arguments. onSaveInstanceState also writes
     * "key_room_type", so the room type is kept after a recreation.
     */
    private void restoreArguments(@Nullable Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            // When both bundles are null, the fields stay as they are and the controller's room
            // type is not set.
            roomId = bundle.getInt("roomid");
            channelId = bundle.getInt("channelid");
            anchorCcid = bundle.getInt("anchor_ccid");
            int roomType = bundle.getInt("key_room_type", 0);
            roomController.setRoomType(roomType);
            setRoomIds(roomId, channelId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HostInjectEvent event) {
        // Events are shared by all hosts, so only those whose host is this same instance are
        // handled.
        if (event.host != this) {
            return;
        }
        getRoomController().onHostInject();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HostReleaseEvent event) {
        if (event.host != this) {
            return;
        }
        getRoomController().onHostRelease();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissPanelEvent event) {
        dismissCurrentPanel();
    }

    private void setRoomIds(int roomid, int channelId) {
        this.roomId = roomid;
        this.channelId = channelId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID512Event event) {
        // Only the enter-room response (sid 512, cid 1) is handled.
        if (event.sid != 512 || event.cid != 1) {
            return;
        }

        CLog.i("CCGRoomFragment", "enter room response %s %s", event.result, event.mData.mJsonData);
        // On success the join data goes to the channel manager, the live component is unpaused and
        // told about entry, room info is loaded, and then the controller is notified; the return
        // keeps the error branches from running.
        if (event.result == 0) {
            ChannelManager.getInstance()
                    .onJoinResponse(event.mData.mJsonData);
            LiveComponentService service =
                    ServiceLocator.get(LiveComponentService.class);
            if (service != null) {
                service.setPaused(false);
                service.onEnterRoom();
            }

            RoomInfoLoader.getInstance()
                    .load();
            roomController.onEnterRoomSuccess();
            return;
        }

        if (event.result == 770) {
            // optInt yields 0 for a missing key; the dialog uses the ids held in AppEnvironment.
            int passwordStrategy = event.mData.mJsonData.optInt("pass_word");
            int openChannel = event.mData.mJsonData.optInt("join_channel_need_pwd");
            ChannelManager.getInstance()
                    .showPasswordDialog(getActivity(),
                            AppEnvironment.getInstance().getRoomId(),
                            AppEnvironment.getInstance().getChannelId(),
                            passwordStrategy,
                            openChannel);
        } else {
            // Any other non-zero result is shown as an error tip with that code.
            EnterRoomTip.showError(getActivity(), event.result);
        }
    }

    public RoomBaseController getRoomFragmentByName(String canonicalName) {
        // Lookup is by class name; callers cast the result and handle null.
        return roomController.findController(canonicalName);
    }

    void updateUserCount(JsonData jsonData) {
        // The count arrives as a string and is converted with StringUtils.toInt.
        userCount = StringUtils.toInt(jsonData.mJsonData.optString("usercount"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TCPTimeoutEvent event) {
        if (event.sid != 512 || event.cid != 1) {
            return;
        }

        // Runs on a background thread: the timeout is reported with code -1001, and the dialog is
        // shown through ViewLifecycleManager.post instead of from this thread.
        CLog.v("CCGRoomFragment", "enter room timeout " + event.jsonData.mJsonData);
        EnterRoomReporter.report(
                SdkContext.source,
                String.valueOf(roomId),
                String.valueOf(channelId),
                "",
                "enter room time out",
                String.valueOf(-1001)
        );
        ViewLifecycleManager
                .post(this::onEnterTimeout);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SID6144Event event) {
        // Only cid 10 updates the user count, and an event without data is skipped.
        if (event.cid != 10) {
            return;
        }
        if (event.mData != null) {
            updateUserCount(event.mData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MicQueueEvent event) {
        // Type 2 seats the user in the mic queue, type 3 stands them up, and other types are
        // ignored.
        switch (event.type) {
            case 2:
                roomController.onMicQueueSit();
                break;
            case 3:
                roomController.onMicQueueStandUp();
                break;
        }
    }
}
