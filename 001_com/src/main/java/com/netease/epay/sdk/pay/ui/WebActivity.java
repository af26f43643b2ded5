package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

/** A pay page that shows one web fragment; leaving it leaves the business the fragment belongs to. */
public abstract class WebActivity extends SdkActivity {

    /** The fragment shown first; null when the page sets it later (setContentFragment). */
    public abstract Fragment getFirstFragment();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        Fragment first = getFirstFragment();
        if (first != null) {
            setContentFragment(first);
        }
    }

    public void setContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        BaseController controller = shown instanceof WebPayFullFragment
                ? ControllerRouter.getController(((WebPayFullFragment) shown).getType()) : null;
        if (controller != null) {
            controller.deal(new BaseEvent("FC0000", "用户手动退出该业务", this));
        } else {
            super.onBackPressed();
        }
    }
}
