/*
 * Tracks when popup advertisements were shown, as JSON shaped {tid: {product: [timestamps in ms]}}
 * kept in one string preference and cached in records. recordShow appends the current time and
 * saves the whole record. getCount, getCountFor and getLatestTimestamp consider only stamps within
 * 24 hours, judged by isExpired. The first loadRecords parses the stored string and prunes expired
 * stamps, saving if any were removed. Later calls reuse the cache without pruning, so the read
 * methods filter expired stamps themselves. Each method can be taken over through a companion
 * Thunder checked by ThunderUtil.canDrop.
 */
package com.netease.cbg.setting

import app.preference.StringPref
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.sp.PrefsWrapper
import org.json.JSONArray
import org.json.JSONObject

class PopupAdFrequencySetting : PrefsWrapper(CbgApp.getContext(), "popup_ad_frequency_control_setting") {
    /**
     * Parsed copy of the stored record; null until loadRecords first runs, then replaced on every
     * saveRecords.
     */
    private var records: JSONObject? = null
    /**
     * The "{}" default lets a missing key parse as an empty record instead of throwing.
     */
    private val showAccountRecord = StringPref("show_account_record", this, "{}")

    private fun cleanExpired(expiredRecord: JSONObject) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(expiredRecord), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 138)) {
            ThunderUtil.dropVoid(arrayOf<Any>(expiredRecord), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 138)
            return
        }
        ThunderUtil.canTrace(138)
        // Works in place on expiredRecord; no key is removed, only array elements, so the key
        // iterators stay usable.
        val tidList = expiredRecord.keys()
        var delete = false
        while (tidList.hasNext()) {
            val tid = tidList.next()
            val productRecord = expiredRecord.optJSONObject(tid)
            if (productRecord != null) {
                val productList = productRecord.keys()
                while (productList.hasNext()) {
                    val product = productList.next()
                    val timeTable = productRecord.optJSONArray(product)
                    if (timeTable != null) {
                        LogHelper.h("PopupAdFrequencyControlAdvertiseFetcher", "待检测的数据：$timeTable")
                        val deleteIndexList = ArrayList<Int>()
                        for (i in 0 until timeTable.length()) {
                            val timeStamp = timeTable.optLong(i)
                            if (isExpired(timeStamp)) {
                                // Inserting each index at the front keeps the list descending. For
                                // example, expired entries at 1 and 3 give [3, 1], so removing 3
                                // first does not shift index 1.
                                deleteIndexList.add(0, i)
                                delete = true
                            }
                        }
                        // 倒叙删除
                        LogHelper.h("PopupAdFrequencyControlAdvertiseFetcher", "待删除的IndexList: $deleteIndexList")
                        deleteIndexList.forEach {
                            LogHelper.h("PopupAdFrequencyControlAdvertiseFetcher", "删除过期的timeStamp: " + timeTable.remove(it) + ", tid: $tid, product: $product,index: $it")
                        }
                    }
                }
            }
        }

        // Persists only when something was removed, which also makes this pruned object the cached
        // records.
        if (delete) {
            saveRecords(expiredRecord)
        }
    }

    private fun loadRecords(): JSONObject {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 137)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 137) as JSONObject
        }
        ThunderUtil.canTrace(137)

        // Pruning runs only on this first load; stamps that expire afterwards are not removed by
        // this instance and are skipped by the read methods instead.
        if (records == null) {
            records = try {
                val record = JSONObject(showAccountRecord.read())
                cleanExpired(record)
                record
            } catch (e: Exception) {
                CrashReportManager.reportException(e)
                JSONObject()
            }
        }

        // Both branches above assign a non-null object, so the assertion holds here.
        return this.records!!

    }

    private fun isExpired(timestamp: Long): Boolean {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(timestamp), arrayOf<Class<*>>(java.lang.Long.TYPE), this, thunder, false, 140)) {
            return ThunderUtil.drop(arrayOf<Any>(timestamp), arrayOf<Class<*>>(java.lang.Long.TYPE), this, thunder, false, 140) as Boolean
        }
        ThunderUtil.canTrace(140)
        // Uses the absolute difference, so stamps more than 24 hours (86,400,000 ms) in the past
        // or in the future count as expired. One from 25 hours ago gives 90,000,000 and is
        // expired; the Int product fits well within range.
        return Math.abs(System.currentTimeMillis() - timestamp) > 1000 * 3600 * 24
    }

    private fun saveRecords(updatedRecords: JSONObject) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(updatedRecords), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 139)) {
            ThunderUtil.dropVoid(arrayOf<Any>(updatedRecords), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 139)
            return
        }
        ThunderUtil.canTrace(139)
        // Writes the full string before swapping the cache, so storage and records match after
        // every call.
        showAccountRecord.write(updatedRecords.toString())
        records = updatedRecords
    }

    fun getCount(): Int {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 141)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 141) as Int
        }
        ThunderUtil.canTrace(141)
        var count = 0
        val record = loadRecords()
        val tidList = record.keys()
        while (tidList.hasNext()) {
            val tid = tidList.next()
            val productRecord = record.optJSONObject(tid)
            if (productRecord != null) {
                val productList = productRecord.keys()
                while (productList.hasNext()) {
                    val product = productList.next()
                    val timeTable = productRecord.optJSONArray(product)
                    if (timeTable != null) {
                        // Starts from the array length and subtracts expired stamps. For example,
                        // [now-2h, now-30h] under one product adds 1. Tid entries that are not
                        // objects and product entries that are not arrays are skipped.
                        var classCount = timeTable.length()
                        for (i in 0 until timeTable.length()) {
                            if (isExpired(timeTable.optLong(i)))
                                classCount--
                        }
                        count += classCount
                    }
                }
            }
        }
        return count
    }

    fun getCountFor(tid: String, product: String): Int {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(tid, product), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 143)) {
            return ThunderUtil.drop(arrayOf<Any>(tid, product), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 143) as Int
        }
        ThunderUtil.canTrace(143)
        // Gives 0 when the tid or the product has no array; otherwise it applies the same
        // unexpired count as getCount to that one array.
        var count = 0
        val tidRecord = loadRecords().optJSONObject(tid)
        if (tidRecord != null) {
            val timeTable = tidRecord.optJSONArray(product)
            if (timeTable != null) {
                count = timeTable.length()
                for (i in 0 until timeTable.length()) {
                    if (isExpired(timeTable.optLong(i)))
                        count--
                }
            }
        }

        return count
    }

    fun getLatestTimestamp(): Long {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 142)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 142) as Long
        }
        ThunderUtil.canTrace(142)
        // Stays 0 when no unexpired stamp exists, including for an empty record.
        var latestTimestamp = 0L
        val record = loadRecords()
        val tidList = record.keys()
        while (tidList.hasNext()) {
            val tid = tidList.next()
            val productRecord = record.optJSONObject(tid)
            if (productRecord != null) {
                val productList = productRecord.keys()
                while (productList.hasNext()) {
                    val product = productList.next()
                    val timeTable = productRecord.optJSONArray(product)
                    if (timeTable != null) {
                        for (i in 0 until timeTable.length()) {
                            val timestamp = timeTable.optLong(i)
                            // optLong yields 0 for an element that is not a number, and 0 counts
                            // as expired, so such elements are skipped.
                            if (isExpired(timestamp)) continue
                            if (timestamp > latestTimestamp)
                                latestTimestamp = timestamp
                        }
                    }
                }
            }
        }

        return latestTimestamp
    }

    fun recordShow(advertise: Advertise?, productContext: ProductContext?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(advertise, productContext), arrayOf<Class<*>>(Advertise::class.java, ProductContext::class.java), this, thunder, false, 144)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(advertise, productContext), arrayOf<Class<*>>(Advertise::class.java, ProductContext::class.java), this, thunder, false, 144)
            return
        }
        ThunderUtil.canTrace(144)
        // A null advertisement records nothing; a null product context or a null product key falls
        // back to "cbg".
        if (advertise == null) return
        val tid = advertise.tid
        val product = productContext?.getProductKey() ?: "cbg"

        val record = loadRecords()
        // Missing nested objects are created and attached before use, so the append below always
        // lands inside record.
        var currentTidRecord = record.optJSONObject(tid)
        if (currentTidRecord == null) {
            currentTidRecord = JSONObject()
            record.put(tid, currentTidRecord)
        }

        var currentProductRecord = currentTidRecord.optJSONArray(product)
        if (currentProductRecord == null) {
            currentProductRecord = JSONArray()
            currentTidRecord.put(product, currentProductRecord)
        }

        // Appended in call order, so each array runs oldest to newest; nothing is trimmed here.
        currentProductRecord.put(System.currentTimeMillis())

        // Saves the whole record, including any expired stamps still held in memory.
        saveRecords(record)
    }

    companion object {
        var thunder: Thunder? = null
        var instanceThunder: Thunder? = null


        private val instance: Lazy<PopupAdFrequencySetting> = lazy {
            val thunder = instanceThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 158)) {
                return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, instanceThunder, false, 158) as PopupAdFrequencySetting
            }
            ThunderUtil.canTrace(158)
            PopupAdFrequencySetting()
        }

        fun getInstanceLazy(): Lazy<PopupAdFrequencySetting> {
            return instance
        }

        var companionThunder: Thunder? = null

        fun getInstance(): PopupAdFrequencySetting {
            val thunder = companionThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 146)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 146) as PopupAdFrequencySetting
            }
            ThunderUtil.canTrace(146)
            return getInstanceLazy().value
        }
    }
}
