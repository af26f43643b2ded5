/*
 * Shows CbgYhpLoginAuthFragment inside ContainerActivity with a random_key, and registers an
 * observer under the same key on BikeHelper to act as the caller waiting for the page's answer.
 * Confirming without ticking the agreement should only toast and leave the stored consent unset.
 * Tearing the page down should then deliver exactly one empty JSONObject to that key.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.TestApp;

/** The login-consent page: no login without the agreement ticked, and closing it hands an empty result to the waiting caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgYhpLoginAuthFragmentTest {

    /**
     * Reads the latest toast's message view, so it works only for a toast whose view carries
     * android.R.id.message.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withoutConsentNoLoginAndClosingHandsBackAnEmptyResult() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> results = new ArrayList<>();
        Observer<Object> caller = results::add;
        // The key matches the random_key passed in args below, which is how the page's result
        // reaches this observer.
        BikeHelper.INSTANCE.observeForever("auth-42", caller);
        Bundle args = new Bundle();
        args.putString("random_key", "auth-42");
        ContainerActivity.showFragment(app, CbgYhpLoginAuthFragment.class, args);
        ActivityController<ContainerActivity> page = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // No agreement box is ticked, so confirm is refused and consent stays false.
        page.get().findViewById(R.id.btnConfirm).performClick();
        assertEquals("请同意用户协议和隐私政策", toast());
        assertFalse(AppSettings.getInstance().hasUserConfirmYhpLogin.isTrue());

        // Driving the lifecycle to destroy with no confirm is what makes the page hand back its
        // result.
        page.pause().stop().destroy();
        assertEquals(1, results.size());
        assertEquals(0, ((org.json.JSONObject) results.get(0)).length());
        // BikeHelper.INSTANCE is a single shared object, so the observer is removed to keep it
        // from seeing results in later tests.
        BikeHelper.INSTANCE.removeObserver("auth-42", caller);
    }
}
