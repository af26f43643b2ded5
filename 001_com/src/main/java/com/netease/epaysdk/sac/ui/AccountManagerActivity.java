package com.netease.epaysdk.sac.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epaysdk.sac.SwitchAccountController;

import epay.login.AccountSwitchFragment;
import epay.login.VerifyLoginFragment;

/** The account switch page: the account list first, then the login of another account. */
public class AccountManagerActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogicUtil.showFragmentInActivity(new AccountSwitchFragment(), this);
        }
    }

    /**
     * The URS web login is a page of the URS server, which is not here; its place is taken by the in-app
     * password login.
     */
    public void launchWebLogin() {
        VerifyLoginFragment fragment = new VerifyLoginFragment();
        Bundle args = new Bundle();
        args.putInt("viewType", 1);
        fragment.setArguments(args);
        LogicUtil.showFragmentWithHide(fragment, this, false);
    }

    /** The user left: the switch ends as cancelled. */
    public void handleUserExit() {
        SwitchAccountController controller = (SwitchAccountController) ControllerRouter.getController("switchAccount");
        if (controller != null) {
            controller.deal(new BaseEvent("FC0000", "用户手动退出该业务", this));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleUserExit();
    }
}
