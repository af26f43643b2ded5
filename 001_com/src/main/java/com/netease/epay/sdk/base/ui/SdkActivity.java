package com.netease.epay.sdk.base.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.util.FrameworkActivityManager;

/**
 * Base of the SDK's pages: each is known to FrameworkActivityManager while it is open, and may
 * hold the screen in portrait while it runs.
 */
public abstract class SdkActivity extends FragmentActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameworkActivityManager.getInstance().push(this);
        if (needLockScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onCreateSdkActivity(savedInstanceState);
    }

    protected abstract void onCreateSdkActivity(Bundle savedInstanceState);

    protected boolean shouldLockScreenOrientation() {
        return false;
    }

    protected boolean shouldUnlockScreenOrientation() {
        return false;
    }

    public boolean needLockScreenOrientation() {
        return shouldLockScreenOrientation() && !shouldUnlockScreenOrientation();
    }

    /** The dimmed background the pay dialogs sit on. */
    protected void setPayDialogBg() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
    }

    @Override
    protected void onDestroy() {
        FrameworkActivityManager.getInstance().pop(this);
        super.onDestroy();
    }
}
