/*
 * Shows an EditText for the numeric short password, limited to PWD_LENGTH digits. When the text
 * reaches that length, the fragment sends challengeType "shortPwd" and the digits through the host
 * PayingActivity's sendPayRequest. Cancelling the fragment's dialog exits the "pay" controller
 * with FC0000.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/** The pay step that asks for the 6-digit short password; the sixth digit sends the pay. Leaving it leaves the pay. */
public class PayShortyFragment extends SdkFragment {
    static final int PWD_LENGTH = 6;

    public static PayShortyFragment getInstance() {
        return new PayShortyFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText pwd = new EditText(inflater.getContext());
        pwd.setHint("请输入支付密码");
        // A number input with the password variation, so the digits are masked and the keyboard is
        // numeric.
        pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter cuts input at six characters, so length six is the longest text the watcher
        // can see.
        pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a PayingActivity host can send. Deleting a digit and typing it again
                // reaches six once more and sends another request.
                if (s.length() == PWD_LENGTH && getActivity() instanceof PayingActivity) {
                    JSONObject params = new JSONObject();
                    LogicUtil.jsonPut(params, "challengeType", "shortPwd");
                    LogicUtil.jsonPut(params, "shortPwd", s.toString());
                    ((PayingActivity) getActivity()).sendPayRequest(params);
                }
            }
        });
        return pwd;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        BaseController controller = ControllerRouter.getController("pay");
        if (controller != null) {
            // With no pay controller running, cancelling only closes the dialog.
            controller.deal(new BaseEvent("FC0000", "用户手动退出该业务", getActivity()));
        }
    }
}
