package params

import org.json.JSONObject

/**
 * Builds the string map of a request's parameters: each value is sent as its string, and a null
 * value is left out.
 */
class ParamMap {

    val map = HashMap<String, String>()

    fun put(key: String, value: Any?): ParamMap {
        if (value != null) {
            map[key] = value.toString()
        }
        return this
    }

    fun add(key: String, value: Any?): ParamMap = put(key, value)

    operator fun set(key: String, value: Any?) {
        put(key, value)
    }

    fun param(key: String, value: Any?): ParamMap = put(key, value)

    fun addParam(key: String, value: Any?): ParamMap = put(key, value)

    fun addInt(key: String, value: Int): ParamMap = put(key, value)
}

/** The parameters that [block] puts; the block's own result is not used. */
fun paramMap(block: ParamMap.() -> Any?): HashMap<String, String> = ParamMap().apply { block() }.map

/** The JSON object that [block] puts. */
fun json(block: JsonBuilder.() -> Any?): JSONObject = JsonBuilder().apply { block() }.jsonObject
