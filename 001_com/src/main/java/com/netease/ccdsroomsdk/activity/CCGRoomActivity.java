/*
 * Hosts the live room screen. onCreate checks SDK initialization, prepares the window, session
 * bindings and room component, reads room extras from the Intent and calls enterNewChannel.
 * onNewIntent takes that same path only for a different room. enterNewChannel leaves any joined
 * channel, records the room in the shared AppEnvironment and posts showRoomFragment to
 * RoomExecutor. showRoomFragment rejects unsupported room types before adding CCGRoomFragment and
 * scheduling the room tip. Back presses and focus changes go to that fragment. closeActivity and
 * onDestroy release the session, SDK controller and room data.
 */
package com.netease.ccdsroomsdk.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.netease.cc.RoomReleaser;
import com.netease.cc.activity.watchlivepoint.WatchLivePointManager;
import com.netease.cc.base.BaseActivity;
import com.netease.cc.base.HandlerHelper;
import com.netease.cc.channel.RoomExecutor;
import com.netease.cc.cleanup.RoomDataCleaner;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.AppConfig2;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.room.service.api.RoomComponent;
import com.netease.cc.config.ConfigInitializer;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.image.callback.LoadCallback;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.live.session.RoomSessionHelper;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.util.RoomMonitor;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.immersive.ImmersiveUtils;
import com.netease.cc.utils.window.WindowUtils;
import com.netease.ccdsroomsdk.SdkManager;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccdsroomsdk.data.RoomInfoHolder;
import com.netease.ccdsroomsdk.gesture.RoomGestureFrameLayout;
import com.netease.ccdsroomsdk.module.room.dialog.RoomDialogHelper;
import com.netease.loginapi.RoomTypes;

public class CCGRoomActivity extends BaseActivity {

    /**
     * Created lazily in initLayoutHelper and set to null in closeActivity, so callers of
     * getLayoutHelper must handle null.
     */
    private KeyboardUtil layoutHelper;
    /**
     * Runs the delayed showRoomTip and is released in onDestroy.
     */
    private HandlerHelper handlerHelper = new HandlerHelper();
    private KeyboardUtil.KeyboardListener layoutListener = new KeyboardLayoutListener(this);

    public RoomGestureFrameLayout roomGestureLayout;

    //进房间，和onNewIntent共用
    private void enterNewChannel(int roomId, int channelId, int roomType, int anchorCcid) {
        CLog.i("TAG_ROOM", "activity enterNewChannel %s %s %s", roomId, channelId, roomType);

        // A channel id of 0 means nothing is joined, so only a nonzero channel is left before its
        // info is overwritten below.
        if (AppEnvironment.getInstance().getChannelId() != 0) {
            RoomExecutor.getInstance().leaveChannel(AppEnvironment.getInstance().getChannelId());
        }

        // Must come before the posted task, because showRoomFragment reads the room type back from
        // AppEnvironment rather than from its parameter.
        AppEnvironment.getInstance().setRoomInfo(roomId, channelId, anchorCcid, roomType);

        RoomExecutor.getInstance().postTask(() -> {
            showRoomFragment(roomId, channelId, roomType, anchorCcid);
        });
    }

    private void showRoomFragment(int roomId, int channelId, int roomType, int anchorCcid) {
        CLog.i("TAG_ROOM", "new fragment %s %s %s", roomId, channelId, AppEnvironment.getInstance().getRoomType());

        // Room type 8 never opens a fragment. Outside cbg mode the cbg-not-supported dialog
        // appears, and in cbg mode the peiwan-not-supported dialog appears.
        if (roomType == 8) {
            if (!AppConfig2.getInstance().isCbgMode()) {
                RoomDialogHelper.showCbgNotSupported(this, ResourceUtil.getString(R.string.text_cbg_room_not_supoorted));
                return;
            }
            RoomDialogHelper.showPeiwanNotSupported(this, ResourceUtil.getString(R.string.text_peiwan_room_not_supoorted));
            return;
        }
        // Uses the room type stored in AppEnvironment; outside cbg mode, audio-hall rooms stop
        // here with a dialog.
        if (!AppConfig2.getInstance().isCbgMode() && RoomTypes.isAudioHall(AppEnvironment.getInstance().getRoomType())) {
            RoomDialogHelper.showCbgNotSupported(this, ResourceUtil.getString(R.string.text_cbg_room_not_supoorted));
            return;
        }

        CCGRoomFragment roomFragment = CCGRoomFragment.newInstance(roomId, channelId, anchorCcid, AppEnvironment.getInstance().getRoomType());
        DialogUtil.addFragment(getSupportFragmentManager(), R.id.ccgroomsdk__layout_root, roomFragment);
        // The tip is attempted 300 ms after the fragment is added, and showRoomTip rechecks that
        // the activity is still alive.
        handlerHelper.postDelayed(CCGRoomActivity.this::showRoomTip, 300);
    }

