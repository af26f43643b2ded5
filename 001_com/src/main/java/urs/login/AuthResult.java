/*
 * Result of a third-party authorization. The factories build either success (resultCode 1) with an
 * oauth code, or a token plus data, or an error (16) carrying the exception. toResponse turns the
 * result into a LoginFailureInfo.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.AuthChannel;

public class AuthResult {
    public int resultCode;
    /**
     * 第三方oauth_code
     */
    public String oauthCode;
    /**
     * 第三方授权信息
     */
    protected Object data;
    /**
     * 第三方access token
     */
    protected String accessToken;

    public int errorCode;

    public AuthChannel channel = AuthChannel.UNKNOWN;

    private AuthResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public static AuthResult ofError(URSException exception) {
        // data holds the exception so that toResponse can pass it through unchanged.
        AuthResult result = new AuthResult(16);
        result.errorCode = exception.getCode();
        result.data = exception;
        return result;
    }

    public static AuthResult ofOauthCode(String str) {
        AuthResult result = new AuthResult(1);
        result.oauthCode = str;
        return result;
    }

    public static AuthResult ofToken(String str, Object obj) {
        AuthResult result = new AuthResult(1);
        result.accessToken = str;
        result.data = obj;
        return result;
    }

    /**
     * A success with a non-empty token or code maps the token to account and the code to ticket. A
     * 16 carrying a URSException returns that exception. Any other case gives error 660001
     * describing the fields. For example, ofOauthCode("") has resultCode 1 but neither value set,
     * so it yields "三方授权失败，resultCode = 1 ; accessToken = null ; oauthCode = ".
     */
    public LoginFailureInfo toResponse() {
        if (resultCode == 1) {
            if (!TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(oauthCode)) {
                return new LoginFailureInfo().setAccount(accessToken).setTicket(oauthCode).setData(data);
            }
        } else if (resultCode == 16 && data instanceof URSException) {
            return new LoginFailureInfo().setException(((URSException) data));
        }
        String msg = "三方授权失败，resultCode = " + resultCode + " ; accessToken = " + accessToken + " ; oauthCode = " + oauthCode;
        if (data != null) {
            msg += " ；result = " + data.toString();
        }
        return new LoginFailureInfo().setException(URSException.create(660001, msg));
    }
}
