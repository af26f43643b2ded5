package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MobileServerBindNumActivity;
import com.netease.xyqcbg.common.NewTipChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An xyq user with no bound phone signs in from 我: after the role choice the home offers to bind one, 前往绑定 opens the bind page for a number of the user's own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindOfferAfterSignInTest {
    @Test
    public void signInOffersToBindThePhone() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, "fan@example.com");
        Journey.until(() -> {
            Dialog offer = ShadowDialog.getLatestDialog();
            return offer != null && offer.isShowing() && Tap.find(offer.getWindow().getDecorView(), "前往绑定") != null;
        });
        // the same answer that offers the bind leaves 我's bind entry with its 待完善 tip
        assertTrue(NewTipChecker.getInstance().hasNewTip());
        Tap.dialog("前往绑定");
        Activity bind = Journey.next(home);
        assertTrue(bind instanceof MobileServerBindNumActivity);
        Journey.settle(java.time.Duration.ofMillis(300));
        String shown = Views.texts(bind.getWindow().getDecorView());
        assertTrue(shown, shown.contains("您尚未绑定手机号，为了安全保障，请绑定手机号"));
    }
}
