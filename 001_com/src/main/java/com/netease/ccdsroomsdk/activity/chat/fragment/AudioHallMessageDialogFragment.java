/*
 * Runs the audio-hall chat input as a dialog: a single-line text box, a smiley panel, an optional
 * voice-chat button, a fans badge or member entrance, and theme colours. show() stores the
 * requested input mode and adds the dialog. onCreateView wires the views, restores the saved draft
 * from AppConfig and builds the SoftKeyboardPanel, then onViewCreated opens the keyboard or a
 * panel for that mode. A successful send clears the text and closes the dialog, and onDismiss
 * saves whatever text remains as the draft in AppConfig and in the room chat controller. EventBus
 * is registered from onCreate to onDestroy, and its events can dismiss the dialog, clear the input
 * or recolour it.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.component.face.FaceGameService;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.room.theme.RoomThemeListener;
import com.netease.cc.env.theme.RoomThemeUtil;
import com.netease.cc.env.theme.event.RoomRefreshEvent;
import com.netease.cc.activity.audiohall.AudioHallBadgeUtil;
import com.netease.cc.activity.audiohall.AudioHallMemberModel;
import com.netease.cc.activity.channel.common.view.VoiceChatTipsPopup;
import com.netease.cc.activity.noble.stats.NobleStatistics;
import com.netease.cc.roomplugin.core.chat.controller.RoomChatController;
import com.netease.cc.roomplugin.core.registry.keys.ChatControllerKeys;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.base.GameRoomEvent;
import com.netease.cc.common.tcp.event.base.SoftKeyboardStateEvent;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.component.audiohall.member.service.AudioHallMemberComponent;
import com.netease.cc.fans.view.BadgeView;
import com.netease.ccdsroomsdk.activity.chat.view.ClipEditText;
import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.voice.Releasable;
import com.netease.cc.utils.voice.VoiceChatHelper;
import com.netease.cc.utils.voice.VoiceChatSupport;
import com.netease.cc.stats.report.StatisticsParams;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccdsroomsdk.room.chat.ChatSender;
import com.netease.ccdsroomsdk.room.chat.InputClearEvent;
import com.netease.ccdsroomsdk.room.chat.SoftKeyboardPanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioHallMessageDialogFragment extends BaseRxDialogFragment implements RoomThemeListener {

    /**
     * Created only in initVoiceChat when voice chat is supported and not blocked, so it stays null
     * otherwise and onDismiss checks it.
     */
    Releasable voiceChatController;
    /**
     * Main-thread handler for the 1000 ms tips popup and the 200 ms delayed dismiss; onDestroyView
     * removes all its callbacks so neither runs after the view is gone.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private View defaultFansBadge;
    private BadgeView fansBadgeView;
    private ViewStub memberEntranceStub;
    private ImageView memberEntranceIcon;
    private TextView memberEntranceText;
    @Nullable
    private RoomTheme roomTheme;
    private View dialogTopLayout;
    private TextView defaultBadgeText;
    private ImageView defaultBadgeIcon;
    private RelativeLayout bunShoutLayout;
    private TextView bunShoutText;
    RelativeLayout chatInputLayout;
    ClipEditText input;
    ImageView deleteButton;
    FrameLayout layout_bottom;
    private ImageView smileyButton;
    private TextView settingButton;
    @ColorInt
    private int secondaryTextColor = -1;
    private View smileyView;
    private TextView roleDanmakuNameText;
    private LinearLayout danmuRecommendLayout;
    ImageView voiceChatButton;
    View.OnClickListener clearInputClickListener = new ClearInputClickListener(this);
    private final View.OnClickListener smileyClickListener = new SmileyClickListener(this);
    private final View.OnClickListener contentClickListener = new ContentClickListener(this);
    private SoftKeyboardPanel keyboardPanel;
    /**
     * 0 means soft keyboard, 1 means smiley panel, and 2 and 5 are passed straight to
     * setPanelMode. show() sets it before the view exists, and onViewCreated and initState read
     * it.
     */
    private int inputMode = 0;
    private final Runnable mDismissRunnable = new DismissRunnable(this);
    /**
     * Fired by hand at the end of onViewCreated instead of by the Dialog, and cleared in
     * onDestroyView.
     */
    private DialogInterface.OnShowListener showListener;
    private VoiceChatTipsPopup voiceChatTipsPopup;
    View rootView;
    private View roomMessageLayout;

    // Mode 0 shows the soft keyboard; modes 1, 2 and 5 open the matching panel.
    private void initState() {
        int i = this.inputMode;
        if (i == 0) {
            showPanelDelayed();
            return;
        }
        if (i != 1) {
            if (i != 2) {
                if (i == 5) {
                    this.chatInputLayout.requestFocus();
                    setPanelMode(5);
                    return;
                }
                return;
            }
            this.chatInputLayout.requestFocus();
            setPanelMode(2);
            return;
        }
        this.chatInputLayout.requestFocus();
        setPanelMode(1);
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. It is called from show() and again at the end of
     * onCreateView, so the layout matches member mode once it is inflated.
     */
    private void updateBunShoutVisibility() {
        if (AppEnvironment.getInstance().isMemberMode()) {
            DialogUtil2.setVisibility(this.bunShoutLayout, 8);
        } else {
            DialogUtil2.setVisibility(this.bunShoutLayout, 0);
        }
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing.
     */
    private void dismissTipsPopup() {
        PopupWindow popupWindow = this.voiceChatTipsPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
            this.voiceChatTipsPopup = null;
        }
    }

    /**
     * Registers both the smiley view and the smiley button under panel id 1 inside layout_bottom.
     * Auto-show is off so initState decides what opens first. It needs the dialog window, the
     * input and smileyView, so onCreateView calls it only after those are set.
     */
    private void initKeyboardPanel() {
        this.keyboardPanel = SoftKeyboardPanel.builder(getActivity(), getDialog().getWindow()).setMaxPanels(4).addPanel(1, this.smileyView).setRoot(this.roomMessageLayout).setContainer(this.layout_bottom).setInput(this.input).addPanel(1, this.smileyButton).setAutoShow(false).build();
        // Every click the panel reports is routed by view id to handleInputClick.
        this.keyboardPanel.setPanelListener(i -> AudioHallMessageDialogFragment.this.handleInputClick(i));
    }

    /**
     * Falls back to an empty View when the face service is missing or returns null, so the panel
     * always gets a view. Without an activity it returns early and leaves smileyView null.
     */
    private void initSmileyView() {
        if (getActivity() == null) {
            return;
        }
        // A spec of size 0 with mode 0 (UNSPECIFIED) lets the view measure at its own preferred
        // size.
        int i = View.MeasureSpec.makeMeasureSpec(0, 0);
        FaceGameService faceGameProvider = ServiceLocator.get(FaceGameService.class);
        if (faceGameProvider != null) {
            this.smileyView = faceGameProvider.createFaceGameSmileyView(getActivity(), this, this.input, this.smileyClickListener, null, null);
        }
        if (this.smileyView == null) {
            this.smileyView = new View(getActivity());
        }
        this.smileyView.measure(i, i);
    }

    private void initVoiceChat() {
        if (VoiceChatSupport.isSupported() && !AppEnvironment.getInstance().isVoiceChatBlocked()) {
            CCGRoomFragment roomFragment = (CCGRoomFragment) getParentFragment();
            // With no parent room fragment the controller is null and is handed to the callback as
            // null.
            RoomChatController chatController = roomFragment == null ? null : (RoomChatController) roomFragment.getRoomFragmentByName(ChatControllerKeys.CHAT_CONTROLLER);
            this.voiceChatController = new VoiceChatHelper();
            this.voiceChatController.setEnabled(true);
            this.voiceChatController.attach(this, this.voiceChatButton, this.input, new AudioHallVoiceChatCallback(this, chatController));
            // The tip shows only once: showVoiceChatTips sets the AppConfig flag, so later dialogs
            // skip this post.
            if (!AppConfig.getVoiceChatTips()) {
                this.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioHallMessageDialogFragment.this.showVoiceChatTips();
                    }
                }, 1000L);
            }
        } else {
            // Hides the voice button when voice chat is unsupported or blocked.
            this.voiceChatButton.setVisibility(8);
        }
    }

    private void showVoiceChatTips() {
        // Dismisses any existing popup first so no more than one is anchored to the button.
        dismissTipsPopup();
        this.voiceChatTipsPopup = new VoiceChatTipsPopup(getContext());
        this.voiceChatTipsPopup.showTips(this.voiceChatButton);
        AppConfig.setVoiceChatTips(true);
    }

    /**
     * Runs when ClipEditText reports the soft input hidden. It tells the chat controller the input
     * closed, then dismisses after 200 ms; the delay is on mHandler, so onDestroyView cancels it.
     */
    private void onHideSoftInput() {
        dismissTipsPopup();
        CCGRoomFragment roomFragment = (CCGRoomFragment) getParentFragment();
        if (roomFragment != null) {
            RoomChatController chatController = (RoomChatController) roomFragment.getRoomFragmentByName(ChatControllerKeys.CHAT_CONTROLLER);
            if (chatController != null) {
                chatController.onInputDismissed();
            }
        }
        KeyboardUtil.hideKeyboard(this.input);
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioHallMessageDialogFragment.this.dismiss();
            }
        }, 200L);
    }

    private void showPanel() {
        // The panel is null after onDestroyView releases it.
        SoftKeyboardPanel softKeyboardPanel = this.keyboardPanel;
        if (softKeyboardPanel != null) {
            softKeyboardPanel.show();
        }
    }

    /**
     * Re-applies the theme tint after updateSmileyBackground swaps the button's background
     * resource.
     */
    private void applySmileyColor() {
        RoomTheme theme = this.roomTheme;
        if (theme != null) {
            RoomThemeUtil.applyBackgroundTint(this.smileyButton, theme.bottom.secondaryAnnTxtColor);
        }
    }

    private void reportSmileyClick() {
        NobleStatistics.report("clk_new_1_18_2", "移动端直播间", "聊天栏", "点击", StatisticsParams.create("N22117", "280027"));
    }

    /**
     * Sends on actionId 4 (EditorInfo.IME_ACTION_SEND) or on a key event with code 66
     * (KEYCODE_ENTER) and returns true to consume it. Every other action returns false and is left
     * to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != 4 && (event == null || event.getKeyCode() != 66)) {
            return false;
        }
        sendMessage();
        return true;
    }

    private void updateSmileyBackground() {
        // In smiley mode the button shows a keyboard icon for switching back; otherwise it shows
        // the face icon.
        this.smileyButton.setBackgroundResource(this.inputMode == 1 ? R.drawable.selector_btn_keyboard_small : R.drawable.selector_btn_face);
        applySmileyColor();
    }

    private void sendMessage() {
        String inputText = this.input.getText().toString();
        // Only when ChatSender reports success is the text cleared and the dialog closed. On
        // failure the text stays and the dialog stays open. After a send, onDismiss saves the
        // now-empty text as the draft.
        if (ChatSender.getInstance().sendMessage(inputText, "")) {
            this.input.setText("");
            KeyboardUtil.hideKeyboard(this.input);
            dismiss();
        }
    }

    /**
     * When the member component is missing, nothing happens and the keyboard stays up.
     */
    private void openMemberEntrance() {
        AudioHallMemberComponent memberComponent = ServiceLocator.get(AudioHallMemberComponent.class);
        if (memberComponent != null) {
            memberComponent.resetInput();
            KeyboardUtil.hideKeyboard(this.input);
        }
    }

    /**
     * Posts through the input view instead of mHandler, so the show runs from the view's queue
     * after the current pass. onDestroyView does not cancel it, which is why showPanel checks for
     * null.
     */
    private void showPanelDelayed() {
        if (this.keyboardPanel != null && this.input != null) {
            this.input.post(new Runnable() {
                @Override
                public void run() {
                    AudioHallMessageDialogFragment.this.showPanel();
                }
            });
        }
    }

    public AudioHallMessageDialogFragment() {
    }

    /**
     * Example: in mode 0, tapping the smiley sets mode 1 and reports the click; tapping it again
     * returns to mode 0. The setting button only shows a toast and leaves the mode unchanged. Any
     * other id resets the mode to 0, and the icon is refreshed in every case.
     */
    private void handleInputClick(int clickedViewId) {
        if (clickedViewId == R.id.input_content) {
            this.inputMode = 0;
        } else if (clickedViewId == R.id.btn_chat_smiley) {
            int i = this.inputMode;
            this.inputMode = i != 1 ? 1 : 0;
            if (this.inputMode == 1) {
                reportSmileyClick();
            }
        } else if (clickedViewId == R.id.btn_chat_setting) {
            ToastUtil.show(AppContext.get(), "暂时不支持该功能", 0);
        } else {
            this.inputMode = 0;
        }
        updateSmileyBackground();
    }

    /**
     * The mode goes to the panel, but inputMode is not changed here.
     */
    private void setPanelMode(int mode) {
        SoftKeyboardPanel softKeyboardPanel = this.keyboardPanel;
        if (softKeyboardPanel != null) {
            softKeyboardPanel.setMode(mode);
        }
        updateSmileyBackground();
    }

    public static AudioHallMessageDialogFragment newInstance() {
        return new AudioHallMessageDialogFragment();
    }

    /**
     * Empties both the text box and the chat controller's draft, so the next dialog does not
     * restore the old draft from the controller.
     */
    final void clearInput() {
        if (this.input != null) {
            this.input.setText("");
        }
        CCGRoomFragment roomFragment = (CCGRoomFragment) getParentFragment();
        if (roomFragment != null) {
            RoomChatController chatController = (RoomChatController) roomFragment.getRoomFragmentByName(ChatControllerKeys.CHAT_CONTROLLER);
            if (chatController != null) {
                chatController.setDraft("");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomRefreshEvent roomRefreshEvent) {
        onThemeChanged(roomRefreshEvent.theme);
        updateSmileyBackground();
    }

    /**
     * inputState must be set here because onViewCreated reads it. If the fragment is already
     * added, only the mode, listener and bun-shout visibility are updated and initState does not
     * run again. The dialog is tagged with the class's simple name.
     */
    public void show(FragmentActivity activity, FragmentManager fm, int inputState, DialogInterface.OnDismissListener dismissListener) {
        this.inputMode = inputState;
        setDismissListener(dismissListener);
        updateBunShoutVisibility();
        CLog.d("RoomMessageDialogFragment", "RoomMessageDialogFragment show", false);
        if (!isAdded()) {
            DialogUtil.showDialog(activity, fm, this, AudioHallMessageDialogFragment.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameRoomEvent gameRoomEvent) {
        // Only a GameRoomEvent of type 82 closes the dialog; other types are ignored.
        if (gameRoomEvent.type == 82) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoftKeyboardStateEvent softKeyboardStateEvent) {
        // Losing the keyboard closes the dialog only in keyboard mode; in the panel modes a hidden
        // keyboard is expected and the dialog stays open.
        if (!softKeyboardStateEvent.isShow() && this.inputMode == 0) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so the dialog closes when the screen turns
        // landscape.
        if (configuration.orientation == 2) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy, so events still arrive while the view is torn
        // down and rebuilt.
        EventBusRegisterUtil.register(this);
    }

    private void initExtras() {
    }

    @Override
    @SuppressLint({"InflateParams", "WrongViewCast"})
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed.
        this.rootView = inflater.inflate(R.layout.fragment_audio_hall_msg_dialog, null);
        this.roomMessageLayout = this.rootView.findViewById(R.id.layout_room_message);
        this.dialogTopLayout = this.rootView.findViewById(R.id.layout_room_msg_dialog_top);
        this.defaultBadgeText = (TextView) this.rootView.findViewById(R.id.tv_default_badge);
        this.defaultBadgeIcon = (ImageView) this.rootView.findViewById(R.id.img_default_badge);
        RelativeLayout contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.fl_content);
        this.chatInputLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_chat_input);
        this.input = (ClipEditText) this.rootView.findViewById(R.id.input_content);
        this.input.setSingleLine();
        this.deleteButton = (ImageView) this.rootView.findViewById(R.id.iv_input_chat_delete);
        this.smileyButton = (ImageView) this.rootView.findViewById(R.id.btn_chat_smiley);
        this.settingButton = (TextView) this.rootView.findViewById(R.id.btn_chat_setting);
        this.layout_bottom = (FrameLayout) this.rootView.findViewById(R.id.layout_bottom);
        this.bunShoutText = (TextView) this.rootView.findViewById(R.id.tv_bun_shout);
        this.bunShoutLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_bun_shout);
        this.roleDanmakuNameText = (TextView) this.rootView.findViewById(R.id.tv_role_danmuku_name);
        this.voiceChatButton = (ImageView) this.rootView.findViewById(R.id.iv_voice_chat);
        this.danmuRecommendLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_danmu_recommend);
        this.memberEntranceStub = (ViewStub) this.rootView.findViewById(R.id.vs_audio_hall_member_entrance);
        initSmileyView();
        initVoiceChat();
        initOptionalViews();
        this.deleteButton.setOnClickListener(this.clearInputClickListener);
        this.input.setOnHideSoftInputListener(() -> AudioHallMessageDialogFragment.this.onHideSoftInput());
        this.input.setOnEditorActionListener((textView, i, keyEvent) -> AudioHallMessageDialogFragment.this.onEditorAction(textView, i, keyEvent));
        this.input.addTextChangedListener(new InputTextWatcher(this));
        contentLayout.setOnClickListener(this.contentClickListener);
        String inputMsg = AppConfig.getInputMsg();
        this.input.setText(inputMsg);
        // Puts the cursor at the end of the restored draft.
        this.input.setSelection(inputMsg.length());
        initKeyboardPanel();
        initExtras();
        EventBus.getDefault().post(new GameRoomEvent(136));
        onThemeChanged(AppEnvironment.getRoomTheme());
        // The bun-shout text is hidden when there is no content for it.
        if (TextUtils.isEmpty(AppEnvironment.getInstance().getBunShoutContent())) {
            this.bunShoutText.setVisibility(8);
        }
        updateBunShoutVisibility();
        return this.rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Builds a plain Dialog with the RoomChatDialog style instead of the default
        // DialogFragment dialog.
        return new Dialog(getActivity(), R.style.RoomChatDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusRegisterUtil.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Passing null drops every pending tips and dismiss runnable on this handler.
        this.mHandler.removeCallbacksAndMessages(null);
        SoftKeyboardPanel softKeyboardPanel = this.keyboardPanel;
        if (softKeyboardPanel != null) {
            // Released and nulled so that later showPanel and setPanelMode calls become no-ops.
            softKeyboardPanel.release();
            this.keyboardPanel = null;
        }
        this.showListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.voiceChatController != null) {
            // Voice recording is stopped before release, on every dismiss path.
            this.voiceChatController.stop();
            this.voiceChatController.release(false);
        }
        dismissTipsPopup();
        String inputTextStr = (this.input.getText() != null ? this.input.getText().toString() : "");
        // Saved here and read back by onCreateView the next time the dialog opens. The same text
        // also becomes the chat controller's draft.
        AppConfig.setInputMsg(inputTextStr);
        CCGRoomFragment roomFragment = (CCGRoomFragment) getParentFragment();
        if (roomFragment != null) {
            RoomChatController chatController = (RoomChatController) roomFragment.getRoomFragmentByName(ChatControllerKeys.CHAT_CONTROLLER);
            if (chatController != null) {
                chatController.setDraft(inputTextStr);
            }
        }

        super.onDismiss(dialogInterface);
    }

    @Subscribe
    public void onEvent(InputClearEvent inputClearEvent) {
        clearInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog never outlives a pause: the keyboard is hidden and the dialog is dismissed
        // allowing state loss.
        KeyboardUtil.hideKeyboard(this.input);
        this.mHandler.removeCallbacks(this.mDismissRunnable);
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Window window = getDialog().getWindow();
        if (this.inputMode == 0) {
            // 20 is SOFT_INPUT_STATE_VISIBLE (4) plus SOFT_INPUT_ADJUST_RESIZE (16), so keyboard
            // mode opens with the keyboard up. The other modes use 16 alone, resize only.
            window.setSoftInputMode(20);
        } else {
            window.setSoftInputMode(16);
        }
        super.onViewCreated(view, bundle);
        // Runs after the window mode is set, so a keyboard request here uses the right resize
        // behaviour.
        initState();
        bindFansBadge(this.rootView);
        if (this.showListener != null) {
            this.showListener.onShow(getDialog());
        }
    }

    // In member mode the fans badges are replaced by the audio hall member entrance.
    private void bindFansBadge(View parent) {
        this.defaultFansBadge = parent.findViewById(R.id.iv_default_fans_badge);
        this.fansBadgeView = (BadgeView) parent.findViewById(R.id.fans_badgeview);
        AudioHallMemberComponent memberComponent = ServiceLocator.get(AudioHallMemberComponent.class);
        // If the component is missing, the entrance is disabled, or member mode is off, both fans
        // badges stay as inflated.
        if (memberComponent == null || !memberComponent.isMemberEntranceEnabled() || !AppEnvironment.getInstance().isMemberMode()) {
            return;
        }
        DialogUtil2.setVisibility(this.defaultFansBadge, 8);
        DialogUtil2.setVisibility(this.fansBadgeView, 8);
        // A ViewStub can be inflated only once; this runs once per created view.
        if (this.memberEntranceStub != null) {
            ViewGroup entranceContainer = (ViewGroup) this.memberEntranceStub.inflate();
            this.memberEntranceIcon = (ImageView) entranceContainer.findViewById(R.id.iv_audio_hall_member_entrance);
            this.memberEntranceText = (TextView) entranceContainer.findViewById(R.id.tv_audio_hall_member_entrance);
            entranceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioHallMessageDialogFragment.this.onMemberEntranceClick(v);
                }
            });
            // Observed with this fragment as owner, and every new model updates the entrance.
            memberComponent.observeMemberEntrance(this, memberModel -> AudioHallMessageDialogFragment.this.updateMemberEntrance(memberModel));
        }
    }

    private void onMemberEntranceClick(View v) {
        openMemberEntrance();
    }

    @Override
    public void onThemeChanged(@Nullable RoomTheme roomTheme) {
        // A null theme is still stored, which stops smiley tinting but leaves the colours already
        // applied on the views.
        this.roomTheme = roomTheme;
        if (roomTheme == null) {
            return;
        }
        // This cached colour is reused for every foreground and tint below.
        this.secondaryTextColor = roomTheme.bottom.secondaryAnnTxtColor;
        RoomThemeUtil.applyBackgroundColor(this.dialogTopLayout, roomTheme.common.pageBgColor);
        RoomThemeUtil.applyBackgroundColor(this.settingButton, roomTheme.bottom.dividerBlockColor);
        RoomThemeUtil.applyBackgroundColor(this.bunShoutText, roomTheme.bottom.dividerBlockColor);
        RoomThemeUtil.applyBackgroundColor(this.chatInputLayout, roomTheme.bottom.dividerBlockColor);
        RoomThemeUtil.applyBackgroundTint(this.defaultBadgeIcon, this.secondaryTextColor);
        RoomThemeUtil.applyBackgroundTint(this.smileyButton, this.secondaryTextColor);
        RoomThemeUtil.applyForegroundColor(this.voiceChatButton, this.secondaryTextColor);
        RoomThemeUtil.applyForegroundColor(this.deleteButton, this.secondaryTextColor);
        RoomThemeUtil.applyForegroundColor(this.settingButton, this.secondaryTextColor);
        RoomThemeUtil.applyForegroundColor(this.bunShoutText, this.secondaryTextColor);
        RoomThemeUtil.applyForegroundColor(this.defaultBadgeText, this.secondaryTextColor);
        RoomThemeUtil.applyForegroundColor(this.input, this.secondaryTextColor);
    }

    // Members with a level and rank get their rank badge; everyone else the "not member" icon and hint text.
    private void updateMemberEntrance(AudioHallMemberModel memberModel) {
        // A null model is ignored, so the entrance keeps its last state.
        if (memberModel == null) {
            return;
        }
        // Example: level 3 with rank 0 shows the not-member icon plus the hint text; level 3 with
        // rank 2 shows buildRankDrawable(3, 2) and hides the text.
        if (memberModel.getLevel() <= 0 || memberModel.rank <= 0) {
            if (this.memberEntranceIcon != null) {
                this.memberEntranceIcon.setImageResource(R.drawable.ccgroomsdk__icon_audio_hall_not_member);
            }
            DialogUtil2.setVisibility(this.memberEntranceText, 0);
            return;
        }
        if (this.memberEntranceIcon != null) {
            this.memberEntranceIcon.setImageDrawable(AudioHallBadgeUtil.buildRankDrawable(memberModel.getLevel(), memberModel.rank));
        }
        DialogUtil2.setVisibility(this.memberEntranceText, 8);
    }

    /**
     * Takes effect only if set before onViewCreated runs, because that is the only place it fires.
     */
    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    private void initOptionalViews() {
    }

}
