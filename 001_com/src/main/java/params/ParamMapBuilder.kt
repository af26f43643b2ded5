package params

import org.json.JSONObject

/** The parameter and JSON builders under the names the API classes call. */
object ParamMapBuilder {

    fun paramMap(block: ParamMap.() -> Any?): HashMap<String, String> = params.paramMap(block)

    fun build(block: ParamMap.() -> Any?): HashMap<String, String> = params.paramMap(block)

    fun buildMap(block: ParamMap.() -> Any?): HashMap<String, String> = params.paramMap(block)

    fun json(block: JsonBuilder.() -> Any?): JSONObject = params.json(block)

    fun buildJson(block: JsonBuilder.() -> Any?): JSONObject = params.json(block)
}
