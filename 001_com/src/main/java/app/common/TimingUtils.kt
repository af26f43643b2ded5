/*
 * Holds text and timing helpers. The main one turns a server JSON process report into a flat map
 * of time costs and merged OCR text. parseServerTimings relies on parseTimestamp for every time
 * field, and a missing or unparsable value counts as 0. formatDate keeps one SimpleDateFormat per
 * thread, because that class is not safe for concurrent use.
 */
package app.common

import android.annotation.SuppressLint
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

object TimingUtils {

    /**
     * Gives the fraction of target's distinct characters that also occur somewhere in source. For
     * example, target "abcd" and source "axb" give 2 / 4 = 0.5. An empty target gives 0 / 0, which
     * is NaN.
     */
    fun charOverlapRatio(target: String, source: String): Float {
        val chars = target.toSet()
        var total = 0
        val set = mutableSetOf<Char>()
        for (ch in source) {
            if (chars.contains(ch) && !set.contains(ch)) {
                total++
                set.add(ch)
            }
        }
        return total * 1.0f / chars.size
    }

    private val dateFormatHolder = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("", Locale.ENGLISH)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(millis: Long): String {
        val date = Date(millis)
        return dateFormatHolder.get().format(date)
    }

    /**
     * Stores the total cost as end_time minus begin_time. Then each node with a finish_time gets
     * the span since the previous finish, starting from begin_time. For example, begin 1000, node
     * A finishing at 1300 and node B at 1700 give A 300 and B 400. A node without finish_time does
     * not advance the start, so its time is charged to the next timed node.
     */
    fun parseServerTimings(processJsonStr: String): HashMap<String, Any> {
        val timingsMap = HashMap<String, Any>()
        if (processJsonStr.isNotEmpty()) {
            try {
                val processJson = JSONObject(processJsonStr)
                val startTimeStr = processJson.optString("begin_time")
                val endTimeStr = processJson.optString("end_time")
                var startTime = parseTimestamp(startTimeStr!!) ?: 0
                var endTime = parseTimestamp(endTimeStr!!) ?: 0L
                timingsMap["server_total_time_cost"] = endTime - startTime

                val nodeList = processJson.optJSONArray("node_list")
                if (nodeList != null) {
                    val length: Int = nodeList.length()
                    for (i in 0 until length) {
                        val nodeJson = nodeList.optJSONObject(i)
                        val nodeName = nodeJson.optString("code")
                        val finishTimeStr = nodeJson.optString("finish_time")
                        if (finishTimeStr.isNotEmpty()) {
                            endTime = parseTimestamp(finishTimeStr) ?: 0
                            timingsMap["server_${nodeName}_time_cost"] = endTime - startTime
                            startTime = endTime
                        }

                        // For the "ocr_image" node, its "result" string is parsed as JSON. The
                        // text of every line in every region is then joined with no separator.
                        if (nodeName == "ocr_image") {
                            val result = nodeJson.optString("result")
                            val resultJson = JSONObject(result)
                            val regionsJsonArray = resultJson.optJSONArray("regions")
                            val ocrStrArray = mutableListOf<String>()

                            if (regionsJsonArray != null) {
                                val lengthRegions: Int = regionsJsonArray.length()
                                for (j in 0 until lengthRegions) {
                                    val regionObj = regionsJsonArray.optJSONObject(j)
                                    val linesJsonArray = regionObj?.optJSONArray("lines")
                                    if (linesJsonArray != null) {
                                        val lengthLines = linesJsonArray.length()
                                        for (k in 0 until lengthLines) {
                                            val lineObj = linesJsonArray.optJSONObject(k)
                                            val text = lineObj?.optString("text")
                                            if (text != null) {
                                                ocrStrArray.add(text)
                                            }
                                        }
                                    }
                                }
                            }
                            val mergedBOCR = ocrStrArray.joinToString("")
                            if (mergedBOCR.isNotEmpty()) {
                                timingsMap["server_ocr_text"] = mergedBOCR
                            }
                        }
                    }
                }

            } catch (t: Throwable) {
                // Any failure, including a non-object entry in node_list, discards the entries
                // collected so far and leaves the map empty.
                timingsMap.clear()
            }
        }

        return timingsMap
    }

    /**
     * Returns epoch milliseconds, or null when parsing fails for any reason.
     */
    fun parseTimestamp(serverTimeStr: String): Long? {
        return try {
            val formatter = SimpleDateFormat("")
            formatter.parse(serverTimeStr)?.time
        } catch (t: Throwable) {
            null
        }
    }
}
