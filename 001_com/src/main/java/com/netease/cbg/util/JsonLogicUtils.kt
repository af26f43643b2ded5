/*
 * Evaluates JsonLogic rules against data held in org.json JSONObjects. Both public evaluators turn
 * the data object into nested HashMaps with jsonToMap, pass the rule text and that map to the
 * JsonLogic engine, and cast the engine's result to Boolean. Each method first offers its call to
 * the thunder hook. Its own body runs, after ThunderUtil.canTrace is called with the method's id,
 * only when the hook is unset or ThunderUtil.canDrop declines.
 */
package com.netease.cbg.util

import android.annotation.SuppressLint
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.advertise.Advertise
import io.github.jamsesso.jsonlogic.JsonLogic
import io.github.jamsesso.jsonlogic.JsonLogicException
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

object JsonLogicUtils {

    // Hot-patch hook; when set, calls may be redirected to the patch
    @JvmField
    var thunder: Thunder? = null

    // Nested JSONObjects become nested maps
    @SuppressLint("JSONGetValueError")
    @Throws(JSONException::class)
    private fun jsonToMap(jo: JSONObject): HashMap<String, Any> {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(jo), classes, this, patch, false, 7710)) {
                return ThunderUtil.drop(arrayOf<Any?>(jo), classes, this, thunder, false, 7710) as HashMap<String, Any>
            }
        }
        ThunderUtil.canTrace(7710)
        val map = HashMap<String, Any>()
        val keys = jo.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Only JSONObject values recurse; arrays and JSONObject.NULL are stored unchanged, so
            // the engine receives those org.json types as they are.
            val value = jo.get(key)
            if (value is JSONObject) {
                map[key] = jsonToMap(value)
                continue
            }
            map[key] = value
        }
        return map
    }

    fun evaluateAdvertiseRule(advertise: Advertise, jo: JSONObject): Boolean {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(Advertise::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(advertise, jo), classes, this, patch, false, 7708)) {
                return ThunderUtil.drop(arrayOf<Any?>(advertise, jo), classes, this, thunder, false, 7708) as Boolean
            }
        }
        ThunderUtil.canTrace(7708)
        // When the advertise has no extra JSON or no "json_logic_rule" object, nothing is
        // evaluated and the advertise passes with true.
        val rule = advertise.extraConfig.json?.optJSONObject("json_logic_rule")
        if (rule != null) {
            val jsonLogic = JsonLogic()
            val data = jsonToMap(jo)
            // Any JsonLogicException from the engine propagates to the caller; a non-Boolean
            // result, such as from an arithmetic rule, makes the cast throw ClassCastException.
            return jsonLogic.apply(rule.toString(), data) as Boolean
        }
        return true
    }

    // An empty rule always passes; a rule without data never does
    @Throws(JsonLogicException::class, JSONException::class)
    fun evaluateRule(jsonLogicRule: String, jo: JSONObject?): Boolean {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(String::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(jsonLogicRule, jo), classes, this, patch, false, 7707)) {
                return ThunderUtil.drop(arrayOf<Any?>(jsonLogicRule, jo), classes, this, thunder, false, 7707) as Boolean
            }
        }
        ThunderUtil.canTrace(7707)
        if (jsonLogicRule.length > 0) {
            if (jo == null) {
                return false
            }
            // The rule here is raw text rather than a JSONObject, so malformed rule text surfaces
            // as a JsonLogicException from apply.
            return JsonLogic().apply(jsonLogicRule, jsonToMap(jo)) as Boolean
        }
        return true
    }
}
