/*
 * Runs suspend blocks on the calling thread with no dispatch, so the code before the first
 * suspension executes inside the caller's stack frame. The two start helpers probe creation and
 * install the completion's thread-context elements. They run the block until it suspends or
 * finishes, restore the thread context, and then deliver a synchronous value or exception to the
 * completion themselves. A suspended block completes its continuation later on its own, while
 * invokeInScope returns the outcome to its caller instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines.support

import jobstate.ExceptionalCompletion
import jobstate.PENDING_STATE
import jobstate.unwrapState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

object DirectCoroutines {
    /**
     * 不经过协程调度器，在当前线程中立即执行这段代码块，执行期间使用[completion]的上下文。
     * 请注意，如果协程未能立即完成，则之后会在恢复它的线程中继续执行。
     */
    @JvmStatic
    fun <T> startCoroutineDirect(block: suspend () -> T, completion: Continuation<T>) {
        val actualCompletion = probeCoroutineCreated(completion)
        val r = try {
            val context = completion.context
            // Restoring in finally puts the thread's previous context back even when the block
            // throws, so the catch below resumes completion only after the caller's thread state
            // is back in place.
            val oldValue = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        // COROUTINE_SUSPENDED means the block will resume actualCompletion itself later; resuming
        // it here as well would complete it a second time.
        if (r === COROUTINE_SUSPENDED) return
        actualCompletion.resume(r as T)
    }

    /**
     * 不经过协程调度器，在当前线程中立即执行这段带接收器的代码块，执行期间使用[completion]的上下文。
     * 请注意，如果协程未能立即完成，则之后会在恢复它的线程中继续执行。
     */
    @JvmStatic
    fun <R, T> startCoroutineDirectWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        val actualCompletion = probeCoroutineCreated(completion)
        val r = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        if (r === COROUTINE_SUSPENDED) return
        actualCompletion.resume(r as T)
    }

    /**
     * 在当前线程中立即执行[block]；挂起或仍需等待时返回[COROUTINE_SUSPENDED]，
     * 否则返回结果，异常结束时抛出其异常。
     */
    @JvmStatic
    fun <T, R> ScopeCoroutine<T>.invokeInScope(receiver: R, block: suspend R.() -> T): Any? {
        this.E0()
        // Exceptions are wrapped instead of rethrown, so a synchronous failure passes through g0
        // the same way a returned value does before being mapped below.
        val r = try {
            block.startCoroutineUninterceptedOrReturn(receiver, this)
        } catch (e: Throwable) {
            ExceptionalCompletion(e)
        }
        if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        return g0(r).let { result ->
            when (result) {
                PENDING_STATE -> COROUTINE_SUSPENDED
                is ExceptionalCompletion -> throw result.cause
                else -> unwrapState(result)
            }
        }
    }
}
