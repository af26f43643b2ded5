package com.netease.epay.sdk.pay.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

/**
 * Tells the payer that this pay binds the account's mobile; going on reopens the pay page, which
 * then loads the pay methods (the bind info is kept, so it is asked once).
 */
public class PayBindAccountFragment extends SdkFragment {

    public static void showPayBindAccountFragment(FragmentActivity activity) {
        LogicUtil.showFragmentInActivity(new PayBindAccountFragment(), activity);
    }

    protected String getMessage() {
        return "本次支付将绑定当前账号的手机号";
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setPositiveButton("继续支付", (dialog, which) -> PayingActivity.startActivity(getActivity()))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        BaseController controller = ControllerRouter.getController("pay");
        if (controller != null) {
            controller.deal(new BaseEvent("FC0000", "用户手动退出该业务", getActivity()));
        }
    }
}