    @Override
    public void onBackPressed() {
        CLog.i("TAG_ROOM", "onBackPressed");
        CCGRoomFragment roomFragment = DialogUtil.findFragment(getSupportFragmentManager(), CCGRoomFragment.class);
        // The fragment gets the first chance at a back press; a true result consumes it and keeps
        // the activity open.
        if (roomFragment != null && roomFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CLog.i("TAG_ROOM", "CCGRoomActivity onCreate");
        Log.i("TAG_ROOM", "CCGRoomActivity onCreate");
        // Without an initialized SDK, super.onCreate is still called before finish, because an
        // Activity that skips it fails at runtime.
        if (!SdkManager.isInitialized()) {
            Log.i("TAG_ROOM", "onCreate sdk not init !!");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Context, configuration and the room-closed flag are set before super.onCreate and before
        // any room setup reads them.
        AppContext.init(this);
        ConfigInitializer.init();
        AppConfig2.getInstance().setRoomClosed(false);
        super.onCreate(savedInstanceState);
        WindowUtils.setWindowTransparent(getWindow());
        setContentView(R.layout.ccgroomsdk__activity_room);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        WindowUtils.addScreenListener(this, new ScreenChangeListener(this));

        roomGestureLayout = findViewById(R.id.ccgroomsdk__layout_root);

        AppEnvironment.getInstance();

        WatchLivePointManager.init();
        initSdkModules();
        ImmersiveUtils.setImmersive(this, false);

        Intent intent = getIntent();

        // Missing extras default to 0 for room, channel and anchor ids, 3 for room type and -1 for
        // game type.
        int roomId = intent.getIntExtra("roomid", 0);
        int ssid = intent.getIntExtra("channelid", 0);
        int sid = intent.getIntExtra("anchor_ccid", 0);
        int roomType = intent.getIntExtra("key_room_type", 3);
        int gameType = intent.getIntExtra("game_type", -1);
        int anchor_uid = intent.getIntExtra("anchor_uid", 0);
        // Game type and anchor uid go into the shared AppEnvironment game info before the channel
        // is entered.
        AppEnvironment.getInstance().getGameInfo().setGameType(gameType).setAnchorUid(anchor_uid);
        AppConfig2.getInstance().setInRoom(true);
        enterNewChannel(roomId, ssid, roomType, sid);
        initLayoutHelper();
        AppConfig.setHasEnterRoom(true);
    }


    @Override
    protected void onDestroy() {
        CLog.i("TAG_ROOM", "----------------------onDestroy-------------------");
        super.onDestroy();
        // Mirrors the onCreate check, so an activity finished early on an uninitialized SDK skips
        // all room release calls.
        if (!SdkManager.isInitialized()) {
            Log.i("TAG_ROOM", "onDestroy sdk not init !!");
            return;
        }
        AppConfig2.getInstance().setInRoom(false);
        handlerHelper.release();

        RoomReleaser.release();

        RoomDataCleaner.clear();

        RoomMonitor.stop();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        CLog.i("TAG_ROOM", "activity onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see the new room's extras.
        setIntent(intent);
        int roomId = intent.getIntExtra("roomid", 0);
        int channelId = intent.getIntExtra("channelid", 0);
        int anchorId = intent.getIntExtra("anchor_ccid", 0);

        int roomType = intent.getIntExtra("key_room_type", 3);
        int gameType = intent.getIntExtra("game_type", -1);
        int anchor_uid = intent.getIntExtra("anchor_uid", 0);

        int curRoomId = AppEnvironment.getInstance().getRoomId();
        int curChannelId = AppEnvironment.getInstance().getChannelId();
        int curRoomType = AppEnvironment.getInstance().getRoomType();

        // Intents with a zero room id or channel id are ignored. A matching room, channel and type
        // is also ignored, so relaunching the current room does not rejoin it.
        if (roomId != 0 && channelId != 0) {
            if (curChannelId != channelId || curRoomId != roomId || curRoomType != roomType) {
                //只允许加入不同房间
                CLog.i("TAG_ROOM", "onNewIntent enter room roomId:%s channelId:%s roomType:%s", roomId, channelId, roomType);
                AppEnvironment.getInstance().getGameInfo().setGameType(gameType).setAnchorUid(anchor_uid);
                enterNewChannel(roomId, channelId, roomType, anchorId);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CLog.i("TAG_ROOM", "onWindowFocusChanged hasFocus:" + hasFocus, Boolean.TRUE);
        CCGRoomFragment roomFragment = DialogUtil.findFragment(getSupportFragmentManager(), CCGRoomFragment.class);
        if (roomFragment != null) {
            // The room is marked visible only while the window holds focus, and hidden when a
            // dialog or another window takes it.
            roomFragment.setRoomVisible(hasFocus);
        }
    }

    private void initSdkModules() {
        // The session is reset before binding, so no bindings from a previous room carry over.
        RoomSessionHelper.getInstance().reset();
        RoomSessionHelper.getInstance().bind(RoomInfoHolder.getRoomInfo());
        RoomSessionHelper.getInstance().bind(AppEnvironment.getInstance().getUserInfo());

        RoomComponent roomComponent = ServiceLocator.getService(RoomComponent.class);
        if (roomComponent != null) {
            roomComponent.onRoomEntered();
        }
    }

    /**
     * Marks the room closed, releases the session and SDK controller, detaches the keyboard
     * listener and notifies the room component before finishing. onDestroy then performs the
     * remaining cleanup.
     */
    public void closeActivity() {
        CLog.i("TAG_ROOM", "closeActivity");
        AppConfig2.getInstance().setRoomClosed(true);
        RoomSessionHelper.getInstance().release();
        SdkManager.getController().release();

        if (layoutHelper != null) {
            // The listener is removed from the helper before both references are dropped.
            layoutHelper.removeListener(layoutListener);
            layoutListener = null;
            layoutHelper = null;
        }
        RoomComponent roomComponent = ServiceLocator.getService(RoomComponent.class);
        if (roomComponent != null) {
            roomComponent.onRoomExited();
        }
        finish();
    }

    private void initLayoutHelper() {
        if (layoutHelper == null) {
            layoutHelper = new KeyboardUtil(findViewById(R.id.ccgroomsdk__layout_root));
        }
        layoutHelper.addListener(layoutListener);
    }

    /**
     * Does nothing before initLayoutHelper has run or after closeActivity has cleared the helper.
     */
    public void setLayoutEnabled(boolean enabled) {
        if (layoutHelper != null) {
            layoutHelper.setEnabled(enabled);
        }
    }

    public KeyboardUtil getLayoutHelper() {
        return layoutHelper;
    }

    protected void showRoomTip() {
        // The tip image is fetched only while the activity is alive, AppEnvironment asks for the
        // tip and config has not disabled it.
        if (!isFinishing() && !isDestroyed() && AppEnvironment.getInstance().shouldShowRoomTip()
                && !AppConfig2.getInstance().isRoomTipDisabled()) {
            ImageLoader.download("http://cdn.example/file/623aef3a57166d7278648946SVJ1AII304",
                    (LoadCallback) new RoomTipLoadCallback(this));
        }
    }

}
