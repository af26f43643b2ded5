/*
 * Mutable fields that the model helpers set and MviBaseActivity.render reads. Each Boolean flag is
 * null until set, and render treats null as false.
 */
package com.netease.cbg.mvi

import android.content.Intent

open class ViewState {
    var intent: Intent? = null
    var finished: Boolean? = null
    var text: String? = null
    open var title: String? = null
    var message: String? = null
    var confirmAction: Action? = null
    var cancelAction: Action? = null
    var showDialog: Boolean? = null//show dialog
    var showToast: Boolean? = null
    var navigate: Boolean? = null
    var tip: String? = null
}
