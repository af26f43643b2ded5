package account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.xyqcbg.activities.AreaSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import run.Await;
import run.Login;
import run.TestApp;

/**
 * The app's login flow for a user who is signed in already and logs in again with no server given
 * (a role switch): it skips the sign-in, asks for the server first (the area page, as a login
 * selection), and the chosen server ends the login as a success. Without that option it offers
 * the account's recent roles from the server, and the picked role ends the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginFlowTest {

    @Test
    public void signedInUserWithoutServerPicksTheServerAndLoginSucceeds() {
        Login.as(Login.BUYER, "xyq", 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NewActivityBase host = Login.productPage("xyq");
        // a product that logs in by role (its config's cancel-account entrance)
        ProductFactory.getDefaultFactory().getProductConfig().hasCancelAccountEntrance = true;
        int[] outcome = Login.begin(host, new CbgLoginOptions().setIsIgnoreRecentlyUserLogin(true));

        ShadowActivity.IntentForResult area = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AreaSelectActivity.class.getName(), area.intent.getComponent().getClassName());
        assertEquals(1257, area.requestCode);
        assertTrue(area.intent.getBooleanExtra("key_is_login_select", false));
        assertEquals(0, outcome[0]);

        shadowOf(host).receiveResult(area.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, outcome[0]);
    }

    @Test
    public void signedInUserPicksARecentRoleAndLoginSucceeds() {
        Login.as(Login.BUYER, "xyq", 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NewActivityBase host = Login.productPage("xyq");
        ProductFactory.getDefaultFactory().getProductConfig().hasCancelAccountEntrance = true;
        int[] outcome = Login.begin(host, new CbgLoginOptions());

        Await.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult recent = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1258, recent.requestCode);
        Activity page = Robolectric.buildActivity(ContainerActivity.class, recent.intent).setup().get();
        ViewGroup roles = page.findViewById(R.id.layout_role_list);
        Await.until(() -> roles.getChildCount() > 0);
        roles.getChildAt(0).performClick();
        Await.until(page::isFinishing);
        assertEquals(0, outcome[0]);

        shadowOf(host).receiveResult(recent.intent, shadowOf(page).getResultCode(), new Intent());
        assertEquals(1, outcome[0]);
    }
}
