/*
 * Carries a search bar's focus event to React Native JS: dispatch sends the stored WritableMap as
 * topOnSearchBarFocus for the view id given at construction.
 */
package app.searchbar

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class SearchBarFocusEvent(viewId: Int, eventData: WritableMap) : Event<SearchBarFocusEvent>(viewId) {
    private val mEventData: WritableMap = eventData
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }

    /**
     * Returning false means focus events are never merged, even when several are queued for the
     * same view.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getEventName(): String {
        return "topOnSearchBarFocus"
    }

    override fun getCoalescingKey(): Short {
        return 0
    }
}
