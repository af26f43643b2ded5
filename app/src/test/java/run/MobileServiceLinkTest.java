package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MobileReportLossActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mobile service link (go_mobile_service, in a message or web page) for a signed-in user whose
 * bound phone is not the account centre's: 手机服务 shows both numbers, its 挂失手机 row opens the report-loss page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MobileServiceLinkTest {
    @Test
    public void linkShowsTheMismatchAndLeadsToReportLoss() {
        Journey.signInFromMe(Journey.start(), Login.BUYER);
        Activity service = Journey.next(Journey.link("marketplace://go_mobile_service"));
        Journey.until(() -> Views.texts(service.getWindow().getDecorView()).contains("少侠，您目前藏宝阁绑定的手机号（13800000001）与网易通行证关联手机号（13700000001）不一致"));
        seenPart(service, "少侠，您目前藏宝阁绑定的手机号（13800000001）与网易通行证关联手机号（13700000001）不一致");
        Tap.text(service, "挂失手机(13800000001)");
        Activity loss = Journey.next(service);
        assertTrue(loss instanceof MobileReportLossActivity);
        Journey.until(() -> Views.texts(loss.getWindow().getDecorView()).contains("您目前绑定的藏宝阁手机是：13800000001"));
        seenPart(loss, "您目前绑定的藏宝阁手机是：13800000001");
    }

    /** The page's shown text that holds the part, as drawn. */
    static View seenPart(Activity page, String part) {
        View v = find(page.getWindow().getDecorView(), part);
        if (v == null) throw new AssertionError("nothing shows " + part);
        return Tap.drawn(v, part);
    }

    private static View find(View root, String part) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), part);
            if (found != null) return found;
        }
        return null;
    }
}
