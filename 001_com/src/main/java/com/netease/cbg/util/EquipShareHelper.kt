/*
 * Builds ShareContent objects for sharing an equipment item described by a JSON object. Both
 * builders decode the app icon as the thumbnail and attach the parsed Equip under the extras key
 * "equip". They take the title and description from share_title and share_desc, falling back to a
 * title made from item fields and to defaultShareDesc. The builders differ in the fallback title
 * format and the target URL: buildShareData asks buildShareLink, while buildShareDataWithUrl uses
 * the item's own detail URL. Every method first lets the thunder field take over the call when it
 * is set.
 */
package com.netease.cbg.util

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.ps.unisharer.ShareContent
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

object EquipShareHelper {
    @JvmStatic
    fun buildShareData(context: Context, productFactory: ProductFactory, equip: JSONObject): ShareContent? {
        // When thunder is set and canDrop accepts the arguments, drop's result is returned as is
        // and none of the body below runs. The same id is used for canDrop, drop and canTrace.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ProductFactory::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory, equip), cs, null, thunder, true, 7873)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, productFactory, equip), cs, null, thunder, true, 7873) as ShareContent?
            }
        }
        ThunderUtil.canTrace(7873)
        // Any exception in the body, including one from parsing or bitmap decoding, makes the
        // method return null, so callers must handle a missing share.
        try {
            val thumb = BitmapFactory.decodeResource(context.resources, R.drawable.app_icon)
            val shareContent = ShareContent("")
            val e = Equip.parse(equip)
            shareContent.extras.putParcelable("equip", e)
            // optString yields an empty string for a missing key, so missing and empty values both
            // take the fallbacks below.
            var title = equip.optString("share_title")
            var desc = equip.optString("share_desc")
            if (TextUtils.isEmpty(title)) {
                val builder = StringBuilder()
                // A failure while appending is reported and swallowed, and the title keeps
                // whatever was appended before it.
                try {
                    builder.append(equip.optString("equip_name"))
                    builder.append("|")
                    builder.append(equip.optString("subtitle"))
                    builder.append("|")
                    // A missing price defaults to 0 before formatting, so the price segment is
                    // always present in the fallback title.
                    builder.append("¥" + UrlUtils.formatSize(equip.optInt("price", 0).toLong()))
                    builder.append("|")
                    builder.append(equip.optString("desc_sumup"))
                } catch (ignored: Exception) {
                    MainThreadErrorCatcher.reportException(ignored)
                }
                title = builder.toString()
            }
            if (TextUtils.isEmpty(desc)) {
                desc = defaultShareDesc
            }
            shareContent.title = title
            shareContent.summary = desc
            shareContent.text = desc
            val iconUrl = equip.optString("icon")
            shareContent.imageUrl = iconUrl
            shareContent.tag = "#梦幻藏宝阁#我发现了个不错的宝贝！快来看看吧~"
            shareContent.contentType = 4
            // The link comes from buildShareLink, which hands all three arguments to
            // ShareUtil.buildShareUrl.
            shareContent.targetUrl = buildShareLink(context, productFactory, equip)
            shareContent.setThumbnail(thumb)
            return shareContent
        } catch (e: Exception) {
            return null
        }
    }

    private fun buildShareLink(context: Context, productFactory: ProductFactory, equip: JSONObject): String {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ProductFactory::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory, equip), cs, this, thunder, false, 7876)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, productFactory, equip), cs, this, thunder, false, 7876) as String
            }
        }
        ThunderUtil.canTrace(7876)
        return ShareUtil.buildShareUrl(context, productFactory, equip)
    }

    /**
     * The getter is evaluated on each access, reading the string resource. Both builders use it
     * when share_desc is empty.
     */
    val defaultShareDesc: String
        /**
         * 获取默认的分享文案
         */
        get() {
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 7874)) {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 7874) as String
            }
            ThunderUtil.canTrace(7874)
            return ResourceUtils.getString2(R.string.official_share_recommend_text)
        }

    /** 已知路线的分享 */
    fun buildShareDataWithUrl(context: Context, equip: JSONObject): ShareContent? {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, equip), cs, this, thunder, false, 7875)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, equip), cs, this, thunder, false, 7875) as ShareContent?
            }
        }
        ThunderUtil.canTrace(7875)
        try {
            val thumb = BitmapFactory.decodeResource(context.resources, R.drawable.app_icon)
            val shareContent = ShareContent("")
            val e = Equip.parse(equip)
            shareContent.extras.putParcelable("equip", e)
            var title = equip.optString("share_title")
            var desc = equip.optString("share_desc")
            // Unlike buildShareData, this fallback title joins name, subtitle and summary with
            // spaces and has no price, for example "A B C".
            if (TextUtils.isEmpty(title)) {
                val builder = StringBuilder()
                try {
                    builder.append(equip.optString("equip_name"))
                    builder.append(" ")
                    builder.append(equip.optString("subtitle"))
                    builder.append(" ")
                    builder.append(equip.optString("desc_sumup"))
                } catch (ignored: Exception) {
                    MainThreadErrorCatcher.reportException(ignored)
                }
                title = builder.toString()
            }
            if (TextUtils.isEmpty(desc)) {
                desc = defaultShareDesc
            }
            shareContent.title = title
            shareContent.summary = desc
            shareContent.text = desc
            shareContent.imageUrl = equip.optString("icon")
            val url2 = equip.optString("equip_detail_url")
            // The target is the item's equip_detail_url with app_share_from=share appended as a
            // query. No tag is set here, and the content type differs from buildShareData.
            shareContent.targetUrl = UrlUtils.appendQuery(url2, "app_share_from=share")
            shareContent.contentType = 1
            shareContent.setThumbnail(thumb)
            return shareContent
        } catch (e: Exception) {
            return null
        }
    }

    // kylin 拦截入口，非空时可替换方法实现
    @JvmField
    var thunder: Thunder? = null
}
