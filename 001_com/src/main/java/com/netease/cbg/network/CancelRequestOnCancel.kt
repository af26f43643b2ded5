package com.netease.cbg.network

// Cancels the pending request once the awaiting coroutine is cancelled
class CancelRequestOnCancel(private val request: CbgHttpRequest) : (Throwable) -> Unit {
/**
 * The cause is ignored, so any cancellation cancels the request.
 */
override fun invoke(throwable: Throwable){
request.cancel()
}
}
