/*
 * Runs a filter tab whose popup lets the user pick a server group, and keeps the chosen search
 * parameters as JSON. A tap on the tab toggles the popup. Opening it first loads the server group
 * store, then shows the popup as a dropdown under the tab. Confirming rewrites filterParams from
 * the popup's search map and calls onAllTypeChange. getValue returns that same object.
 */
package com.netease.cbg.module.collect

import android.app.Activity
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.config.RectConfig
import com.netease.cbg.dialog.FilterPopupWindow
import com.netease.cbgbase.adapter.AbsViewHolder
import org.json.JSONObject
import java.util.ArrayList

class CollectFourthTabImpl(
    tabView: View,
    private val productFactory: ProductFactory,
    private val onAllTypeChange: () -> Unit,
) : AbsViewHolder(tabView), JsonValueProvider {
    private val typeView: TextView = tabView.findViewById(R.id.tv_all_type)
    private val arrowView: ImageView = tabView.findViewById(R.id.iv_all_type_arrow)
    private var filterDialog: FilterPopupWindow? = null
    /**
     * One JSONObject instance is emptied and refilled in place, so a reference taken from getValue
     * sees later selections.
     */
    private var filterParams = JSONObject()

    init {
        typeView.text = "筛选"
        tabView.setOnClickListener {
            if (filterDialog?.isShowing == true) {
                filterDialog?.dismiss()
            } else {
                showFilterDialog()
            }
        }
    }

    private fun showFilterDialog() {
        productFactory.getServerGroupStore().load(object : ResultCallback2<Boolean> {
            override fun onResult(result: Boolean) {
                // The load reports back later; if the context is null by then, the result is
                // dropped.
                val context = (mContext as Activity?) ?: return
                val configs: ArrayList<RectConfig> =
                    productFactory.getServerGroupStore().getKinds()
                // With no kinds the popup is not shown and the tab keeps its unselected style.
                if (configs.isNotEmpty()) {
                    // The popup is built once and reused, so its offset and listeners are fixed at
                    // the first open.
                    if (filterDialog == null) {
                        filterDialog = FilterPopupWindow(
                            context,
                            configs,
                            FilterPopupWindow.getOffsetFromBottom(mView, context),
                            "key_equip_filter_favor"
                        ).apply {
                            setOnConfirmListener {
                                // An empty first kind id means nothing was picked, so the label
                                // returns to the default text.
                                if (TextUtils.isEmpty(it.kindId1)) {
                                    typeView.text = "筛选"
                                } else {
                                    typeView.text = it.value
                                }
                                val searchMap = it.buildSearchMap()
                                // Keys are copied to a list before removal so the iterator is not
                                // changed while in use, and clearing drops keys a narrower choice
                                // no longer sets.
                                filterParams.keys().asSequence().toList().forEach { key -> filterParams.remove(key) }
                                for (key in searchMap.keys) {
                                    filterParams.put(key, searchMap[key])
                                }
                                onAllTypeChange()
                            }
                            setOnDismissListener {
                                typeView.isSelected = false
                                typeView.typeface = Typeface.DEFAULT
                                arrowView.setImageResource(R.drawable.icon_arrow_down_gray)
                            }
                        }
                    }
                    filterDialog?.showAsDropDown(mView)

                    // The dismiss listener undoes this highlighted style.
                    typeView.isSelected = true
                    typeView.typeface = Typeface.DEFAULT_BOLD
                    arrowView.setImageResource(R.drawable.icon_arrow_up_red)
                }
            }
        })
    }

    companion object {}

    override fun getValue(): JSONObject {
        return filterParams
    }
}
