/*
 * Logs in as the buyer and waits until the service page reveals layout_mobile, which shows that
 * the server's reply was applied. It checks the bound-number text, then clicks unbind and reads
 * the intent started for a result.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;

/** The mobile service page shows the bound number from the server and opens the unbind page for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MobileServiceTest {
    @Test
    public void showsTheBoundMobile() {
        Screens.loginBuyer();
        MobileService page = Robolectric.buildActivity(MobileService.class).setup().get();
        Await.until(() -> page.findViewById(R.id.layout_mobile).getVisibility() == View.VISIBLE);
        assertNotNull(Screens.text(page.findViewById(R.id.layout_mobile), "您当前绑定的手机号码为:13800000001"));
        page.findViewById(R.id.layout_btn_unbind_mobile).performClick();
        Intent unbind = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UnBindMobile.class.getName(), unbind.getComponent().getClassName());
        // The unbind page receives the same number through its mobile extra.
        assertEquals("13800000001", unbind.getStringExtra("mobile"));
    }
}
