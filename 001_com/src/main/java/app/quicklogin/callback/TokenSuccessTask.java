/*
 * Runnable that passes a successful token response to the token listener, if one is set, after
 * turning it into text and running it through SignUtils.parseResult; the manager argument is not
 * stored.
 */
package app.quicklogin.callback;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONObject;

import app.quicklogin.util.SignUtils;

public class TokenSuccessTask implements Runnable {

    public final QuickLoginTokenListener tokenListener;

    public final String accessId;

    public final JSONObject response;

    public TokenSuccessTask(QuickLoginManager manager, QuickLoginTokenListener tokenListener, String accessId, JSONObject response) {
        this.tokenListener = tokenListener;
        this.accessId = accessId;
        this.response = response;
    }

    @Override
    public void run() {
        if (tokenListener != null) {
            // response must be non-null whenever a listener is set, since toString is called on
            // it.
            tokenListener.onGetTokenSuccess(accessId, SignUtils.parseResult(response.toString()));
        }
    }

}
