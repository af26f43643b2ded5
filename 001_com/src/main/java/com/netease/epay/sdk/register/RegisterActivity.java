/*
 * The loading page that runs the sign-in. On creation it asks the "register" controller to sign in
 * with this page as host, and it closes itself when no controller is running. Back exits the
 * controller with FC0000 instead of only closing the page.
 */
package com.netease.epay.sdk.register;

import android.os.Bundle;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.FragmentDialogActivity;
import com.netease.epay.sdk.controller.ControllerRouter;

/** The loading page the SDK shows while it signs in (RegisterController). */
public class RegisterActivity extends FragmentDialogActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        RegisterController controller = ControllerRouter.getController("register");
        if (controller == null) {
            finish();
            return;
        }
        // The controller's deal closes this page when the sign-in ends, either way.
        controller.register(this);
    }

    @Override
    public void onBackPressed() {
        RegisterController controller = ControllerRouter.getController("register");
        if (controller != null) {
            controller.deal(new BaseEvent("FC0000", "用户手动退出该业务", this));
        } else {
            super.onBackPressed();
        }
    }
}
