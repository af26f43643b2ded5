/*
 * Starts Alipay's v2 authorization from the first signed auth string and reports through
 * sendResult exactly once per call: an empty argument list fails at once, otherwise a worker
 * thread waits for Alipay's answer, digs the auth code out of its result text and sends either
 * that code or an error carrying Alipay's memo.
 */
package urs.login;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.AuthTask;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.ali.AlipayAuthConfig;

import java.util.Map;

/**
 * 支付宝授权登录: the signed auth info (the first argument) goes to Alipay off the main thread;
 * status 9000 hands on the auth code, any other status an error.
 */
public class AlipayAuthorizer extends AuthProvider<AlipayAuthConfig> {

    public AlipayAuthorizer(AlipayAuthConfig config, Handler handler) {
        super(config, handler);
    }

    @Override
    public void start(final Activity activity, final String... authInfo) {
        // Checked before any thread starts, so a null or empty varargs array yields error 662040
        // on the calling thread; extra strings beyond the first are ignored.
        if (authInfo == null || authInfo.length == 0) {
            sendResult(AuthResult.ofError(URSException.create(662040, "支付宝授权参数为空")));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // authV2 blocks until the user finishes in Alipay, which is why it runs on its own
                // named thread rather than the caller's.
                Map<String, String> result = new AuthTask(activity).authV2(authInfo[0], true);
                String code = null;
                // String.valueOf turns a missing result into the text null, which has no auth_code
                // pair; for success=true&auth_code=abc&user_id=1 the loop leaves code as abc, and
                // a later auth_code pair would overwrite an earlier one.
                for (String pair : String.valueOf(result.get("result")).split("&")) {
                    if (pair.startsWith("auth_code=")) {
                        code = pair.substring("auth_code=".length());
                    }
                }
                // Both are required: status 9000 without an auth_code pair still goes to error
                // 662041.
                if ("9000".equals(result.get("resultStatus")) && code != null) {
                    sendResult(AuthResult.ofOauthCode(code));
                } else {
                    sendResult(AuthResult.ofError(URSException.create(662041, "支付宝授权失败 : " + result.get("memo"))));
                }
            }
        }, "urs_alipay_auth").start();
    }
}
