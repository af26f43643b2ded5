package com.netease.cbg.util

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

/**
 * Finds the keys a list response sends that its model class has no field for (by name or Gson
 * serialized name, in the class and its superclasses), so unused payload can be reported.
 */
object RedundancyUtil {
    fun collectRedundantFields(json: JSONArray, clazz: Class<*>): Set<String> {
        val declared = HashSet<String>()
        var c: Class<*>? = clazz
        while (c != null && c != Any::class.java) {
            c.declaredFields.forEach { field ->
                declared.add(field.name)
                field.getAnnotation(SerializedName::class.java)?.let { declared.add(it.value) }
            }
            c = c.superclass
        }
        val redundant = LinkedHashSet<String>()
        for (i in 0 until json.length()) {
            val item = json.opt(i) as? JSONObject ?: continue
            item.keys().forEach { if (it !in declared) redundant.add(it) }
        }
        return redundant
    }
}
