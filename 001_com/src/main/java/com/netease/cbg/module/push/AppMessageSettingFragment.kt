/*
 * Shows a list of in-app message reminder switches, built from a server query. It can append one
 * local switch, and it saves changes. loadData empties the container and the holder list, then
 * LoadDataCallback inflates one MessageSettingViewHolder per entry and tags each row view with the
 * entry id. Toggling the local entry (id -10000) only writes to serverInfoStore. Toggling any
 * other entry makes saveDisabledIds send the ids of every unchecked server row.
 */
package com.netease.cbg.module.push

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.http.cbgapi.MessageApi
import com.netease.cbg.module.message.MessageSettingViewHolder
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class AppMessageSettingFragment : CbgBaseFragment() {

    /**
     * Holds rows in display order; saveDisabledIds reads each row's checked state and tag from
     * here.
     */
    private val settingViewHolders = ArrayList<MessageSettingViewHolder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("app内消息提醒")
        loadData()

    }

    private fun loadData() {
        val layout: LinearLayout = findViewById(R.id.layout_container) as LinearLayout
        // Both are cleared so a reload neither duplicates rows nor sends ids from old holders.
        layout.removeAllViews()
        settingViewHolders.clear()
        MessageApi.queryUrsPushPopupMsgSetting(nonNullProductFactory, LoadDataCallback(context, layout, this))
    }

    private class LoadDataCallback(context: Context?, private val layout: LinearLayout, private val fragment: AppMessageSettingFragment) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            // When "data" is missing, no rows are built and the container stays empty.
            result.optJSONArray("data")?:return
            // 本地追加视频入口提醒开关
            if (fragment.productFactory.asProductFactory().isSwitchOn("video_entrance_remind_switch")) {
                val extra = JSONObject()
                // "disabled" is the inverse of the stored flag, so a stored true shows the switch
                // checked.
                extra.put("disabled", !fragment.productFactory.serverInfoStore.videoEntranceRemainder.get())
                // -10000 marks the local entry; the listener and specialIds recognise it by this
                // id.
                extra.put("id", -10000)
                extra.put("label", "视频入口提醒")
                extra.put("enable_remark", "包含红点、角标提醒")
                extra.put("disable_remark", "包含红点、角标提醒")
                result.optJSONArray("data").put(extra)
            }
            for (i in 0 until result.optJSONArray("data").length()) {
                // A divider goes only before the second and later rows, so three rows get two
                // dividers.
                val hasLine = i > 0
                if (hasLine) {
                    fragment.layoutInflater.inflate(R.layout.divider_line, layout)
                }
                val data = result.optJSONArray("data").getJSONObject(i)
                val holder = MessageSettingViewHolder(context, layout)
                holder.setLabel(data.optString("label"))
                val enableRemark = data.optString("enable_remark")
                val disableRemark = data.optString("disable_remark")
                holder.setRemarks(enableRemark, disableRemark)
                holder.setChecked(!data.optBoolean("disabled"))
                // Every row gets its own listener. A non-local row resends the whole disabled
                // list, not just its own change.
                holder.setOnCheckedChangeListener(fun (isOpen:Boolean) {
                    if (-10000 == data.optInt("id")) {
                        fragment.productFactory.serverInfoStore.videoEntranceRemainder.set(isOpen)
                    } else {
                        fragment.saveDisabledIds()
                    }
                })
                // The tag is the Int id; saveDisabledIds matches it against specialIds and turns
                // it into a string.
                holder.mView.tag = data.optInt("id")
                holder.updateView()
                fragment.settingViewHolders.add(holder)
            }
        }
    }

    private fun saveDisabledIds() {
        val disabledIds = ArrayList<String>()
        for (holder in settingViewHolders) {
            // Example: rows with id 3 unchecked, 5 checked and -10000 unchecked send only "3",
            // because the local id is stored on the device.
            if (!holder.isChecked() && !specialIds.contains(holder.mView.tag)) {
                disabledIds.add(holder.mView.tag.toString())
            }
        }
        MessageApi.setUrsPushPopupMsgSetting(nonNullProductFactory, HashMap<String, String>().apply {
            this["disabled_ids"] = UrlUtils.joinNonEmpty(disabledIds, ",")
        }, BaseHttpCallback.SimpleHttpCallback(context, true))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_app_message_setting, container, false)
    }

    companion object{
        /**
         * Ids that are kept on the device and left out of disabled_ids.
         */
        private val specialIds = arrayListOf(-10000)
    }
}
