/*
 * Dialog that asks for a verification message before applying to join the group passed in its
 * arguments. onCreateView inflates the layout, records its height and reads the GroupModel and the
 * join-by-manager flag. onActivityCreated, which runs later, sizes the window with that height and
 * focuses the input. The apply button sends the text through GroupService, and both buttons can
 * close the dialog.
 */
package com.netease.cc.activity.channel.game.fragment.mainfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cc.modules.group.GroupService;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.utils.thread.ViewLifecycleManager;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.global.chat.GroupModel;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cbgbase.utils.NetworkUtils;

public class FansGroupVerifyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    Context activity;
    EditText editText;
    /**
     * Set in onCreateView from the layout's params and used in onActivityCreated as the window
     * height.
     */
    private int height;
    private GroupModel mGroupModel;
    /**
     * Read from the JOIN_BY_MANAGER argument, and stays false when that argument is absent.
     */
    private boolean mJoinByManager = false;

    private void requestInputFocus() {
        // Without both focusable flags, requestFocus would be refused in touch mode.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        showSoftInputDelayed(this.editText);
    }

    private void showSoftInputDelayed(final EditText editText) {
        // Runs a ShowInputRunnable for the field 100 ms later through ViewLifecycleManager instead
        // of at once.
        ViewLifecycleManager.postDelayed(new ShowInputRunnable(this, editText), 100L);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // 48 is Gravity.TOP for the dialog window, and the -1 below is MATCH_PARENT, so the window
        // spans the full width at the layout's own height.
        this.getDialog().getWindow().getAttributes().gravity = 48;
        this.getDialog().getWindow().setLayout(-1, this.height);
        // 48 here is SOFT_INPUT_ADJUST_NOTHING, so the host window is not resized when the
        // keyboard opens.
        this.getActivity().getWindow().setSoftInputMode(48);
        requestInputFocus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The keyboard is hidden on every click, including cancel.
        KeyboardUtil.hideSoftInput(this.editText);
        if (id == R.id.btn_verify_apply) {
            GroupService groupService = ServiceLocator.getService(GroupService.class);
            // Without the service or a network connection, the error toast is shown and the dialog
            // stays open.
            if (groupService == null || !NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                ToastUtil.showToast(AppContext.getContext(), ResourceUtil.getString(R.string.text_network_error, new Object[0]), 0);
                return;
            }
            if (this.mJoinByManager) {
                // The manager flag is passed to the service before the apply call is made.
                groupService.setJoinByManager(this.mGroupModel);
            }
            groupService.applyJoinGroup(this.mGroupModel.groupID, this.editText.getEditableText().toString(), false);
            // The success toast is shown as soon as the request is handed to the service, and then
            // the dialog closes.
            ToastUtil.showToast(AppContext.getContext(), ResourceUtil.getString(R.string.text_apply_send_succeed, new Object[0]), 0);
            dismiss();
        } else if (id == R.id.btn_verify_cancel) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new Dialog(getActivity(), R.style.ShareDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Inflated against the decor view without attaching, so the root gets real LayoutParams
        // and its XML height can be read on the next line.
        View rootView = inflater.inflate(R.layout.fragment_game_fans_group_verify_dialog, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        this.height = rootView.getLayoutParams().height;
        this.editText = (EditText) rootView.findViewById(R.id.edit_verify_input);
        this.editText.addOnLayoutChangeListener(new InputLayoutChangeListener(this));
        TextView groupNameText = (TextView) rootView.findViewById(R.id.group_name);
        Button applyButton = (Button) rootView.findViewById(R.id.btn_verify_apply);
        Button cancelButton = (Button) rootView.findViewById(R.id.btn_verify_cancel);
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        // The arguments must hold a GroupModel under GROUP_MODEL; its name is shown here and its
        // groupID is used on apply.
        this.mGroupModel = (GroupModel) arguments.getSerializable("GROUP_MODEL");
        groupNameText.setText(this.mGroupModel.groupName);
        this.mJoinByManager = arguments.getBoolean("JOIN_BY_MANAGER", false);
        return rootView;
    }

    @Override
    public void onDetach() {
        // Posted on the activity's decor view 300 ms later, before super.onDetach runs.
        getActivity().getWindow().getDecorView().postDelayed(new DetachRunnable(this), 300L);
        super.onDetach();
    }
}
