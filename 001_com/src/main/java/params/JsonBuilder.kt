package params

import org.json.JSONObject

/** Builds a JSON object; putting null removes the key. */
class JsonBuilder {

    val jsonObject = JSONObject()

    fun put(key: String, value: Any?): JsonBuilder {
        jsonObject.put(key, value)
        return this
    }
}
