/*
 * Base activity that turns a ViewState into UI effects. Render checks the flags in a fixed order:
 * finish with a result, then dialog, then navigate, then toast. Only the first flag that is set
 * acts on each call. Dialog buttons send the state's confirm or cancel action back to the
 * subclass's handleAction.
 */
package com.netease.cbg.mvi

import android.app.Activity
import android.content.DialogInterface
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbgbase.utils.DialogHelper

abstract class MviBaseActivity<S : ViewState> : CbgBaseActivity() {

    companion object {
        private fun onConfirmClicked(state: ViewState, activity: MviBaseActivity<*>, di: DialogInterface, i: Int) {
            val action = state.confirmAction
            // With no action set, the click triggers nothing here.
            if (action != null) activity.handleAction(action)
        }

        private fun onCancelClicked(state: ViewState, activity: MviBaseActivity<*>, di: DialogInterface, i: Int) {
            val action = state.cancelAction
            if (action != null) activity.handleAction(action)
        }
    }

    abstract fun handleAction(action: Action)

    open fun render(state: S) {
        // Flags are nullable Booleans, so null counts as false.
        if (state.finished == true) {
            if (state.intent != null) {
                setResult(Activity.RESULT_OK, state.intent)
            } else {
                setResult(Activity.RESULT_OK)
            }
            finish()
        } else if (state.showDialog == true) {
            // A missing title or message becomes an empty string; text is passed unchanged.
            DialogHelper.showDialogWithButtons(this, state.text, state.title ?: "", state.message ?: "",
                    DialogInterface.OnClickListener { di, i -> onConfirmClicked(state, this, di, i) },
                    DialogInterface.OnClickListener { di, i -> onCancelClicked(state, this, di, i) })
        } else if (state.navigate == true) {
            // The navigate case shows the tip as an alert, not the dialog fields.
            showAlert(state.tip)
        } else if (state.showToast == true) {
            showToast(state.tip)
        }
    }
}
