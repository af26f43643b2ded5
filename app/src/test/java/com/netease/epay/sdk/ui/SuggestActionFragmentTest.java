/*
 * Robolectric test of the error page that lists the server's suggested actions. The helper
 * registers pay.events as the callback for the BIZ_Epay business and sets that business as
 * current. It adds the fragment, with a help action, a close action, code 060011 and its message,
 * to the host and returns the button container. The help button opens WebViewActivity without
 * ending the business. The close button ends it with the page's error code and finishes the host.
 */
package com.netease.epay.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.BizType;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SuggestActionFragmentTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    /** The SDK's error page with the server's suggestions, over a pay page whose business is the app's pay. */
    private LinearLayout show(boolean isHome) {
        // Registered under BIZ_Epay, the same business made current on the next line, so the close
        // button's result lands in pay.events.
        ExitUtil.registerCallBack(BizType.BIZ_Epay, pay.events::add);
        com.netease.epay.sdk.base.core.CoreData.biz = BizType.BIZ_Epay;
        SuggestActionFragment page = SuggestActionFragment.newInstance(Arrays.asList(
                new SuggestAction("查看帮助", "help", "https://help.example/card"),
                new SuggestAction("关闭", "close", null)), "060011", "银行卡已失效", isHome);
        // commitNow adds the fragment synchronously, so its view exists on the following lines.
        pay.host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        // The message passed to newInstance is shown in tv_titlemsg_msg.
        assertEquals("银行卡已失效", ((TextView) page.getView().findViewById(R.id.tv_titlemsg_msg)).getText().toString());
        return page.getView().findViewById(R.id.btnContainer);
    }

    @Test
    public void aSuggestedPageOpensFromTheHomePageAndCloseEndsTheBusinessWithTheError() {
        LinearLayout buttons = show(true);
        // Buttons follow the order of the actions list: help first, close second.
        assertEquals("查看帮助", ((TextView) buttons.getChildAt(0)).getText().toString());

        buttons.getChildAt(0).performClick();
        // The help action opens WebViewActivity and sends no event, so the business is still
        // running.
        assertEquals(WebViewActivity.class.getName(), shadowOf(pay.host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.events.isEmpty());

        buttons.getChildAt(1).performClick();
        // Close reports the code the page was given, 060011.
        assertEquals("060011", pay.events.get(0).code);
        assertTrue(pay.host.isFinishing());
    }
}
