/*
 * Shows the room chat list in a dialog with a single-line input and an emotion panel that shares
 * space with the soft keyboard. onViewCreated binds the views, restores the draft from AppConfig,
 * attaches the shared adapter from ChatMessageManager in portrait, builds the SoftKeyboardPanel,
 * registers for EventBus and posts delayed messages 1 and 3 to a handler whose callback is a
 * helper. onDismiss writes the draft back to AppConfig. onDestroyView unregisters, drops queued
 * messages and releases the panel and list controller.
 */
package com.netease.ccdsroomsdk.activity.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.tcp.event.base.SoftKeyboardStateEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.component.face.FaceGameService;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.OnSingleClickListener;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.anim.AnimUtils;
import com.netease.cc.utils.dialog.DialogHelper;
import com.netease.ccdsroomsdk.activity.chat.view.ClipEditText;
import com.netease.ccdsroomsdk.activity.message.adapter.ChatMessageAdapter;
import com.netease.ccdsroomsdk.activity.message.controller.ChatListController;
import com.netease.ccdsroomsdk.room.chat.ChatMessageManager;
import com.netease.ccdsroomsdk.room.chat.ChatSender;
import com.netease.ccdsroomsdk.room.chat.InputClearEvent;
import com.netease.ccdsroomsdk.room.chat.SoftKeyboardPanel;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播房间聊天消息列表对话框
 */
public class RoomMessageDialogFragment extends BaseRxDialogFragment {
    private ListView chatListView;
    private FrameLayout chatPanelLayout;
    private View messageLayout;
    private View emotionPanelView;
    private ChatListController chatListController;
    private DialogInterface.OnShowListener showListener;
    SoftKeyboardPanel softKeyboardPanel;
    ClipEditText inputEditText;
    ImageView emotionButton;
    View bottomLayout;
    /**
     * Set by any keyboard-show event and never cleared here, so after the first show every
     * qualifying hide posts message 2.
     */
    private boolean keyboardShown = false;

    private OnSingleClickListener listClickListener = new RoomMessageListClickListener(this);

    private final View.OnClickListener emotionClickListener = new RoomMessageEmotionClickListener(this);

    /**
     * Messages 1, 2 and 3 go to RoomMessageHandlerCallback; onDestroyView removes any that are
     * still queued.
     */
    private Handler mHandler = new Handler(new RoomMessageHandlerCallback(this));

