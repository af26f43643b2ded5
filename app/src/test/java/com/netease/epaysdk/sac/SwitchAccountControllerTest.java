/*
 * Exercises the switchAccount controller through ControllerRouter with a plain FragmentActivity as
 * host. Each route call sets the bus's current accountId, adds a fixed mainAccountId to the data,
 * and the callback records every ControllerResult in call order. The page tests build
 * AccountManagerActivity from the intent the host started and idle the main looper before reading
 * fragment views. In these tests businessType 3 opens the switch page, 1 reports a payment status
 * and 0 returns the accounts listed for the main account. tearDown clears the controllers and the
 * bus accountId, both static state, so nothing carries into the next test.
 */
package com.netease.epaysdk.sac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SwitchAccount;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NetParseCallback;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.controller.RegisterCenter;
import com.netease.epaysdk.sac.ui.AccountManagerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountControllerTest {
    /**
     * Results are appended in order, so results.get(n) is the result of the nth finished route
     * call in a test.
     */
    private final List<ControllerResult> results = new ArrayList<>();
    private final ControllerCallback callback = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            results.add(result);
        }
    };
    private FragmentActivity host;

    /**
     * The manifest and parse callback are set before each test because tearDown clears the
     * controllers after each one.
     */
    @Before
    public void setUp() {
        // as the SDK's start (Epay.ensureInit) sets them up
        ControllerRouter.initCtrlManifest(RegisterCenter.getEpaySdkCtrlList());
        HttpClient.setParseCallback(new NetParseCallback());
        // The host is set up fully so it can start the switch page and be inspected for started
        // activities.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ControllerRouter.clearAllControllers();
        BaseData.getBus().accountId = null;
    }

    private void route(String accountId, JSONObject data) throws Exception {
        // The account is set on the shared bus before routing, and the data object is changed in
        // place by adding mainAccountId.
        BaseData.getBus().accountId = accountId;
        data.put("mainAccountId", "main-1");
        ControllerRouter.route("switchAccount", host, data, callback);
    }

    @Test
    public void theSwitchPageListsTheAccountsAndBackEndsItAsCancelled() throws Exception {
        SwitchAccount other = new SwitchAccount();
        other.showAccountName = "other@163.com";
        route("acc-2", new JSONObject().put("businessType", 3).put("historyAccounts", Collections.singletonList(other)));

        // The switch page is started from the host, so its intent is read from the host's shadow.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), page.getComponent().getClassName());
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class, page).setup().get();
        // Idling runs pending main-looper work, such as an asynchronous fragment commit, before
        // the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        ListView accounts = activity.getSupportFragmentManager().findFragmentByTag("AccountSwitchFragment")
                .getView().findViewById(R.id.lvHistoryAccounts);
        // One history account was passed, yet two rows are expected; with an empty history the
        // next test expects a single row.
        assertEquals(2, accounts.getAdapter().getCount());

        // Backing out is expected to end the call with code FC0000 and finish the page.
        activity.onBackPressed();

        assertEquals("FC0000", results.get(0).code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSwitchPageReopenedWithoutItsControllerListsTheCurrentAccount() throws Exception {
        route("acc-2", new JSONObject().put("businessType", 3).put("historyAccounts", Collections.emptyList()));
        Intent page = shadowOf(host).getNextStartedActivity();
        // as after the process was recreated: the page comes back, its controller does not
        ControllerRouter.clearAllControllers();
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        ListView accounts = activity.getSupportFragmentManager().findFragmentByTag("AccountSwitchFragment")
                .getView().findViewById(R.id.lvHistoryAccounts);
        // With its controller cleared and an empty history, the page still lists one row, the
        // current account.
        assertEquals(1, accounts.getAdapter().getCount());
    }

    @Test
    public void anotherAccountSignsInByUrsAndTheSwitchEndsWhereThePayServerIsMissing() throws Exception {
        // No SMS login and a re-register salt set up the password sign-in that the other-account
        // link opens in this test.
        route("acc-2", new JSONObject().put("businessType", 3).put("isSupportSmsLogin", false)
                .put("reRegisterSalt", "salt-1").put("historyAccounts", Collections.emptyList()));
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentByTag("AccountSwitchFragment").getView()
                .findViewById(R.id.tvOtherAccount).performClick();
        ShadowLooper.idleMainLooper();

        View login = activity.getSupportFragmentManager().findFragmentByTag("VerifyLoginFragment").getView();
        ((EditText) login.findViewById(R.id.etAccount)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret");
        // Both fields are filled before the confirm button is checked as enabled and clicked.
        assertTrue(login.findViewById(R.id.btnConfirm).isEnabled());
        login.findViewById(R.id.btnConfirm).performClick();
        // The sign-in completes in real time, not through the looper alone, so each round sleeps
        // 20 ms and drains the looper; 750 rounds give about 15 seconds before the loop gives up.
        for (int i = 0; i < 750 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // URS signs the account in; the pay SDK's own sign-in ("register") needs the pay server, which is not here.
        assertEquals("FC0002", results.get(0).code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidMainAccountIsListedUnderItselfAndAnUnknownOneIsNot() throws Exception {
        // A paid status for the main account itself succeeds.
        route("main-1", new JSONObject().put("businessType", 1).put("isPaySuccess", true));
        assertTrue(results.get(0).isSuccess);

        // acc-2 is unknown under main-1, so the same paid report ends with FC16a0.
        route("acc-2", new JSONObject().put("businessType", 1).put("isPaySuccess", true));
        assertEquals("FC16a0", results.get(1).code);

        route("main-1", new JSONObject().put("businessType", 0));
        // businessType 0 hands back the listed accounts as a JSONArray in obj; only main-1
        // appears, since acc-2 was refused.
        JSONArray listed = (JSONArray) results.get(2).obj;
        assertEquals(1, listed.length());
        assertEquals("main-1", listed.getJSONObject(0).getString("accountId"));

        // an unpaid status updates nothing, yet still ends the call
        route("main-1", new JSONObject().put("businessType", 1).put("isPaySuccess", false));
        assertTrue(results.get(3).isSuccess);
    }
}
