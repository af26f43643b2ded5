/*
 * Suspends for 500 ms, then dismisses the dialog; it must run inside a coroutine.
 */
package com.netease.cbg.activities

import com.netease.cbg.widget.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun LoadingDialog.dismissProgressAfterDelay() {
    delay(500)
    dismiss()
}
