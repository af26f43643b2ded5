/*
 * Sends one WritableMap to React Native as the topDurationInfoUpdate event for the given view tag,
 * passing the map unchanged.
 */
package video.event

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class DurationInfoEvent(viewId: Int, private val mEventData: WritableMap) :
    Event<DurationInfoEvent>(viewId) {
    override fun getEventName(): String {
        return "topDurationInfoUpdate"
    }

    /**
     * No coalescing, so no instance is replaced by a later one queued for the same view.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }

    companion object
}
