/*
 * Exercises the URS login SDK facade for product "cbg" against UrsSignInService, whose error
 * constants and lastSmsCode the tests use. Each test attaches the shared callback, issues
 * requests, then idles the main looper so the queued results reach the callback. Successes are
 * kept in arrival order and errors by code, and the assertions compare those lists. The flows
 * covered are password login, requesting and verifying an SMS code, token check, web ticket and
 * logout. The last test adds a process-wide error handler that can consume errors of its type
 * before the callback sees them.
 */
package com.netease.loginapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.WebTicket;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URSdkTest {
    /**
     * Each onSuccess result is appended here; tests pick results by index, so the order of
     * requests decides which index holds what.
     */
    private final List<Object> successes = new ArrayList<>();
    /**
     * Only the code argument of onError is kept; errorType, subCode, message and result are
     * dropped.
     */
    private final List<Integer> errors = new ArrayList<>();
    private final URSAPICallback callback = new URSAPICallback() {
        @Override
        public void onSuccess(URSAPI api, Object result, Object tag) {
            successes.add(result);
        }

        @Override
        public void onError(URSAPI api, int errorType, int code, int subCode, String message, Object result, Object tag) {
            errors.add(code);
        }
    };

    /**
     * Runs before each test and checks that creation finished synchronously: the launch-mode
     * consumer was called exactly once and a config is registered for "cbg".
     */
    @Before
    public void createSdk() {
        Context app = RuntimeEnvironment.getApplication();
        List<SDKLaunchMode> modes = new ArrayList<>();
        URSdk.createAPIAsync(app, false, new NEConfig.NEConfigBuilder().product("cbg").build(), modes::add, null);
        assertEquals(1, modes.size());
        assertNotNull(URSdk.getConfig("cbg"));
    }

    /**
     * Callback results are posted to the main looper, so the lists are complete only after this
     * drains it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsTheEnteredAccountInAndHandsOnItsToken() {
        // The expected token is "urs:" followed by the account; the token test builds its token
        // the same way.
        URSdk.attach("cbg", callback).requestURSLogin("buyer@163.com", "secret", new LoginOptions(LoginOptions.AccountType.EMAIL), null);
        idle();

        URSAccount account = (URSAccount) successes.get(0);
        assertEquals("urs:buyer@163.com", account.getToken());
        assertEquals("buyer@163.com", account.getSSN());
        assertSame(LoginOptions.AccountType.EMAIL, account.getAccountType());
    }

    @Test
    public void emptyPasswordAndWrongSmsCodeFail() {
        // Three requests are made: an empty password fails with ERR_BAD_INPUT, requesting the SMS
        // code reports no error, and verifying "bad" fails with ERR_SMS_CODE. That leaves exactly
        // those two codes, in that order.
        URSdk.attach("cbg", callback).requestURSLogin("buyer@163.com", "", new LoginOptions(LoginOptions.AccountType.EMAIL), null);
        URSdk.attach("cbg", callback).aquireSmsCode("13800000000");
        URSdk.attach("cbg", callback).vertifySmsCode("13800000000", "bad", new LoginOptions(LoginOptions.AccountType.MOBILE));
        idle();

        assertEquals(List.of(UrsSignInService.ERR_BAD_INPUT, UrsSignInService.ERR_SMS_CODE), errors);
    }

    @Test
    public void smsCodeSignsTheMobileInOnce() {
        URSdk.attach("cbg", callback).aquireSmsCode("13800000001");
        // Reads the code issued to this mobile so the verification below can use the right value.
        String code = UrsSignInService.lastSmsCode("13800000001");
        URSdk.attach("cbg", callback).vertifySmsCode("13800000001", code, new LoginOptions(LoginOptions.AccountType.MOBILE));
        // Reusing the same code is expected to fail with ERR_SMS_CODE, so a code works once.
        // successes.get(1) is the first verification's account because get(0) holds the acquire
        // result.
        URSdk.attach("cbg", callback).vertifySmsCode("13800000001", code, new LoginOptions(LoginOptions.AccountType.MOBILE));
        idle();

        assertEquals("13800000001", ((URSAccount) successes.get(1)).mobile);
        assertEquals(List.of(UrsSignInService.ERR_SMS_CODE), errors);
    }

    @Test
    public void aLoggedOutTokenNoLongerChecksNorGetsWebTickets() {
        // While the token is live, the check and the web ticket succeed, and logout succeeds too.
        // The final check then fails with ERR_TOKEN. That makes successes.get(1) the ticket, with
        // index 0 holding the first check.
        URSdk.attach("cbg", callback).requestCheckToken(LoginOptions.AccountType.EMAIL, "urs:seller@163.com");
        URSdk.attach("cbg", callback).aquireWebTicket("https://cbg.test/page?a=1", null, "163.com", "urs:seller@163.com");
        URSdk.attach("cbg", callback).requestLogout("urs:seller@163.com");
        URSdk.attach("cbg", callback).requestCheckToken(LoginOptions.AccountType.EMAIL, "urs:seller@163.com");
        idle();

        WebTicket ticket = (WebTicket) successes.get(1);
        // The URL already has "?a=1", so the ticket is expected to be appended as a further
        // parameter with '&'.
        assertTrue(ticket.getRecommendUrl().startsWith("https://cbg.test/page?a=1&ticket=" + ticket.getTicket()));
        assertEquals(List.of(UrsSignInService.ERR_TOKEN), errors);
    }

    /** Handlers stay registered for the process, so this one acts only while its test runs. */
    private static final List<Integer> handled = new ArrayList<>();
    private static volatile boolean handlerActive;
    /**
     * Keeps the handler from being registered a second time if this test runs again in the same
     * process.
     */
    private static boolean handlerAdded;

    @Test
    public void aGlobalHandlerOfTheErrorTypeTakesTheError() {
        if (!handlerAdded) {
            handlerAdded = true;
            URSdk.addGlobalErrorHandler(new URSErrorHandler() {
                @Override
                public int getErrorType() {
                    return NELoginAPI.ERROR_TYPE_SERVICE;
                }

                @Override
                public boolean handle(Context context, URSAPI urs, int error, int reason, int type, String info, Object custom) {
                    if (!handlerActive) {
                        return false;
                    }
                    handled.add(reason);
                    return reason == UrsSignInService.ERR_TOKEN;
                }
            });
        }
        // The flag is cleared in finally, so a throwing request cannot leave the handler acting
        // during later tests.
        handlerActive = true;
        try {
            URSdk.attach("cbg", callback).requestCheckToken(LoginOptions.AccountType.EMAIL, "not-a-token");
            // An empty account and password with null options must be reported as bad input rather
            // than throw.
            URSdk.attach("cbg", callback).requestURSLogin("", "", (LoginOptions) null);
            idle();
        } finally {
            handlerActive = false;
        }

        // The handler sees both reasons in order, ERR_TOKEN then ERR_BAD_INPUT, but returns true
        // only for ERR_TOKEN. Only ERR_BAD_INPUT therefore still reaches the callback.
        assertEquals(List.of(UrsSignInService.ERR_TOKEN, UrsSignInService.ERR_BAD_INPUT), handled);
        assertEquals(List.of(UrsSignInService.ERR_BAD_INPUT), errors);
    }
}
