/*
 * Shows a float-layer message as an overlay in the activity's content FrameLayout. display builds
 * a FloatLayerMessageViewHolder and fills it according to popupDataType: an equip card for 2, rich
 * text for 4. It wires a card click to openActionUrl and shows the holder with rawExt passed in a
 * map. The holder gets a callback that calls FloatLayerMessageManager.onMessageClosed.
 */
package com.netease.cbg.module.push

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.JumpHelper
import com.netease.cbg.models.FloatLayerItem
import com.netease.cbg.models.HomeEquip
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbgbase.utils.UrlUtils
import org.json.JSONException
import org.json.JSONObject
import v7.RichTextBuilder

object FloatLayerMessageRender {

    fun display(currentActivity: Activity, message: FloatLayerItem) {
        // If the content view is missing or is not a FrameLayout, nothing is shown.
        val layout = getContentLayout(currentActivity) ?: return
        val holder = FloatLayerMessageViewHolder(layout) { FloatLayerMessageManager.onMessageClosed() }
        holder.setTitle(message.title)
        val map = HashMap<String, String>()
        // String concatenation turns a null rawExt into the text "null" rather than a null value.
        map["ext"] = "" + message.rawExt
        // For any other type, a null equip or an empty msg, the holder is shown with only its
        // title.
        when (message.popupDataType) {
            // equip card
            2 -> {
                val equip = message.equip
                if (equip != null) {
                    // The product is copied onto the equip before HomeEquip.transform, so the
                    // bound card can use it.
                    equip.product = message.product
                    // Falls back to equip_name so that a missing formatted name still leaves a
                    // name on the card.
                    if (equip.format_equip_name.isNullOrEmpty()) {
                        equip.format_equip_name = equip.equip_name
                    }
                    val equipHolder = HomeEquipNewStyleHolder.create(holder.getContentContainer())
                    val homeEquip = HomeEquip.transform(equip)
                    equipHolder.bindView(homeEquip, true, 0)
                    val contentView = equipHolder.mView
                    holder.setContentView(contentView)
                }
            }
            // plain text message
            4 -> {
                holder.initTitleStyle()
                if (!message.msg.isNullOrEmpty()) {
                    val itemView = currentActivity.layoutInflater
                        .inflate(R.layout.layout_float_notify_default, holder.getContentContainer(), false)
                    val textView = itemView.findViewById<TextView>(R.id.tv_content)
                    // The filter lambda returns true for every URL it is given.
                    RichTextBuilder.from(message.msg).urlFilter { true }.into(textView)
                    holder.setContentView(itemView)
                }
            }
        }
        holder.setOnCardClickListener { _: View -> openActionUrl(message, currentActivity) }
        holder.show(map)
    }

    private fun openActionUrl(message: FloatLayerItem, currentActivity: Activity) {
        // Nothing is opened unless rawExt is a JSON object string; JSONObject throws JSONException
        // for anything else.
        val json = try {
            JSONObject(message.rawExt ?: return)
        } catch (e: JSONException) {
            return
        }
        val actionUrl = json.optString("action_url")
        if (actionUrl.isNullOrEmpty()) {
            return
        }
        // The action_url is rewritten inside the same JSON object, so JumpHelper receives the
        // tagged URL.
        json.put("action_url", UrlUtils.addParam(actionUrl, "view_loc=notify"))
        JumpHelper.jump(currentActivity, message.title, "", json)
    }

    private fun getContentLayout(activity: Activity?): FrameLayout? {
        if (activity == null) {
            return null
        }
        val decorView = activity.window.decorView
        val view = decorView.findViewById<View>(android.R.id.content)
        // The safe cast yields null instead of throwing when the view is absent or of another
        // type.
        return view as? FrameLayout
    }
}
