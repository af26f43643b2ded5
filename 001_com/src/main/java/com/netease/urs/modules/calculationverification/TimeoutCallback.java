/*
 * Wraps a one-shot result callback with a timeout. The constructor schedules a task that completes
 * with null after the timeout, and complete lets only the first caller, result or timeout, reach
 * onResult. Completing cancels the timer and shuts down this instance's executor.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.Nullable;

import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class TimeoutCallback {
    private final AtomicBoolean pending = new AtomicBoolean(true);
    private final ScheduledExecutorService executor;
    private final ScheduledFuture<?> timeoutFuture;

    public TimeoutCallback(Long timeout) {
        // A null timeout falls back to 20 * 1000 ms, i.e. 20 seconds.
        if (timeout == null) timeout = 20 * 1000L;

        // 创建一个单线程的ScheduledExecutorService
        executor = Executors.newSingleThreadScheduledExecutor();

        // 安排一个超时任务
        timeoutFuture = executor.schedule(new Runnable() {
            @Override
            public void run() {
                LogcatUtils.e("CallBackWithTimeOut 超时回调");
                complete(null);
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }

    public void cancelTimeout() {
        if (timeoutFuture != null) {
            // 取消延迟的任务
            timeoutFuture.cancel(true);
        }
        if (executor != null) {
            // 关闭ScheduledExecutorService
            executor.shutdown();
        }
    }

    // 调用此方法来完成回调，只有第一次调用生效
    public void complete(@Nullable PuzzleResult puzzleResult) {
        // compareAndSet makes completion one-shot across threads; a late timeout or a second
        // result is ignored.
        if (this.pending.compareAndSet(true, false)) {
            cancelTimeout();
            onResult(puzzleResult);
        }
    }

    protected abstract void onResult(@Nullable PuzzleResult result);
}
