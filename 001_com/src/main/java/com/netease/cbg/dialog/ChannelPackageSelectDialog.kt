/*
 * Shows the current product's channel packages in a list dialog and passes the tapped entry's
 * package name to an optional listener. onCreate inflates the layout, loads the list into the
 * inner adapter and sets the click handler. The adapter builds each row from the entry's name.
 * onCreate, the click handler and getView each check the static thunder hook first; when
 * ThunderUtil.canDrop accepts the call, ThunderUtil handles it and the normal body is skipped.
 */
package com.netease.cbg.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.ChannelPackageInfo
import com.netease.cbgbase.adapter.AbsListAdapter

class ChannelPackageSelectDialog(context: Context) :
    Dialog(context, R.style.WhiteRoundDialogTheme) {
    /**
     * Both lateinit fields are set only in onCreate, so reading them before the dialog is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listView: ListView
    lateinit var myAdapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // When this branch returns, super.onCreate and all of the view setup below are skipped.
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), cs, this, thunder, false, 3660)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(savedInstanceState),
                    cs,
                    this,
                    thunder,
                    false,
                    3660
                )
                return
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_channel_package_select)
        listView = findViewById<View>(R.id.lv_packages) as ListView
        myAdapter = MyAdapter()
        // The list is read once, when the dialog is created, so later config changes do not show
        // up unless setDatas is called again.
        myAdapter.setDatas(ProductFactory.getCurrent().Config.channelPackageInfoList)
        listView.adapter = myAdapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (thunder != null) {
                    val cs = arrayOf<Class<*>?>(AdapterView::class.java, View::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(parent, view, position, id), cs, this, thunder, false, 3655)) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(
                                parent,
                                view,
                                position,
                                id
                            ),
                            cs,
                            this,
                            thunder,
                            false,
                            3655
                        )
                        return
                    }
                }
                // The row position maps straight to the adapter's ChannelPackageInfo. With no
                // listener set, the tap does nothing, and the dialog is never dismissed here.
                onPackageSelectListener?.onPackageSelect(myAdapter.getItem(position).packageName)
            }
        }
    }

    /**
     * Read at click time, so it may be assigned before or after show().
     */
    var onPackageSelectListener: OnPackageSelectListener? = null

    interface OnPackageSelectListener {
        fun onPackageSelect(packageName: String)
    }

    companion object {
        // Hotfix hook: when set, patched methods are redirected through ThunderUtil
        @JvmField
        var thunder: Thunder? = null
    }
    inner class MyAdapter : AbsListAdapter<ChannelPackageInfo>(context) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            if (thunder != null) {
                val cs = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, View::class.java, ViewGroup::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(position, convertView, parent), cs, this, thunder, false, 3654))
                    // The value from the hook must be a View, or the cast throws.
                    return ThunderUtil.drop(
                        arrayOf<Any?>(position, convertView, parent),
                        cs,
                        this,
                        thunder,
                        false,
                        3654
                    ) as View
            }
            // A recycled row is reused as it is. A new row is inflated against the parent for
            // layout params but not attached, because the ListView adds it.
            val v = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.layout_package_info, parent, false)
            val tvPackageName = v.findViewById<TextView>(R.id.tv_package_name)
            // For gameName "A" and name "B" the row reads "AB版本". The !! throws if the row layout
            // lacks tv_package_name.
            tvPackageName!!.text = ProductFactory.getCurrent().gameName + getItem(position).name + "版本"
            return v
        }
    }
}
