/*
 * Opens BindMobileSuccessFragment through ContainerActivity.showFragment, builds the
 * ContainerActivity from the intent that call started, and checks the texts and the confirm
 * button. The number is passed in already masked, and the page is expected to print it as given.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** After a number change the result page names the new number and its confirm button closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindMobileSuccessFragmentTest {

    @Test
    public void changeResultShowsTheNewNumberAndConfirmCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString(BindMobileSuccessFragment.EXTRA_MOBILE, "138****0001");
        // OP_MODIFY is what selects the change wording checked below.
        args.putInt(BindMobileSuccessFragment.EXTRA_OP_TYPE, BindMobileSuccessFragment.OP_MODIFY);
        // Here showFragment's effect is a started intent, read back from the application's shadow
        // so the test can build the page itself.
        ContainerActivity.showFragment(app, BindMobileSuccessFragment.class, args);
        Intent started = shadowOf(app).getNextStartedActivity();
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        // Runs queued main-thread work so the fragment's views exist when found by id.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("修改成功！", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("当前绑定的手机号为：138****0001",
                ((TextView) page.findViewById(R.id.tv_cuurent_bind_mobile)).getText().toString());
        page.findViewById(R.id.tv_confirm).performClick();
        assertTrue(page.isFinishing());
    }
}
