package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * An SDK page that shows one fragment at a time. Leaving it (back) asks first whether to give the
 * business up: the left button gives it up, the right one stays.
 */
public abstract class FragmentLayoutActivity extends SdkActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        Fragment first = getFirstFragment();
        if (first != null) {
            setContentFragment(first);
        }
    }

    /** The fragment shown first; null when the page sets it later (setContentFragment). */
    public abstract Fragment getFirstFragment();

    public void setContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    public void back(View v) {
        interceptExit();
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    /** Asks whether to leave the business. */
    public void interceptExit() {
        TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public String getMsg() {
                return getExitDialogMsg();
            }

            @Override
            public String getLeft() {
                return interceptExitDialogLeft();
            }

            @Override
            public String getRight() {
                return interceptExitDialogRight();
            }

            @Override
            public void leftClick() {
                exitDialogLeftClick();
            }

            @Override
            public void rightClick() {
                exitDialogRightClick();
            }
        }).show(getSupportFragmentManager(), "exitDialog");
    }

    protected String getExitDialogMsg() {
        return null;
    }

    protected String interceptExitDialogLeft() {
        return null;
    }

    protected String interceptExitDialogRight() {
        return null;
    }

    protected void exitDialogLeftClick() {
    }

    protected void exitDialogRightClick() {
    }
}
