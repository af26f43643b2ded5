/*
 * Starts or resumes coroutines through the interceptor found in their context, using cancellable
 * resumption. Each helper follows the same shape. It builds or takes a continuation and wraps it
 * with intercepted() so a dispatcher can move the work to another thread. It then resumes the
 * continuation with Unit. Any exception thrown while doing so becomes a failed result on the
 * completion continuation instead of reaching the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines.support

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * 协程调度工具类
 */
object CoroutineStarter {
    /**
     * 经调度器以可取消的方式用[Unit]恢复[continuation]，失败时把异常交给[completion]
     */
    @JvmStatic
    fun resumeWithUnit(continuation: Continuation<Unit>, completion: Continuation<*>) {
        try {
            continuation.intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (ex: Throwable) {
            completion.resumeWith(Result.failure(ex))
        }
    }

    /**
     * 创建协程并经调度器以可取消的方式启动，失败时把异常交给[completion]
     */
    @JvmStatic
    fun <T> startCoroutineUndispatched(block: suspend () -> T, completion: Continuation<T>) {
        try {
            // Creating the coroutine does not run it; the body starts only when the intercepted
            // continuation is resumed with Unit, possibly on a thread chosen by the dispatcher.
            block.createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (ex: Throwable) {
            completion.resumeWith(Result.failure(ex))
        }
    }

    /**
     * 创建带接收器的协程并经调度器以可取消的方式启动，
     * 取消时调用[onCancellation]，失败时把异常交给[completion]
     */
    @JvmStatic
    fun <R, T> startCoroutineCancellable(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) {
        try {
            // The receiver becomes this inside block, and onCancellation, when non-null, is handed
            // to the cancellable resume together with the Unit result.
            block.createCoroutineUnintercepted(receiver, completion).intercepted()
                .resumeCancellableWith(Result.success(Unit), onCancellation)
        } catch (ex: Throwable) {
            completion.resumeWith(Result.failure(ex))
        }
    }
}
