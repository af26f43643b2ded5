/*
 * A toast_fail log event; create fills a fresh instance with the failure id and content as string
 * parameters.
 */
package app.tracking

import app.event.BaseLogEvent

class ToastFailAction : BaseLogEvent("toast_fail", "ToastFail表", true) {
    companion object {
        fun create(failId: String, failContent: String): ToastFailAction {
            return ToastFailAction().apply {
                putString("fail_id", failId)
                putString("fail_content", failContent)
            }
        }
    }
}
