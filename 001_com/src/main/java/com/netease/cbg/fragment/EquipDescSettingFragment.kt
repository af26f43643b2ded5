/*
 * Shows a page of on/off switches grouped into sections, built from the "equip_setting_group" and
 * "equip_setting" arrays of the product's default filter JSON. onViewCreated loads both lists,
 * inflates one header per group followed by its matching toggles, checks toggles from the stored
 * display config, and only then attaches listeners. Each toggle change rebuilds one JSON object,
 * keyed by group key and then setting key, from every checked toggle and uploads it. Success
 * stores that JSON and the returned version in serverInfoStore; an error flips the changed toggle
 * back, with revertingToggle keeping that flip from starting another upload.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.models.EquipSetting
import com.netease.cbg.models.EquipSettingGroup
import com.netease.cbg.util.LoginPinger
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback

import app.darkmode.DarkModeManager

import org.json.JSONArray
import org.json.JSONObject

class EquipDescSettingFragment : ContainerActivity.SinglePageFragment() {

    private val settingGroups = ArrayList<EquipSettingGroup>()
    private val settings = ArrayList<EquipSetting>()
    /**
     * Holds every toggle in view order; each tag is its EquipSetting, which uploadDisplayConf and
     * restoreCheckedState cast back.
     */
    private val toggleButtons = ArrayList<ToggleButton>()
    /**
     * True only while an error callback is setting a toggle back, so the listener ignores that
     * change.
     */
    private var revertingToggle = false

    /**
     * A missing filter JSON or array leaves the list empty; a parse exception ends the loop but
     * keeps the items already added.
     */
    private fun loadSettings() {
        settings.clear()
        try {
            productFactory.defaultFilter.json?.optJSONArray("equip_setting")?.let {
                for (i in 0 until it.length()) {
                    settings.add(JsonBundleUtils.fromJson(it.getJSONObject(i).toString(), EquipSetting::class.java))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same parsing as loadSettings, for the section headers; it must run before buildSettingViews
     * reads settingGroups.
     */
    private fun loadSettingGroups() {
        settingGroups.clear()
        try {
            productFactory.defaultFilter.json?.optJSONArray("equip_setting_group")?.let {
                for (i in 0 until it.length()) {
                    settingGroups.add(JsonBundleUtils.fromJson(it.getJSONObject(i).toString(), EquipSettingGroup::class.java))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears old rows and toggles first, so calling it again rebuilds the page instead of adding
     * duplicates.
     */
    private fun buildSettingViews(rl: LinearLayout) {
        toggleButtons.clear()
        rl.removeAllViews()
        for (group in settingGroups) {
            // A group with an empty key gets no header, and settings with that key are never
            // shown.
            if (TextUtils.isEmpty(group.key)) {
                continue
            }
            val groupView = LayoutInflater.from(context).inflate(R.layout.list_item_equip_setting_group, rl, false)
            (groupView.findViewById<View>(R.id.group_name) as TextView).text = group.name
            (groupView.findViewById<View>(R.id.group_desc) as TextView).text = group.desc
            rl.addView(groupView)
            for (i in settings.indices) {
                val setting = settings[i]
                // A setting appears only under a group whose key matches its groupKey exactly, and
                // it appears once under each such group.
                if (!TextUtils.equals(setting.groupKey, group.key)) {
                    continue
                }
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_equip_setting, rl, false)
                val toggleButton = view.findViewById<ToggleButton>(R.id.toggle_button)
                context?.let {
                    toggleButton.background = DarkModeManager.getAdaptiveDrawable(it, R.drawable.selector_toggle_button_bg_red)
                }
                (view.findViewById<View>(R.id.tv_item_name) as TextView).text = setting.name

                //最后一个设置项隐藏底部线
                view.findViewById<View>(R.id.bottom_line).visibility = if (i == settings.size - 1) View.GONE else View.VISIBLE
                val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)

                if (TextUtils.isEmpty(setting.icon)) {
                    ivIcon.visibility = View.GONE
                } else {
                    ivIcon.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayWebp(ivIcon, setting.icon)
                }
                rl.addView(view)
                toggleButtons.add(toggleButton)
                // The tag ties the toggle to its setting for later uploads and restores.
                toggleButton.tag = setting
            }
            // With no attach flag, inflate adds the spacer straight to rl, after each group's
            // rows.
            LayoutInflater.from(context).inflate(R.layout.include_common_interval, rl)
        }
        // Restoring runs before any listener exists, so checking saved toggles here uploads
        // nothing.
        restoreCheckedState()
        for (toggleButton in toggleButtons) {
            // Every toggle change uploads the full set of checked buttons. On an upload error the
            // changed button goes back to its previous state; success stores the new state.
            toggleButton.setOnCheckedChangeListener { button, isChecked ->
                if (revertingToggle) return@setOnCheckedChangeListener
                uploadDisplayConf {
                    revertingToggle = true
                    // isChecked is the new state, so a failed check is unchecked and a failed
                    // uncheck is checked again.
                    if (isChecked) uncheckButton(button) else button.isChecked = true
                    revertingToggle = false
                }
            }
        }
    }

    /**
     * Only unchecked toggles are skipped. For example, two checked list settings with group "g",
     * key "k" and values 1 and 3 give {"g":{"k":[1,3]}}.
     */
    private fun uploadDisplayConf(onDone: Runnable) {
        val displayConf = JSONObject()

         for (toggleButton in toggleButtons) {
             if (toggleButton.isChecked) {
                 val setting = toggleButton.tag as EquipSetting
                 val groupObj: JSONObject = if (displayConf.has(setting.groupKey)) {
                     displayConf.getJSONObject(setting.groupKey)
                 } else {
                     JSONObject().also { displayConf.put(setting.groupKey, it) }
                 }
                 if (groupObj.has(setting.key)) {
                     //已有数据：原值为数组则追加，否则替换为新值
                     val value = groupObj.get(setting.key)
                     // Once a key holds an array, later settings with that key append to it, even
                     // if they are not list settings.
                     if (value is JSONArray) {
                         value.put(setting.value)
                     } else {
                         //已有数据替换为新值
                         groupObj.put(setting.key, setting.value)
                     }
                 } else {
                     //从未有数据则新建（要么是单一值，要么设置为数组）
                     if (setting.isListValue) {
                         val array = JSONArray()
                         array.put(setting.value)
                         groupObj.put(setting.key, array)
                     } else {
                         groupObj.put(setting.key, setting.value)
                     }
                 }
             }
        }
        val data = Bundle().also {
            it.putString("equip_display_conf", displayConf.toString())
        }
        // onDone runs only from onError; success leaves the toggle as the user set it.
        productFactory.networkClient.getApi("user_info.py?act=up_display_alert_conf", UrlUtils.bundleToStringMap(data), object : BaseHttpCallback(context, "正在上传") {
            override fun onError(errorInfo: ApiResponse) {
                super.onError(errorInfo)
                onDone.run()
            }

            override fun onSuccess(result: JSONObject) {
                // optInt stores 0 when the response has no "version".
                productFactory.serverInfoStore.equipDisplayConfigVersion.value = result.optInt("version")
                // Stores the JSON that was sent, so restoreCheckedState reads back the same shape
                // on the next build.
                productFactory.serverInfoStore.equipDisplayConfig.value = displayConf.toString()
            }
        })
    }

    /**
     * Only ever sets toggles to checked, never unchecks them. An empty stored config returns at
     * once, and any parse error stops the loop through the catch.
     */
    private fun restoreCheckedState() {
        try {
            val displayConfJson = productFactory.serverInfoStore.equipDisplayConfig.value
            if (TextUtils.isEmpty(displayConfJson)) {
                return
            }
            val jsonObject = JSONObject(displayConfJson)
            for (toggleButton in toggleButtons) {
                val setting = toggleButton.tag as EquipSetting
                if (jsonObject.has(setting.groupKey)) {
                    val groupObj = jsonObject.getJSONObject(setting.groupKey)
                    if (groupObj.has(setting.key)) {
                        //多个value 值
                        if (setting.isListValue) {
                            val values = groupObj.optJSONArray(setting.key)
                            if (values != null) {
                                for (i in 0 until values.length()) {
                                    // getInt throws on a non-numeric entry, which ends restoring
                                    // for all remaining toggles.
                                    val value = values.getInt(i)
                                    if (value == setting.value) {
                                        toggleButton.isChecked = true
                                    }
                                }
                            }
                        } else {
                            // optInt gives 0 for a value that is not a number.
                            val value = groupObj.optInt(setting.key)
                            if (value == setting.value) {
                                toggleButton.isChecked = true
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_fragment_equip_desc_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        mToolbar.title = "商品设置"
        // Groups and settings must both be loaded before buildSettingViews, which reads both
        // lists.
        loadSettingGroups()
        loadSettings()
        val layoutContainer = findViewById<LinearLayout>(R.id.layout_container)
        buildSettingViews(layoutContainer)
        // Runs after the views are built; the toggles were already restored from the stored value.
        LoginPinger.fetchDisplayAlertConf(requireContext(), productFactory)
    }

    private fun uncheckButton(button: CompoundButton) {
        button.isChecked = false
    }
}
