/*
 * Singleton that turns the global_oversea_mobile_list array into a display list of countries with
 * letter headers. start() is called once when the companion initializes, and each loadContent call
 * rebuilds the list after the superclass loads. The result puts a starred hot-area header first,
 * then the hot countries in source order. The remaining countries follow, sorted by pinyin, with
 * one header for each first letter.
 */
package com.netease.cbg.config

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.CountryItem
import com.netease.cbgbase.common.LogHelper
import java.util.ArrayList
import java.util.LinkedHashSet
import org.json.JSONArray
import org.json.JSONObject

class OverseaMobileCountryConfig private constructor() : StaticFileConfig("global_oversea_mobile_list.json", true) {

    /**
     * Null when the array is missing or empty.
     */
    private var countries: List<CountryItem>? = null
    /**
     * Holds the first letters of the non-hot countries only, in first-seen order.
     */
    private var hotLetters: Set<String>? = null

    override fun loadContent() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 161)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 161)
        } else {
            ThunderUtil.canTrace(161)
            super.loadContent()
            this.countries = buildCountryList()
        }
    }

    private fun buildCountryList(): List<CountryItem>? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 162)) {
            return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 162) as List<CountryItem>?)
        }
        ThunderUtil.canTrace(162)
        val jsonArray: JSONArray? = array
        if (jsonArray == null || jsonArray.length() == 0) {
            return null
        }
        val countryList = ArrayList<CountryItem>()
        val length = jsonArray.length()
        for (i: Int in 0 until length) {
            // Every element must be an object, because optJSONObject returns null otherwise and
            // assigning null to a non-null JSONObject throws.
            val countryObject: JSONObject = jsonArray.optJSONObject(i)
            val area: String = countryObject.optString("area")
            val areaId: String = countryObject.optString("areaId")
            val pinyin: String = countryObject.optString("pinyin")
            val isHot: Boolean = countryObject.optBoolean("isHot")
            val letter: String = countryObject.optString("letter")
            // Entries from the file are tagged "name"; the headers added below are tagged
            // "letter".
            countryList.add(CountryItem(area, areaId, pinyin, isHot, letter, "name"))
        }
        val hotCountries: Collection<CountryItem> = extractHotCountries(countryList)
        // Hot countries are taken out here and put back at the front after sorting.
        countryList.removeAll(hotCountries)
        val set: Set<String>? = collectFirstLetters(countryList)
        this.hotLetters = set
        if (set != null) {
            // One header entry per first letter, sorted in among the countries
            for (str: String in set) {
                // A header uses its letter as its pinyin, and String.compareTo puts a prefix
                // before longer strings, so header "A" sorts ahead of "Aiji" and "Aodaliya".
                countryList.add(CountryItem(str, str, str, false, str, "letter"))
            }
        }
        countryList.sortWith(java.util.Comparator { item: CountryItem, item2: CountryItem ->
            compareByPinyin(item, item2)
        })
        // Inserted after the sort, so hot countries keep their file order at the top.
        countryList.addAll(0, hotCountries)
        // Added at index 0 last, so it lands ahead of the hot countries.
        countryList.add(0, CountryItem("热门地区", "☆", "☆", true, "☆", "letter"))
        return countryList
    }

    private fun collectFirstLetters(list: List<CountryItem>): Set<String>? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(list), arrayOf<Class<*>>(List::class.java), this, thunder, false, 164)) {
            return ThunderUtil.drop(arrayOf<Any?>(list), arrayOf<Class<*>>(List::class.java), this, thunder, false, 164) as Set<String>
        }
        ThunderUtil.canTrace(164)
        val letters = LinkedHashSet<String>()
        val size: Int = list.size
        for (i: Int in 0 until size) {
            val pinyin: String = list.get(i).pinyin
            // Each non-hot country needs a non-empty pinyin, since substring(0, 1) throws on an
            // empty string.
            val firstLetter: String = pinyin.substring(0, 1)
            letters.add(firstLetter)
            LogHelper.w(pinyin)
        }
        return letters
    }

    private fun extractHotCountries(list: List<CountryItem>): List<CountryItem> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(list), arrayOf<Class<*>>(List::class.java), this, thunder, false, 163)) {
            return ThunderUtil.drop(arrayOf<Any?>(list), arrayOf<Class<*>>(List::class.java), this, thunder, false, 163) as List<CountryItem>
        }
        ThunderUtil.canTrace(163)
        val hotCountries = ArrayList<CountryItem>()
        val it: Iterator<CountryItem> = list.iterator()
        while (it.hasNext()) {
            val next: CountryItem = it.next()
            if (next.isHot) {
                hotCountries.add(next)
            }
        }
        return hotCountries
    }

    fun getCountries(): List<CountryItem>? = countries

    fun getHotLetters(): Set<String>? = hotLetters

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        val instance: OverseaMobileCountryConfig = OverseaMobileCountryConfig().also {
            // start() runs once, when the singleton is created.
            it.start()
        }

        /**
         * Orders case-sensitively by UTF-16 code units, so an uppercase initial sorts before any
         * lowercase one.
         */
        private fun compareByPinyin(item: CountryItem, item2: CountryItem): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(item, item2), arrayOf<Class<*>>(CountryItem::class.java, CountryItem::class.java), null, thunder, true, 165)) {
                return ThunderUtil.drop(arrayOf<Any?>(item, item2), arrayOf<Class<*>>(CountryItem::class.java, CountryItem::class.java), null, thunder, true, 165) as Int
            }
            ThunderUtil.canTrace(165)
            val pinyin1: String = item.pinyin
            val pinyin2: String = item2.pinyin
            return pinyin1.compareTo(pinyin2)
        }
    }
}
