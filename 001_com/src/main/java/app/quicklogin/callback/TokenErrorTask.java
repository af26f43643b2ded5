/*
 * Runnable that reports a failed token request. The token listener, if set, gets the access id,
 * the result code converted by SignUtils.parseError and a prefixed copy of the manager's
 * errorMessage. A cuGetToken apiErr event then goes to the shared StatReporter.
 */
package app.quicklogin.callback;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import app.quicklogin.util.SignUtils;
import app.quicklogin.util.StatReporter;

public class TokenErrorTask implements Runnable {

    public final QuickLoginManager owner;

    public final QuickLoginTokenListener tokenListener;

    public final String accessId;

    public final String resultCode;

    public final String requestId;

    public final String extra;

    public TokenErrorTask(QuickLoginManager manager, QuickLoginTokenListener tokenListener, String accessId, String resultCode, String requestId, String extra) {
        this.owner = manager;
        this.tokenListener = tokenListener;
        this.accessId = accessId;
        this.resultCode = resultCode;
        this.requestId = requestId;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (tokenListener != null) {
            tokenListener.onGetTokenError(accessId, SignUtils.parseError(resultCode), "联通 getToken [error]"
                    + owner.errorMessage);
        }
        int code = Integer.parseInt(resultCode);
        StatReporter reporter = StatReporter.Holder.INSTANCE;
        // The argument slots match the mobile-number error task, but here requestId fills the
        // message slot and extra fills the trace slot; that task puts a built message and a trace
        // id there.
        reporter.setError("apiErr", "RETURN_DATA_ERROR", "cuGetToken",
                code, requestId, owner.statExtra, extra);
        reporter.report();
    }

}
