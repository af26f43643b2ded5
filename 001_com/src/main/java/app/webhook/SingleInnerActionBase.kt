/*
 * Adapts InnerActionBase for handlers that have one action, wrapping createInnerAction in a
 * one-item list.
 */
package app.webhook

import com.netease.cbg.inneraction.InnerAction

/**
 * 内嵌协议Handler
 */
abstract class SingleInnerActionBase : InnerActionBase() {

    abstract fun createInnerAction(): InnerAction

    override fun getInnerActions(): List<InnerAction> {
        // createInnerAction is called again on every call.
        return listOf(createInnerAction())
    }
}
