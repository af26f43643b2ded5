/*
 * Opens BindMobileTipActivity and taps its button, expecting CustomWebActivity with the page
 * address in the "key_param_url" extra. The expected address is the built-in one used when the
 * global config lacks url_bind_mobile, so configuring that key would change it.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbgbase.web.CustomWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bind-mobile tip: its button opens the binding web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BindMobileTipActivityTest {
    @Test
    public void buttonOpensTheBindingPage() {
        BindMobileTipActivity activity = Robolectric.buildActivity(BindMobileTipActivity.class).setup().get();
        activity.findViewById(R.id.btn_let_go).performClick();
        // Null here, when nothing was started, would make the next line throw instead of failing
        // an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), started.getComponent().getClassName());
        // no url_bind_mobile in the global config: the built-in page
        assertEquals("https://reg.account.example/minerex/controller/mob/index.jsp", started.getStringExtra("key_param_url"));
    }
}
