/*
 * Carries one text-change payload to JS under topCustomDescChangeText. It is never merged with
 * other queued events.
 */
package com.netease.cbg.react.fabric.customdesctext

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class CustomDescChangeEvent(
    viewId: Int,
    eventData: WritableMap
) : Event<CustomDescChangeEvent>(viewId) {

    private val eventData: WritableMap = eventData

    /**
     * Sends the stored map unchanged for the view tag.
     */
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName,
            eventData
        )
    }

    override fun getEventName() = "topCustomDescChangeText"

    override fun canCoalesce() = false

    /**
     * Coalescing is off, so this key is not used to merge events.
     */
    public override fun getCoalescingKey(): Short {
        return 0
    }
}
