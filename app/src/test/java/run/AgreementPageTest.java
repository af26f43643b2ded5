/*
 * Opens the two legal items from settings and checks each web page's loaded address and title. It
 * then checks that 意见反馈 targets the feedback activity. open and url are shared helpers: open taps
 * an item and waits for the page, and url reads what its WebView last loaded.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.netease.cbg.R;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.FeedbackActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings (from 我) → 服务协议 and 隐私政策: each web page opens and loads its address; 意见反馈 opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AgreementPageTest {
    @Test
    public void theAgreementOpensItsWebPage() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Activity page = open(settings, R.id.item_protocol);
        assertTrue(page instanceof CustomWebActivity);
        // The address doubles as the failure message, so a wrong page shows where it went.
        assertTrue(url(page), url(page).endsWith("/user_protocol.html"));
        assertTrue(Views.texts(page.getWindow().getDecorView()).startsWith("服务协议"));
        Tap.seen(page, "服务协议");
        // The page is closed so the next item opens from the same settings activity.
        page.finish();

        page = open(settings, R.id.item_privacy_license);
        assertTrue(url(page), url(page).endsWith("/privacy_license.html"));
        assertTrue(Views.texts(page.getWindow().getDecorView()).startsWith("隐私政策"));
        Tap.seen(page, "隐私政策");
        page.finish();

        // 意见反馈: the game's own feedback page
        Tap.text(settings, "意见反馈");
        // Only the started intent's target is compared; the feedback page is not run.
        assertEquals(FeedbackActivity.class.getName(), Journey.nextIntent(settings).getComponent().getClassName());
    }

    /** Taps the settings item and returns the web page it opens (the caller closes it). */
    static Activity open(Activity settings, int item) {
        Tap.id(settings, item);
        Activity page = Journey.next(settings);
        // The half-second lets the page finish its first load before the address is read.
        Journey.settle(Duration.ofMillis(500));
        return page;
    }

    static String url(Activity page) {
        // Robolectric's shadow WebView records the last loaded address, since nothing is rendered.
        return shadowOf(Views.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }
}
