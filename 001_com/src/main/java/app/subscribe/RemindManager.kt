package app.subscribe

import org.json.JSONObject

/**
 * The buyers' "put it on sale" reminders waiting for the seller (the user data's
 * remind_onsale_count); the me tab shows a dot for them while the product's remind switch is on.
 */
class RemindManager {
    private var count = 0

    fun update(result: JSONObject) {
        count = result.optInt("remind_onsale_count")
    }

    fun clear() {
        count = 0
    }

    fun getCount(): Int = count
}
