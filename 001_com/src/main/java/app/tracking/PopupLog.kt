package app.tracking

import app.event.BaseLogEvent

/** A popup's open or close report; its params are strings. */
class PopupLog : BaseLogEvent("popup", "弹窗表", true) {

    fun put(key: String, value: String?): PopupLog {
        putString(key, value)
        return this
    }

    fun addParam(key: String, value: String?): PopupLog = put(key, value)

    override fun clone(): PopupLog = super.clone() as PopupLog
}
