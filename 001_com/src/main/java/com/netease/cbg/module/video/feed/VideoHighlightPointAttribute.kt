/*
 * Fills highlightPointList from the JSON object's highlight_points array, using JsonBundleUtils to
 * parse it into VideoHighlightPoint items.
 */
package com.netease.cbg.module.video.feed

import com.google.gson.JsonElement
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.json.CbgKeep
import com.netease.cbgbase.utils.json.ExtraAttribute
import org.json.JSONObject

@CbgKeep
class VideoHighlightPointAttribute : ExtraAttribute() {
    val highlightPointList: MutableList<VideoHighlightPoint> = ArrayList()

    override fun appendParse(json: JSONObject, jsonElement: JsonElement) {
        // Clearing first means a missing array leaves the list empty instead of keeping an earlier
        // parse.
        highlightPointList.clear()
        val array = json.optJSONArray("highlight_points") ?: return
        val highlightPoints =
            JsonBundleUtils.parseList(array.toString(), Array<VideoHighlightPoint>::class.java)
        highlightPointList.addAll(highlightPoints)
    }
}
