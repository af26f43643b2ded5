package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.MobileServiceActivity;
import com.netease.xyqcbg.model.MobileServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Server;

/**
 * The change of the bound mobile as a user starts it: the seed buyer signs in to xyq, the mobile
 * service page opens as MobileBindManager opens it for a bound account (old number 13800000001),
 * and its "modify mobile" row opens the old number's verify page. Each page that a page opens is
 * the next container page; an SMS code is asked for and typed in as the user does.
 */
public final class MobileChange {
    public static final String OLD_MOBILE = "13800000001";

    private MobileChange() {
    }

    /** The old number's verify page (ModifyMobileVerifyOldFragment). */
    public static ContainerActivity openVerifyOld() {
        Login.as(Login.BUYER, "xyq", 1);
        MobileServer server = new MobileServer();
        server.bind_status = 1;
        MobileServiceActivity service = Robolectric.buildActivity(MobileServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServiceActivity.class)
                        .putExtra("key_mobile", OLD_MOBILE).putExtra("mobile_server", server)).setup().get();
        Tap.id(service, R.id.item_modify_mobile);
        return next(service);
    }

    /** The container page that the page opened last. */
    public static ContainerActivity next(Activity from) {
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps the page's bind button and waits for the page to close; returns the page it opened. */
    public static Intent bind(Activity page) {
        Tap.id(page, R.id.btn_bind);
        Await.until(page::isFinishing);
        return shadowOf(page).getNextStartedActivity();
    }

    /** Sends the page's SMS code to the number and types in the code that the server sent. */
    public static void enterSmsCode(Activity page, String mobile) {
        Tap.id(page, R.id.btn_send_sms_code);
        Await.until(() -> Server.lastSms(mobile) != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(Server.lastSms(mobile));
    }
}
