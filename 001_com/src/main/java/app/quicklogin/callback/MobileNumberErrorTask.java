/*
 * Runnable that reports a failed mobile-number prefetch. It tells the pre-mobile listener, if one
 * is set, the operator code and the manager's error message, then sends an apiErr event through
 * the shared StatReporter. The manager's errorMessage and statExtra are read when run executes,
 * not when the task is built.
 */
package app.quicklogin.callback;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import app.quicklogin.util.SignUtils;
import app.quicklogin.util.StatReporter;

public class MobileNumberErrorTask implements Runnable {

    public final QuickLoginManager owner;

    public final QuickLoginPreMobileListener listener;

    public final String operatorCode;

    public final String resultCode;

    public final String traceId;

    public MobileNumberErrorTask(QuickLoginManager manager, QuickLoginPreMobileListener listener, String operatorCode, String resultCode, String traceId) {
        this.owner = manager;
        this.listener = listener;
        this.operatorCode = operatorCode;
        this.resultCode = resultCode;
        this.traceId = traceId;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onGetMobileNumberError(operatorCode, "联通 prefetchMobileNumber [error]"
                    + owner.errorMessage);
        }
        // parseInt runs after the listener call, so a null or non-numeric resultCode throws only
        // after the listener has already been told.
        int code = Integer.parseInt(resultCode);
        String message = "联通 prefetchMobileNumber [error]" + owner.errorMessage
                + " package:" + owner.context.getPackageName()
                + " signMd5:" + SignUtils.signMd5(owner.context);
        StatReporter reporter = StatReporter.Holder.INSTANCE;
        reporter.setError("apiErr", "RETURN_DATA_ERROR", "cuPrefetchMobileNumber",
                code, message, owner.statExtra, traceId);
        reporter.report();
    }

}
