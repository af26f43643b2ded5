/*
 * Starts a login flow and closes itself at once. A caller stores a listener through the static
 * setOnLoginSuccessListener before launching this activity. onCreate reads CbgLoginOptions from
 * the "key_login_option" extra and wraps the listener if it is still reachable. It then hands both
 * to loginWithOptions, clears the stored reference and finishes. No layout is set, and any touch
 * that reaches the activity also finishes it.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.view.MotionEvent;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CbgLoginOptions;

import java.lang.ref.WeakReference;

import login.LoginCallback;

public class LoginActivity extends CbgBaseActivity {
    /**
     * Weak, so this static field alone does not keep the listener alive. It is consumed and
     * cleared by the next onCreate.
     */
    private static WeakReference<LoginCallback> listenerRef;
    public static Thunder thunder;
    private CbgLoginOptions loginOptions;

    /**
     * A later call replaces an earlier one. It must happen before the activity is created for
     * onCreate to pick the listener up.
     */
    public static void setOnLoginSuccessListener(LoginCallback listener) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{listener}, new Class[]{LoginCallback.class}, null, thunder, true, 23791)) {
            ThunderUtil.dropVoid(new Object[]{listener}, new Class[]{LoginCallback.class}, null, thunder, true, 23791);
            return;
        }
        ThunderUtil.canTrace(23791);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23789)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23789);
                return;
            }
        }
        ThunderUtil.canTrace(23789);
        super.onCreate(savedInstanceState);
        this.loginOptions = (CbgLoginOptions) getIntent().getParcelableExtra("key_login_option");
        // Null when no listener was set, it was already consumed, or it has been collected.
        LoginCallback listener = listenerRef == null ? null : listenerRef.get();
        LoginCallback listenerCompact = null;
        if (listener != null) {
            // The wrapper forwards success, failure and cancel to the captured listener. That
            // capture is a strong reference, so the listener lives as long as the wrapper does.
            listenerCompact = new LoginCallback() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23140)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23140);
                        return;
                    }
                    ThunderUtil.canTrace(23140);
                    listener.onLoginSuccess();
                }

                @Override
                public void onLoginFail() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23142)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23142);
                        return;
                    }
                    ThunderUtil.canTrace(23142);
                    listener.onLoginFail();
                }

                @Override
                public void onLoginCancel() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23141)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23141);
                        return;
                    }
                    ThunderUtil.canTrace(23141);
                    listener.onLoginCancel();
                }
            };
        }
        // listenerCompact is null when no listener was available.
        loginWithOptions(this.loginOptions, listenerCompact);
        // Cleared so a later launch without a new registration does not reuse this listener.
        listenerRef = null;
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{event}, new Class[]{MotionEvent.class}, this, thunder, false, 23790)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{event}, new Class[]{MotionEvent.class}, this, thunder, false, 23790)).booleanValue();
        }
        ThunderUtil.canTrace(23790);
        // Every touch event reaching this activity closes it and reports the event as not
        // consumed.
        finish();
        return false;
    }
}
