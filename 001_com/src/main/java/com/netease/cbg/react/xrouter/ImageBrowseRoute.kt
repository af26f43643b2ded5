/*
 * Opens ImageBrowseActivity with images sent by a route call, grouped into tabs. handle turns the
 * pics array into a list of EquipDetailPicInfo groups, each holding ContentsBean image entries. It
 * serialises the list with the shared Gson and passes it, with selectIndex, to
 * ImageBrowseActivity.start. A missing pics array ends the call with no activity and no callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.activities.ImageBrowseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.httpmodels.EquipDetailPicInfo
import com.netease.cbg.models.httpmodels.EquipDetailPicInfo.ContentsBean
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject

class ImageBrowseRoute : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, resolve: Callback?, reject: Callback?) {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 6689)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 6689)
                return
            }
        }
        ThunderUtil.canTrace(6689)
        val pics = passObj.optJSONArray("pics") ?: return
        val segTypes = passObj.optJSONArray("segTypes")
        // A missing selectIndex reads as 0.
        val selectIndex = passObj.optInt("selectIndex")
        val datas = ArrayList<EquipDetailPicInfo>()
        // Without segments, every image goes into one group with no tab name.
        if (segTypes == null || segTypes.length() == 0) {
            val detailPicInfo = EquipDetailPicInfo()
            detailPicInfo.setContents(ArrayList<ContentsBean>())
            datas.add(detailPicInfo)
            var i = 0
            val length = pics.length()
            while (i < length) {
                val bean = ContentsBean()
                bean.setImage(pics.optString(i))
                detailPicInfo.getContents()?.add(bean)
                ++i
            }
        } else {
            // segTypes 每项为 [标签名, 起始图片下标]，分组到下一项的起始下标为止
            var i = 0
            while (i < segTypes.length()) {
                val detailPicInfo = EquipDetailPicInfo()
                val segTypeJSONArray = segTypes.optJSONArray(i)
                detailPicInfo.setTab_name(if (segTypeJSONArray != null) segTypeJSONArray.optString(0) else null)
                detailPicInfo.setContents(ArrayList<ContentsBean>())
                datas.add(detailPicInfo)
                // For example, segTypes [["A",0],["B",3]] with five pics gives A the images 0 to 2
                // and B the images 3 and 4. The last group always runs to the end of pics. An
                // entry that is not an array starts at 0, and as the next entry it sets the limit
                // to 0, which leaves the current group empty.
                var pos = segTypeJSONArray?.optInt(1) ?: 0
                val limit: Int
                limit = if (i < segTypes.length() - 1) {
                    val nextTypeJSONArray = segTypes.optJSONArray(i + 1)
                    nextTypeJSONArray?.optInt(1) ?: 0
                } else {
                    pics.length()
                }
                // A start that is not below the limit leaves the group empty. An index past the
                // end of pics adds an empty image string, because optString returns "" there.
                while (pos < limit) {
                    val bean = ContentsBean()
                    bean.setImage(pics.optString(pos))
                    detailPicInfo.getContents()?.add(bean)
                    ++pos
                }
                ++i
            }
        }
        ImageBrowseActivity.start(context, selectIndex, JsonBundleUtils.getGson().toJson(datas))
    }

    companion object {
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null
    }
}
