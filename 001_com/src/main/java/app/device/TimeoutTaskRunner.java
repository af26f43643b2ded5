package app.device;

import android.content.Context;
import android.text.TextUtils;

import support.ExceptionLogger;
import support.RetryConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 支持超时自动降级并带有重试功能的Task执行器。
 */
public class TimeoutTaskRunner {
    /**
     * Runs a task with a timeout of two seconds.
     *
     * @param context    Context.
     * @param taskKey    Key under which the timeout count of this task is stored;
     *                   after more than three timeouts the task is no longer run.
     * @param task       The task to run.
     * @return Returns result or null if task timeout or null task result.
     */
    public static String runWithTimeout(Context context, String taskKey, Callable<String> task) {
        String result = null;

        // The stored value has the form "<prefix>:<count>". Null means no timeout has been
        // recorded.
        String oldRetryCount = PrefsHelper.getString(context, taskKey, null);
        int retryCount = parseRetryCount(oldRetryCount);
        // After the fourth recorded timeout the task is skipped. The count is reset only by a
        // successful run, so the task is never run again.
        if (retryCount > 3) {
            //timed out more than 3 times, never retry
            return null;
        }

        FutureTask<String> idResultTask = new FutureTask<>(task);
        // The task runs on its own thread so the caller waits at most two seconds. A timed-out
        // task is not cancelled.
        new Thread(idResultTask).start();
        try {
            result = idResultTask.get(2, TimeUnit.SECONDS);
            // reset retry count
            PrefsHelper.putString(context, taskKey, null);
        } catch (TimeoutException ignored) {
            // Only timeouts are counted. Any other failure leaves the count unchanged and returns
            // null.
            saveRetryCount(context, taskKey, oldRetryCount);
        } catch (Exception ignored) {

        }
        return result;
    }

    private static int parseRetryCount(String identity) {
        int retryCount = 0;
        //Parse identity to get retry count.
        if (!TextUtils.isEmpty(identity)) {
            ExceptionLogger.log(identity);

            String prefix = RetryConfig.getInstance().prefix;
            // A value written under a different prefix counts as 0, and so does an unparsable
            // count.
            if (!TextUtils.isEmpty(prefix) && !identity.startsWith(prefix)) {
                retryCount = 0;
            } else {
                try {
                    retryCount = Integer.parseInt(identity.split(":")[1]);
                } catch (Exception ignored) {
                }
            }
        }

        return retryCount;
    }

    private static void saveRetryCount(Context context, String taskKey, String oldRetryCount) {
        //Save retryCount
        String prefix = RetryConfig.getInstance().prefix;

        String newRetryCount = prefix + ":1";
        if (!TextUtils.isEmpty(oldRetryCount)) {
            // For example, "p:2" becomes "p:3".
            newRetryCount = prefix + ":" + (parseRetryCount(oldRetryCount) + 1);
        }

        PrefsHelper.putString(context, taskKey, newRetryCount);
    }
}
