/*
 * Drives the type filter tab on the favourites page: it lists the configured goods types, opens a
 * popup to pick one, and reports the pick as a goods_type value. The init block builds typeItems
 * from the product config and wires the tab click to showTypePopup only when at least one type
 * exists. Choosing a different type in the popup updates selectedIndex, selectedType and the
 * label, logs a click event and calls onAllTypeChange, after which the owner can read the new
 * filter through getValue. Opening and dismissing the popup toggle the label's bold and selected
 * state and the arrow icon.
 */
package com.netease.cbg.module.collect

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import params.JsonBuilder
import params.json
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.widget.popup.BasePopupWindow
import com.netease.xyqcbg.dialog.CollectEquipTypeDialog
import com.netease.xyqcbg.model.MultiItemType
import org.json.JSONObject

/**
 * @desc 收藏筛选结构改版-第四部分
 */
class XyqCollectFourthTabImpl(productFactory: ProductContext, tabView: View, private val onAllTypeChange: () -> Unit) : AbsViewHolder(tabView), JsonValueProvider {
    /**
     * This must be an Activity, since showTypePopup casts it to build the dialog.
     */
    private val context: Context = tabView.getContext()
    private val typeText: TextView
    private val arrowView: ImageView
    private val typeItems = ArrayList<MultiItemType>()
    /**
     * Stays -1 until the user picks a type; until then getValue sends goods_type -1.
     */
    private var selectedType = -1
    /**
     * Index into typeItems of the current pick, or -1 for none. It is passed to the dialog so that
     * the popup marks the current choice.
     */
    private var selectedIndex = -1

    init {
        val typeArray = productFactory.config.getCollectFilterTypeConfigGroup().collectFilterTypeOptions.datas
        for (i in typeArray.indices) {
            val obj = typeArray[i]
            val name = obj.optString("name")
            val value = obj.optInt("value")
            // Entries without a name are dropped, so indices in typeItems can differ from those in
            // the config array.
            if (name.isNotEmpty()) {

                val item = MultiItemType()
                item.name = name
                item.type = value
                typeItems.add(item)
            }
        }
        typeText = tabView.findViewById(R.id.tv_all_type)
        // The label shows this default until a pick replaces it.
        typeText.setText("全部类型")
        arrowView = tabView.findViewById(R.id.iv_all_type_arrow)
        // With no types, the tab gets no click listener and never opens a popup.
        if (!typeItems.isEmpty()) {
            tabView.setOnClickListener {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(this, it), arrayOf<Class<*>>(XyqCollectFourthTabImpl::class.java, View::class.java), null, thunder, true, 10157)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(this, it), arrayOf<Class<*>>(XyqCollectFourthTabImpl::class.java, View::class.java), null, thunder, true, 10157)
                } else {
                    ThunderUtil.canTrace(10157)
                    showTypePopup()
                }
            }
        }
    }

    /**
     * 弹出类型选择窗口
     */
    private fun showTypePopup() {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 10156)) {
            ThunderUtil.dropVoid(arrayOfNulls(0), null, this, thunder, false, 10156)
        } else {
            ThunderUtil.canTrace(10156)
            val dialog = CollectEquipTypeDialog((context as Activity), typeItems)
            dialog.selectType(selectedIndex)
            dialog.setItemSelectListener { index: Int, item: MultiItemType? ->
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, index, item), arrayOf<Class<*>>(XyqCollectFourthTabImpl::class.java, Int::class.java, MultiItemType::class.java), null, thunder, true, 10158)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, index, item), arrayOf<Class<*>>(XyqCollectFourthTabImpl::class.java, Int::class.java, MultiItemType::class.java), null, thunder, true, 10158)
                } else {
                    ThunderUtil.canTrace(10158)
                    // Picking the current index again does nothing, so onAllTypeChange fires only
                    // on a real change.
                    if (selectedIndex != index) {
                        selectedIndex = index
                        // item must be non-null whenever index differs from the current one.
                        selectedType = item!!.type
                        typeText.setText(item.name)
                        EventTracker.getInstance().trackPopupEvent(ClickEvent.ALL_TYPE_SELECT, item.name)
                        onAllTypeChange()
                    }
                }
            }
            dialog.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                var thunder: Thunder? = null;
                override fun onDismiss() {
                    if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 10031)) {
                        ThunderUtil.dropVoid(arrayOfNulls(0), null, this, thunder, false, 10031)
                    } else {
                        ThunderUtil.canTrace(10031)
                        // Restores the closed look that was changed before showing: grey down
                        // arrow, unselected, normal weight.
                        arrowView.setImageResource(R.drawable.icon_arrow_down_gray)
                        typeText.setSelected(false)
                        typeText.setTypeface(Typeface.DEFAULT)
                    }
                }
            })

            // Highlights the tab while the popup is open, and onDismiss undoes these three
            // changes.
            typeText.setSelected(true)
            typeText.setTypeface(Typeface.DEFAULT_BOLD)
            arrowView.setImageResource(R.drawable.icon_arrow_up_red)
            dialog.showPopupWindow(mView)
        }
    }

    override fun getValue(): JSONObject {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 10155)) {
            return ThunderUtil.drop(arrayOfNulls(0), null, this, thunder, false, 10155) as JSONObject
        } else {
            ThunderUtil.canTrace(10155)
            return json {
                var thunder: Thunder? = null
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(this@json), arrayOf<Class<*>>(JsonBuilder::class.java), this, thunder, false, 10046)) {
                    return@json ThunderUtil.drop(arrayOf<Any>(this@json), arrayOf<Class<*>>(JsonBuilder::class.java), this, thunder, false, 10046) as JsonBuilder
                } else {
                    ThunderUtil.canTrace(10046)
                    // Only goods_type is sent, and its value is the type of the last pick, not its
                    // index.
                    put("goods_type", selectedType)
                }

            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null;
    }
}
