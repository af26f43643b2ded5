/*
 * Reads the search page types and the search key group switch from config_search_v2.
 * getSearchPageTypeList builds a new ListConfigItem on each call and turns every array element
 * into a SearchPageType name/value pair through parseSearchPageType. isSupportSearchKeyGroup
 * likewise builds a new BooleanConfigItem on each call. Every method, including SearchPageType's
 * equals and hashCode, first lets its companion Thunder field supply the result through
 * ThunderUtil.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONArray

class ConfigSearchV2Group(configSource: ConfigSource) : ConfigGroup("config_search_v2", configSource) {

    fun getSearchPageTypeList(): List<SearchPageType> {
        if (thunder97 != null && ThunderUtil.canDrop(arrayOf(), null,  this, thunder97, false, 268)) {
            return ThunderUtil.drop(arrayOf(), null,  this, thunder97, false, 268) as List<SearchPageType>
        } else {
            ThunderUtil.canTrace(268)
            // Nothing is kept between calls, so each call parses search_page_type_list again.
            return ListConfigItem<SearchPageType>("search_page_type_list", this) { jsonArray, index ->
                parseSearchPageType(jsonArray, index)
            }.getDatas()
        }
    }

    fun isSupportSearchKeyGroup(): Boolean  {
        if (thunder97 != null && ThunderUtil.canDrop(arrayOf(), null,  this, thunder97, false, 267)) {
            return ThunderUtil.drop(arrayOf(), null,  this, thunder97, false, 267) as Boolean
        } else {
            ThunderUtil.canTrace(267)
            return BooleanConfigItem("is_support_search_key_group", this).isTrue()
        }
    }


    companion object{

        @JvmField
        var thunder97: Thunder? = null

        private fun parseSearchPageType(array: JSONArray,index: Int): SearchPageType{

            if (thunder97 != null && ThunderUtil.canDrop(arrayOf(array, index), arrayOf(JSONArray::class.java, Integer.TYPE), null, thunder97, true, 269)) {
                return ThunderUtil.drop(arrayOf(array, index), arrayOf(JSONArray::class.java, Integer.TYPE), null, thunder97, true, 269) as SearchPageType
            } else {
                ThunderUtil.canTrace(269)
                // The !! throws NullPointerException when the element at index is not a JSON
                // object. A missing name or value falls back to optString's empty string.
                val jItem = array.optJSONObject(index)!!
                val name = jItem.optString("name")
                val value = jItem.optString("value")
                return SearchPageType(name, value)
            }
        }

    }

    data class SearchPageType(val name: String,
                              val value: String) {

        /**
         * Compares by name and value only, the same fields that hashCode uses.
         */
        override fun equals(other: Any?): Boolean {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(other), arrayOf(Any::class.java), this, thunder, false, 364)) {
                return ThunderUtil.drop(arrayOf(other), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 364) as Boolean
            }
            ThunderUtil.canTrace(364)
            if (this === other) return true
            if (other !is SearchPageType) return false
            if (name != other.name) return false
            if (value != other.value) return false
            return true
        }

        override fun hashCode(): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 363)) {
                return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 363) as Int
            }
            ThunderUtil.canTrace(363)
            // Uses the usual multiplier of 31, so pairs that are equal under equals hash to the
            // same value; for example, ("a","b") gives "a".hashCode()*31 + "b".hashCode().
            return name.hashCode() * 31 + value.hashCode()
        }

        /**
         * This is separate from the outer companion's thunder97; equals and hashCode check only
         * this field.
         */
        companion object {

            @JvmField
            var thunder: Thunder? = null

        }
    }

}
