/*
 * Chooses one of four equipment-description layouts from product config and the equip's storage
 * type, inflates the matching view stub of a LayoutEquipDescBinding, and wraps it in a detail
 * helper that is then bound to the equip JSON. The tab and picture layouts also use the page's
 * CustomNestedScrollView, found by id in the main view group, and TabScrollListener or
 * PicScrollListener pass its vertical scroll offset to the helper. For the picture layout, setup
 * that depends on the scroll view is deferred with post. The description root is added to the
 * container only when a helper was created.
 */
package com.netease.cbg.module.idle

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutEquipDescBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.BaseEquipDetailHelper
import com.netease.cbg.viewholder.ListItemEquipDetailHelper
import com.netease.cbg.viewholder.NormalEquipDetailHelper
import com.netease.cbg.viewholder.TabEquipDetailHelper
import com.netease.cbg.viewholder.TabWithListPicItemEquipDetailHelper
import com.netease.cbg.widget.CustomNestedScrollView
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EquipDescBuilder(private val productFactory: ProductFactory) {

    /**
     * Builds the description for one equip and adds it to the container. For type 3, mainGroupView
     * is searched for R.id.scroll_view and R.id.tab_layout_sync_outer. For type 4, it is searched
     * for R.id.scroll_view.
     */
    @SuppressLint("JSONGetValueError", "CatchBlockNoDeal")
    fun bindEquipDesc(
        equip: Equip,
        equipJson: JSONObject,
        mainGroupView: ViewGroup,
        container: FrameLayout
    ) {
        val binding = LayoutEquipDescBinding.inflate(LayoutInflater.from(container.context))
        val roleTabInfo = productFactory.config.getRoleTabInfoConfigV2().findRoleTabInfo(equipJson)
        val descSkillList: List<String>
        val displayType: Int
        // The branches are checked in order. The picture-text flag wins over everything.
        // storage_type 4 then chooses tab (3), plain (1) or classic list (2). storage_type 2 uses
        // the list layout only when product labels exist. All other cases fall back to plain text
        // (1). For example, storage_type 2 with empty listItemDescLabels gives 1.
        when {
            productFactory.productConfig.picTextDescEnabled -> {
                // 图文融合
                displayType = 4
                descSkillList = emptyList()
            }
            equip.storage_type == 4 -> {
                when {
                    // The tab switch is tested before classic mode, so when the switch is open the
                    // tab layout is used whatever the role's mode.
                    productFactory.productConfig.tabDescSwitch.isOpen() -> {
                        displayType = 3
                        descSkillList = roleTabInfo.labels
                    }
                    !roleTabInfo.isClassicMode() -> {
                        // 普通文本
                        displayType = 1
                        descSkillList = emptyList()
                    }
                    else -> {
                        // 经典模式
                        displayType = 2
                        descSkillList = roleTabInfo.labels
                    }
                }
            }
            equip.storage_type == 2 && productFactory.productConfig.listItemDescLabels.isNotEmpty() -> {
                displayType = 2
                descSkillList = productFactory.productConfig.listItemDescLabels
            }
            else -> {
                // 普通文本
                displayType = 1
                descSkillList = emptyList()
            }
        }

        // This stays null only in type 4, when equip_desc is empty or building the picture helper
        // throws. In that case nothing is bound or added.
        var detailHelper: BaseEquipDetailHelper? = null
        when (displayType) {
            1 -> {
                detailHelper = NormalEquipDetailHelper(
                    binding.stubNormalDesc.inflate(),
                    productFactory.productKey
                )
            }
            2 -> {
                detailHelper = ListItemEquipDetailHelper(
                    binding.stubListDesc.inflate(),
                    productFactory.productKey
                )
                // The list shows the labels chosen above: the role's labels in classic mode, or
                // the product's labels for storage_type 2.
                detailHelper.setDescList(descSkillList)
            }
            3 -> {
                detailHelper = TabEquipDetailHelper(binding.stubTabDesc.inflate(), productFactory.productKey)
                val scrollView =
                    mainGroupView.findViewById<CustomNestedScrollView>(R.id.scroll_view)
                detailHelper.setScrollView(scrollView)
                // display_content 标签解析成功时，不再使用默认标签和滚动监听
                var tabsFromDisplayContent = false
                if(productFactory.productConfig.useDisplayContentTabs){
                    try {
                        // equip_desc holds JSON as a string inside equipJson. A parse failure or a
                        // missing display_content array lands in the outer catch and leaves the
                        // flag false.
                        val jsonObject = JSONObject(equipJson.optString("equip_desc"));
                        val tabs = jsonObject.getJSONArray("display_content")
                        val tabLabels = JSONArray()
                        // Each entry becomes {label: tab_name}. An entry without tab_name is
                        // reported and skipped, so the tab list can be shorter than the array.
                        for (i in 0 until tabs.length()) {
                            try {
                                val tabName = tabs.getJSONObject(i).getString("tab_name")
                                val tabObj = JSONObject().apply {
                                    put("label", tabName)
                                }
                                tabLabels.put(tabObj)
                            } catch (e: JSONException) {
                                MainThreadErrorCatcher.reportException(e)
                            }
                        }
                        // If parseTabs or bindSyncView throws here, the flag stays false, and the
                        // block below parses tabs and binds the sync view again.
                        detailHelper.parseTabs(tabLabels)
                        detailHelper.bindSyncView(mainGroupView.findViewById(R.id.tab_layout_sync_outer))
                        tabsFromDisplayContent = true
                    } catch (e:Exception){
                        MainThreadErrorCatcher.reportException(e)
                    }
                }

                if (!tabsFromDisplayContent) {
                    // In the fallback, tabs come from the role tab config filtered by this equip.
                    // The helper also receives every scroll offset.
                    detailHelper.parseTabs(roleTabInfo.filterByEquip(equipJson))
                    detailHelper.bindSyncView(mainGroupView.findViewById(R.id.tab_layout_sync_outer))
                    scrollView.setCompatOnScrollChangeListener(
                        TabScrollListener(detailHelper)
                    )
                }
            }
            4 -> {
                // The picture layout is inflated only when equip_desc is non-empty and parses as
                // JSON.
                val desc = equipJson.optString("equip_desc")
                try {
                    if (!desc.isNullOrEmpty()) {
                        val equipDescJson = JSONObject(desc)
                        val itemHelper = TabWithListPicItemEquipDetailHelper(
                            binding.stubPicTabDesc.inflate(),
                            productFactory.productKey
                        )
                        val scrollView =
                            mainGroupView.findViewById<CustomNestedScrollView>(R.id.scroll_view)
                        // setupPicScroll reads the scroll view's screen position and height, so it
                        // is posted to run after the current layout work.
                        scrollView.post {
                            setupPicScroll(
                                scrollView,
                                itemHelper,
                                equipDescJson
                            )
                        }
                        // The helper is assigned only after inflation and posting succeed. An
                        // exception before this point leaves detailHelper null.
                        detailHelper = itemHelper
                    }
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
            }
        }
        // The helper's data is bound before the root is attached to the container.
        detailHelper?.bindData(equipJson)
        if (detailHelper != null) {
            container.addView(binding.root)
            binding.root.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Sizes the picture pager from the scroll view's screen top and bottom, where bottom is
         * top plus height. For example, top 200 and height 1600 give bottom 1800. It then loads
         * pictures from cbgDatas and forwards scroll offsets to the helper.
         */
        private fun setupPicScroll(
            scrollView: CustomNestedScrollView,
            itemHelper: TabWithListPicItemEquipDetailHelper,
            equipDescJson: JSONObject
        ) {
            val location = IntArray(2)
            scrollView.getLocationOnScreen(location)
            val scrollViewTop = location[1]
            val scrollViewBottom = scrollViewTop + scrollView.height
            itemHelper.setPicViewPagerHeight(scrollViewTop, scrollViewBottom)
            itemHelper.setNestedScrollView(scrollView)
            itemHelper.loadPics(equipDescJson.optString("cbgDatas"))
            scrollView.setCompatOnScrollChangeListener(
                PicScrollListener(itemHelper)
            )
        }
    }

    /**
     * Forwards only the vertical offset to the tab helper; all other arguments are ignored.
     */
    class TabScrollListener(private val helper: TabEquipDetailHelper) :
        CustomNestedScrollView.OnScrollChangeListener {

        override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            helper.onScrolled(scrollY)
        }

    }

    /**
     * Forwards only the vertical offset to the picture helper, the same way as TabScrollListener.
     */
    class PicScrollListener(private val helper: TabWithListPicItemEquipDetailHelper) :
        CustomNestedScrollView.OnScrollChangeListener {

        override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            helper.onScrolled(scrollY)
        }

    }
}
