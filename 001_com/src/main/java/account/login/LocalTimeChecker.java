package account.login;

import android.app.Activity;

import com.netease.cbgbase.utils.DialogUtil;

import servertime.ServerTime;

/**
 * Warns once a run when the phone's clock is far from the server's time (as last seen in a
 * response): countdowns and time limits of orders would read wrong.
 */
public class LocalTimeChecker {
    private static final long MAX_DIFF_MILLIS = 5 * 60 * 1000L;
    private static boolean warned;

    public static void check(Activity activity) {
        long diff = Math.abs(System.currentTimeMillis() - ServerTime.getInstance().currentTimeMillis());
        if (warned || diff <= MAX_DIFF_MILLIS || activity.isFinishing()) {
            return;
        }
        warned = true;
        DialogUtil.alert(activity, "您的手机时间与网络时间相差较大，可能影响倒计时等功能，请校准手机时间");
    }
}
