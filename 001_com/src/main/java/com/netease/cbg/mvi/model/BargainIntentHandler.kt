/*
 * Routes each view state collected from a flow to one BargainViewModel call, passing along the
 * state's editable text, code, intent or the whole state; any state not listed is ignored.
 */
package com.netease.cbg.mvi.model

import app.state.ViewState
import kotlinx.coroutines.flow.FlowCollector

class BargainIntentHandler(private val model: BargainViewModel) : FlowCollector<ViewState> {
    override suspend fun emit(value: ViewState) {
        val state = value
        when (state) {
            ViewState.LoadingState -> {
                model.callSureBargain(state.editable)
            }
            ViewState.SuccessState -> {
                model.callInputPrice(state.editable)
            }
            ViewState.RefreshState -> {
                model.callXButtonClicked()
            }
            ViewState.ClickState -> {
                model.callToBargain(state.editable.toString())
            }
            ViewState.CancelState -> {
                model.callRequestAcceptMessage(state)
            }
            ViewState.RetryState -> {
                val result = state
                model.callGoBackWithBargainResult(result)
            }
            ViewState.ErrorState -> {
                val intentState = state
                // Throws if the state carries no intent, because it is asserted non-null here.
                model.callInitFromIntent(intentState.intent!!, intentState.holder)
            }
            ViewState.EmptyState -> {
                // A null code gives a null index, so no discount is looked up and null is passed
                // alongside the code.
                val index = state.code?.toInt()
                model.callQuickBargainDiscount(index?.let { model.discounts?.get(it) }, state.code)
            }
            else -> {
            }
        }
    }

}
