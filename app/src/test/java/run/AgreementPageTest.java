package run;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.netease.cbg.R;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings (from 我) → 服务协议 and 意见反馈: each web page opens and loads its address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AgreementPageTest {
    @Test
    public void theAgreementOpensItsWebPage() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        home.findViewById(R.id.btn_setting).performClick();
        Activity settings = Journey.next(home);
        settings.findViewById(R.id.item_protocol).performClick();
        Activity page = Journey.next(settings);
        assertTrue(page instanceof CustomWebActivity);
        Journey.settle(Duration.ofMillis(500));
        WebView web = Views.find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/user_protocol.html"));
        assertTrue(Views.texts(page.getWindow().getDecorView()).startsWith("服务协议"));

        // 意见反馈: the product's feedback web page (full screen: the page draws its own title)
        page.finish();
        settings.findViewById(R.id.item_feedback).performClick();
        Activity feedback = Journey.next(settings);
        Journey.settle(Duration.ofMillis(500));
        WebView form = Views.find(feedback.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(form).getLastLoadedUrl(), shadowOf(form).getLastLoadedUrl().contains("/xyq/app2-cgi-bin/cgi/mweb/help-fb?from=suggest_setting&cbg_fullscreen=4"));
    }
}
