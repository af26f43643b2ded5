/*
 * Handles tasks a ThreadPoolExecutor refuses by reporting at most one exception log per
 * five-minute window and at most ten overall, naming the task when it is a NamedRunnable. The
 * refused task itself is neither run nor rethrown.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;

import java.lang.ref.WeakReference;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报
 * 当线程池 达到最大任务队列任务，后续新增任务，会触发回调
 */
public class RejectedTaskReporter implements RejectedExecutionHandler {

    /**
     * Weak, so the handler does not keep the service master alive; once it is collected,
     * rejections are ignored.
     */
    private final WeakReference<IServiceKeeperMaster> masterRef;
    private long lastRejectTime; // 上次上报时间
    private long rejectCount = 0; // 上报次数

    public RejectedTaskReporter(IServiceKeeperMaster master) {
        masterRef = new WeakReference<>(master);
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

        // 限流：5分钟内最多上报一次，累计超过10次后不再上报
        IServiceKeeperMaster master = masterRef.get();
        if (master == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // lastRejectTime starts at 0, so the first rejection passes. Time and count advance before
        // the type check, so a non-NamedRunnable still uses a window and one of the ten reports.
        // E.g. rejections at 0, 1 and 6 minutes: the first and third are counted, the second is
        // skipped.
        if (now - lastRejectTime < TimeUnit.MINUTES.toMillis(5)) {
            return;
        }
        lastRejectTime = now;
        rejectCount++;
        if (rejectCount > 10) {
            return;
        }
        if (!(r instanceof NamedRunnable)) {
            return;
        }

        String functionName = ((NamedRunnable) r).getName();
        SdkLogBuilder.createException()
                .setErrorCode(660006)
                .setMessage(executor.toString())
                .setFunction(functionName)
                .report(master);
    }
}
