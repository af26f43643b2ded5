/*
 * Edits the current user's nickname in a fixed-size bottom dialog, then returns to the user info
 * dialog. bindViews fills the input from the session nickname and keeps it as originalNickname.
 * The done button runs save, which rejects blank input, reopens the user info dialog when nothing
 * changed, or shows a loading state and passes the trimmed name to UserInfoManager. Results arrive
 * as handler messages: 107 runs the success path, 108 carries an error code in arg1 and text in
 * obj, and 109 focuses the input. Each path that leaves the dialog dismisses it and then shows a
 * new UserInfoDialogFragment.
 */
package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.session.UserSession;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.AppContext;
import com.netease.ccdsroomsdk.core.user.UserInfoManager;

public class NicknameEditDialogFragment extends UInfoBaseDialogFragment implements View.OnClickListener {
    private EditText nicknameInput;
    /**
     * Session nickname captured in bindViews; isNicknameChanged compares the trimmed input against
     * it.
     */
    private String originalNickname;

    /**
     * A null name is logged and ignored. Otherwise the loading state is shown before the request
     * starts, and the callback receives this fragment so it can report back.
     */
    private void saveNickname(String nickname) {
        if (nickname == null) {
            CLog.e("TAG_USER_INFO", "onUpdateNickname > nickname extra is null, return");
            return;
        }
        CLog.i("TAG_USER_INFO", String.format("onUpdateNickname > on save nickname: %s", new Object[]{nickname}));
        showLoading(ResourceUtil.getString(R.string.ccgroomsdk__txt_saving_nickname, new Object[0]));
        UserInfoManager.getInstance().updateNickname(nickname, new SaveNicknameCallback(this));
    }

    @NonNull
    public static NicknameEditDialogFragment newInstance() {
        return new NicknameEditDialogFragment();
    }

    @NonNull
    private String getInputNickname() {
        return this.nicknameInput == null ? "" : this.nicknameInput.getText().toString().trim();
    }

    /**
     * The length check uses the raw text, but the comparison uses the trimmed text. With original
     * "Bob", the input "Bob " trims to "Bob" and counts as unchanged.
     */
    private boolean isNicknameChanged() {
        return this.nicknameInput != null && this.nicknameInput.getText().length() > 0 && !getInputNickname().equals(this.originalNickname);
    }

    /**
     * Order matters: the blank check runs first, so input of only spaces gets the empty-name tip
     * rather than the unchanged path. Nothing happens if the input view was not found.
     */
    final void save() {
        if (this.nicknameInput != null) {
            String inputNickname = getInputNickname();
            if (StringUtils.isEmpty(inputNickname)) {
                showTipDialog(ResourceUtil.getString(R.string.ccgroomsdk__txt_message_nickname_null, new Object[0]), new EmptyNicknameCallback(this));
            } else if (!isNicknameChanged()) {
                CLog.e("TAG_USER_INFO", "onSave > save not enabled");
                dismissAllowingStateLoss();
                DialogUtil.showDialog(getFragmentManager(), UserInfoDialogFragment.newInstance());
            } else {
                saveNickname(inputNickname);
            }
        }
    }

    /**
     * Refreshes user info, shows a success toast, clears the loading state and swaps this dialog
     * for a fresh user info dialog.
     */
    private void onSaveSuccess() {
        UserInfoManager.getInstance().refreshUserInfo();
        ToastUtil.show(AppContext.getContext(), R.string.ccgroomsdk__txt_save_user_info_succeed, 0);
        hideLoading();
        dismissAllowingStateLoss();
        DialogUtil.showDialog(getFragmentManager(), UserInfoDialogFragment.newInstance());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel does not save; it goes back to the user info dialog.
        if (id == R.id.ccgroomsdk__btn_cancel) {
            dismissAllowingStateLoss();
            DialogUtil.showDialog(getFragmentManager(), UserInfoDialogFragment.newInstance());
        } else if (id == R.id.ccgroomsdk__btn_done) {
            save();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Built non-cancelable with gravity 17 (Gravity.CENTER), so the dialog closes only through
        // the buttons or the save flow.
        return new BottomDialog.Builder().setActivity(getActivity()).setWidth(ResourceUtil.getDimensionPixelSize(R.dimen.ccgroomsdk__room_nickname_edit_dialog_width)).setHeight(ResourceUtil.getDimensionPixelSize(R.dimen.ccgroomsdk__room_nickname_edit_dialog_height)).setStyle(R.style.ccgroomsdk__UserInfoDialog).setGravity(17).setCancelable(false).build();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ccgroomsdk__layout_nickname_edit_dialog, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // Drops queued messages, including the delayed 109, so none of them reaches this fragment
        // after its view is gone.
        this.mHandler.removeCallbacksAndMessages((Object) null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
    }

    @Override
    protected void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 107:
                    onSaveSuccess();
                    return;
                case 108:
                    handleUpdateError(message.arg1, (String) message.obj);
                    return;
                case 109:
                    // Posted by bindViews after a 100 ms delay.
                    this.nicknameInput.requestFocus();
                    KeyboardUtil.showKeyboard(this.nicknameInput);
                    return;
                default:
                    return;
            }
        }
    }

    private void bindViews(View view) {
        TextView cancelButton = (TextView) view.findViewById(R.id.ccgroomsdk__btn_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        TextView doneButton = (TextView) view.findViewById(R.id.ccgroomsdk__btn_done);
        if (doneButton != null) {
            doneButton.setOnClickListener(this);
        }
        this.nicknameInput = (EditText) view.findViewById(R.id.ccgroomsdk__et_nickname);
        if (this.nicknameInput != null) {
            String nickname = UserSession.getNickname();
            this.originalNickname = nickname;
            this.nicknameInput.setText(nickname);
            // Places the cursor after the existing text.
            this.nicknameInput.setSelection(this.nicknameInput.getText().length());
            this.nicknameInput.requestFocus();
            this.nicknameInput.setOnEditorActionListener(new EditorActionListener(this));
        }
        // focus the input and open the keyboard once the dialog is laid out
        this.mHandler.sendEmptyMessageDelayed(109, 100);
    }

    private void handleUpdateError(int errorCode, String errorMessage) {
        // The loading state is cleared before either tip is shown.
        hideLoading();
        // 16: nickname rejected by the keyword filter
        if (errorCode == 16) {
            showTipDialog(ResourceUtil.getString(R.string.ccgroomsdk__txt_personal_modify_nick_keyword_filtert, new Object[0]), new KeywordFilteredCallback(this));
        } else {
            // An empty server message falls back to the generic save-failure string.
            showTipDialog(StringUtils.isEmpty(errorMessage) ? ResourceUtil.getString(R.string.ccgroomsdk__txt_save_nickname_failure, new Object[0]) : errorMessage, new SaveFailedCallback(this));
        }
    }
}
