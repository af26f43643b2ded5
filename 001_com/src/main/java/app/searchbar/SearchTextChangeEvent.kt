/*
 * Sends search text changes to React Native JS: dispatch emits the stored WritableMap as
 * topOnSearchTextChange for the view id passed in.
 */
package app.searchbar

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class SearchTextChangeEvent(viewId: Int, mEventData: WritableMap) :
    Event<SearchTextChangeEvent>(viewId) {
    private val mEventData: WritableMap

    /**
     * The parameter has the same name as the property, so this. picks the property.
     */
    init {
        this.mEventData = mEventData
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }

    /**
     * Returning false means every text change is delivered on its own, with none merged away.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getEventName(): String {
        return "topOnSearchTextChange"
    }

    override fun getCoalescingKey(): Short {
        return 0
    }
}
