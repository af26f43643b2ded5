package com.netease.cbg.module.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;
import run.TestApp;
import run.Views;

/**
 * Sign-in by the game client's authorisation (the sign-in page's third-party entry, with the xyq
 * client installed): the entry opens the client's login URL with a request code; the client's
 * answer with that code and its ticket signs the account in and keeps it as the product's
 * third-party account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ThirdLoginHelperTest {
    @Test
    public void theClientsTicketSignsInAndTheAccountIsKept() {
        installClient();
        ActivityController<UrsLoginActivity> c = openSignIn();
        c.get().findViewById(R.id.container_third_account_login_entrance).performClick();
        Uri auth = shadowOf(c.get()).getNextStartedActivity().getData();
        assertEquals("xyqclient", auth.getScheme());
        c.newIntent(new Intent().putExtra("mpay_third_code", "0").putExtra("mpay_user_ticket", "mpay:" + Login.BUYER)
                .putExtra("req_code", auth.getQueryParameter("req_code")));
        Await.until(() -> c.get().isFinishing());

        assertEquals("买家小明", LoginInformation.getInstance().getDisplayName());
        assertEquals("登录成功", Views.toast());
        JSONArray kept = ThirdLoginHelper.INSTANCE.getSavedInfoArray(ProductFactory.getCurrent());
        assertEquals(1, kept.length());
        assertEquals(Login.BUYER, kept.optJSONObject(0).optString("account"));
        assertTrue(kept.optJSONObject(0).optString("quickLoginToken").length() > 0);
    }

    /** Without the client the entry asks for it; a reply with a request code of no current sign-in is dropped. */
    @Test
    public void noClientOrAnotherRequestCodeSignsNobodyIn() {
        ActivityController<UrsLoginActivity> c = openSignIn();
        c.get().findViewById(R.id.container_third_account_login_entrance).performClick();
        assertEquals("请先下载梦幻西游客户端", Views.toast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        installClient();
        c.get().findViewById(R.id.container_third_account_login_entrance).performClick();
        c.newIntent(new Intent().putExtra("mpay_third_code", "0").putExtra("mpay_user_ticket", "mpay:" + Login.BUYER)
                .putExtra("req_code", "an-earlier-code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginInformation.getInstance().isLoggedIn());
        assertFalse(c.get().isFinishing());
    }

    private static void installClient() {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.example.xyq.client";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
    }

    /** The sign-in page, as a page of the entered game opens it. */
    private static ActivityController<UrsLoginActivity> openSignIn() {
        Games.enter("xyq");
        Login.begin(Login.productPage("xyq"), new CbgLoginOptions().setIsIgnoreRecentlyUserLogin(true));
        ActivityController<UrsLoginActivity> c = Robolectric.buildActivity(UrsLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Await.until(() -> c.get().findViewById(R.id.container_third_account_login_entrance) != null);
        return c;
    }
}
