/*
 * Contract for MVI models. Implementations supply reduce, which applies a block that returns the
 * new state. The default helpers set the dialog or toast fields of the passed state in place.
 */
package com.netease.cbg.mvi

import com.netease.cbgbase.common.LogHelper

interface IModels<S : ViewState, I : Action> {

    suspend fun reduce(reducer: suspend S.() -> S)

    /**
     * 为方便使用提供一些通用方法
     */

    /**
     * 显示弹框
     */
    suspend fun showDialog(state: S, text: String?, title: String?, message: String?, confirm: Action?, cancel: Action?) {
        LogHelper.log("DDDshowDialog updateState")
        reduce {
            state.showDialog = true
            state.text = text
            state.title = title
            state.message = message
            state.confirmAction = confirm
            state.cancelAction = cancel
            // The block ignores its receiver and returns the same mutated instance, not a copy.
            state
        }
    }

    /**
     * 显示Toast
     */
    suspend fun showToast(state: S, text: String?) {
        reduce {
            state.showToast = true
            state.tip = text
            state
        }
    }

}