    /**
     * 静态方法，创建RoomMessageDialogFragment实例
     *
     * @return RoomMessageDialogFragment实例
     */
    public static RoomMessageDialogFragment newInstance() {
        RoomMessageDialogFragment dialogFragment = new RoomMessageDialogFragment();
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ccgroomsdk__RoomChatDialog);
        // The window starts with the keyboard hidden and resizes when it appears.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.setOnKeyListener(new RoomMessageKeyListener(this));
        DialogHelper.setupWindow(dialog, 0, false);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.ccgroomsdk__fragment_room_message_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        EventBusRegisterUtil.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (softKeyboardPanel != null) {
            softKeyboardPanel.release();
            softKeyboardPanel = null;
        }
        if (chatListController != null) {
            chatListController.release();
            chatListController = null;
        }
        dismissListener = null;
        showListener = null;
        listClickListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogUtil2.setVisibility(chatListView, View.GONE);
        // The draft is kept so bindViews can restore it when the dialog next opens; a null
        // Editable is saved as an empty string.
        AppConfig.setInputMsg(inputEditText.getText() != null ? inputEditText.getText().toString() : "");
        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SoftKeyboardStateEvent event) {
        // This runs on a background thread, so the panel is read once into a local, and view work
        // is handed to mHandler.
        SoftKeyboardPanel panel = softKeyboardPanel;
        if (event == null || panel == null) {
            return;
        }
        if (event.isShow()) {
            keyboardShown = true;
        }
        // A hide counts only while panel 1, the emotion view added in createPanel, is not showing.
        if (!event.isShow() && !panel.isPanelShowing(1)) {
            if (keyboardShown) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (softKeyboardPanel != null) {
            softKeyboardPanel.hideKeyboard();
        }
        emotionButton.requestFocus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        EventBusRegisterUtil.register(this);
        // showListener is called here after the views are bound, not by the dialog, so it must be
        // set before onViewCreated to take effect.
        if (showListener != null) {
            showListener.onShow(getDialog());
        }
        mHandler.sendEmptyMessageDelayed(1, 150);
    }

    /**
     * 设置Dialog的显示监听器
     *
     * @param listener DialogInterface.OnShowListener实例
     */
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    @SuppressLint("InflateParams")
    private void bindViews(View rootView) {
        Button newMsgButton = (Button) rootView.findViewById(R.id.ccgroomsdk__btn_new_msg);
        emotionButton = (ImageView) rootView.findViewById(R.id.ccgroomsdk__btn_emotion);
        inputEditText = (ClipEditText) rootView.findViewById(R.id.ccgroomsdk__input_content);
        chatListView = (ListView) rootView.findViewById(R.id.ccgroomsdk__lv_chat);
        chatPanelLayout = (FrameLayout) rootView.findViewById(R.id.ccgroomsdk__layout_chat_panel);
        bottomLayout = rootView.findViewById(R.id.ccgroomsdk_layout_bottom);
        messageLayout = rootView.findViewById(R.id.ccgroomsdk__layout_message);
        // Restores the text saved by onDismiss.
        inputEditText.setText(AppConfig.getInputMsg());
        inputEditText.setSingleLine();

        inputEditText.setOnEditorActionListener(this::onEditorAction);

        // Order matters: setupFacePanel creates emotionPanelView, and createPanel then adds it as
        // panel 1 and binds inputEditText and emotionButton, which must already be found.
        setupFacePanel();
        refreshChatList();
        createPanel();

        mHandler.sendEmptyMessageDelayed(3, 500);

        messageLayout.setOnClickListener(listClickListener);

        chatListController = new ChatListController(newMsgButton, chatListView);
        chatListController.init();
    }

    /**
     * 清空输入框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InputClearEvent event) {
        inputEditText.setText("");
    }

    /**
     * 刷新聊天消息列表
     */
    private void refreshChatList() {
        // Only in portrait does the list get an adapter. Selecting position count opens it at the
        // newest message, using 0 when the shared adapter is null.
        if (ScreenUtils.isPortrait(getActivity())) {
            ChatMessageAdapter adapter = ChatMessageManager.getInstance().messageAdapter;
            int count = adapter == null ? 0 : adapter.getCount();
            chatListView.setAdapter(adapter);
            chatListView.setSelection(count);
            chatListView.setOnClickListener(listClickListener);
            AnimUtils.show(chatListView, 100L, 0L);
        }
    }

    /**
     * 创建软键盘面板
     */
    private void createPanel() {
        RoomMessagePanelListener panelChangeListener = new RoomMessagePanelListener(this);

        // Panel 1 is the emotion view, toggled by emotionButton. setShowKeyboard(false) matches
        // the dialog's always-hidden soft-input state.
        softKeyboardPanel = SoftKeyboardPanel.with(getActivity())
                .setMode(3)
                .addPanel(1, emotionPanelView)
                .setOnPanelChangeListener(panelChangeListener)
                .bindContentView(messageLayout)
                .bindPanelContainer(chatPanelLayout)
                .bindEditText(inputEditText)
                .bindPanelTrigger(1, emotionButton)
                .setShowKeyboard(false)
                .build();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either the IME send action or an Enter key event sends, and returning true consumes it.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            sendInputMessage();
            return true;
        }
        return false;
    }

    /**
     * 设置表情面板视图
     */
    private void setupFacePanel() {
        if (getActivity() == null) {
            return;
        }
        // Measured with UNSPECIFIED specs so the view already has a measured size when it is added
        // as a panel.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        FaceGameService faceGameService = ServiceLocator.getService(FaceGameService.class);
        if (faceGameService != null) {
            emotionPanelView = faceGameService.createFaceGameSmileyView(getActivity(),
                    this, inputEditText, emotionClickListener, null, null);
        }
        // A blank View is used when the service is absent or returns null, so addPanel always
        // receives a view.
        if (emotionPanelView == null) {
            emotionPanelView = new View(getActivity());
        }
        emotionPanelView.measure(makeMeasureSpec, makeMeasureSpec);
    }

    /**
     * 更新面板布局
     */
    private void refreshPanel() {
        if (softKeyboardPanel != null) {
            softKeyboardPanel.refresh();
        }
    }

    /**
     * 发送输入框中的消息
     */
    final void sendInputMessage() {
        String content = inputEditText.getText().toString();

        // The input is cleared only when sendMessage reports success, so rejected text stays in
        // the field.
        if (ChatSender.getInstance().sendMessage(content, "")) {
            inputEditText.setText("");
        }
    }

    /**
     * 通过输入框的消息队列更新面板布局
     */
    final void showPanelDelayed() {
        if (softKeyboardPanel != null && inputEditText != null) {
            // Posting runs refreshPanel later on the input field's message queue instead of right
            // away.
            inputEditText.post(this::refreshPanel);
        }
    }

    @Override
    public void dismiss() {
        // The panel is hidden and the bottom bar animated out before dismissing; onDismiss then
        // saves the draft.
        if (softKeyboardPanel != null) {
            softKeyboardPanel.hidePanel();
        }

        AnimUtils.hide(bottomLayout, 100L, 0L);

        super.dismiss();
    }
}
