/*
 * Lists install-failure reasons from the product's CPS config and sends the one the user taps as a
 * feedback suggestion through UserSettingApi. createBody adds the layout and hands its binding to
 * bindOptions, which fills an OptionsAdapter with the option strings and sets the row click
 * listener. FeedbackCallback clears the tapped row's selected state when the request finishes; on
 * success it shows a toast and dismisses the dialog. The outer class, FeedbackCallback and
 * OptionsAdapter each have their own hotfixThunder companion, which their own methods check.
 */
package com.netease.cbg.dialog.downloadapk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutGameApkDownloadInstallFailFeedbackBinding
import com.netease.cbg.databinding.LayoutGameApkDownloadInstallFailFeedbackOptionsBinding
import com.netease.cbg.dialog.BaseCustomBottomConfirmDialog
import com.netease.cbg.http.cbgapi.UserSettingApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ViewHolderAdapter
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * The product supplies both the option list and the product passed along with the feedback
 * request.
 */
class GameApkInstallFailFeedbackDialog(private var productFactory: ProductFactory? = null) : BaseCustomBottomConfirmDialog() {

    override fun createBody(inflater: LayoutInflater, container: ViewGroup) {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val clsArr = arrayOf(LayoutInflater::class.java, ViewGroup::class.java)
            val z = false
            // When hotfixThunder is set and ThunderUtil.canDrop accepts the arguments, their
            // classes and this id, dropVoid takes the same values and the body is skipped; every
            // method in this file opens with the same pattern.
            val i = 1322
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container), clsArr, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(inflater, container),
                    arrayOf(LayoutInflater::class.java, ViewGroup::class.java),
                    this,
                    hotfixThunder,
                    z,
                    i
                )
                return
            }
        }
        ThunderUtil.canTrace(1322)
        setTitle("安装失败原因")

        hideSecondaryArea()
        // bindOptions must get this freshly created binding, because it sets the adapter and the
        // listener on it.
        val inflate = LayoutGameApkDownloadInstallFailFeedbackBinding.c(inflater, container, true)
        bindOptions(inflate)

    }

    fun bindOptions(binding: LayoutGameApkDownloadInstallFailFeedbackBinding) {
        if (hotfixThunder != null) {
            val thunder = hotfixThunder!!
            val clsArr = arrayOf<Class<*>>(LayoutGameApkDownloadInstallFailFeedbackBinding::class.java)
            val z = false
            val i = 1323
            if (ThunderUtil.canDrop(arrayOf<Any?>(binding), clsArr, this, thunder, z, i)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(binding),
                    arrayOf(LayoutGameApkDownloadInstallFailFeedbackBinding::class.java),
                    this,
                    hotfixThunder,
                    z,
                    i
                )
                return
            }
        }
        ThunderUtil.canTrace(1323)
        // A dialog that the system re-creates (after a rotation) has lost its product: it closes.
        val productFactory = productFactory ?: return dismiss()
        val adapter = OptionsAdapter(context)
        // Rows appear in the order of the configured list; an empty list gives no rows to tap.
        adapter.addAll(productFactory.productConfig.getCpsConfig().installFailFeedbackOptions.getList())
        binding.b.adapter = adapter
        // Unlike the method-level checks, the lambda's check passes the dialog and binding as its
        // first two arguments, with a null receiver and the flag true.
        binding.b.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (hotfixThunder != null) {
                val thunder = hotfixThunder!!
                val clsArr = arrayOf<Class<*>>(
                    GameApkInstallFailFeedbackDialog::class.java,
                    LayoutGameApkDownloadInstallFailFeedbackBinding::class.java,
                    AdapterView::class.java,
                    View::class.java,
                    Integer.TYPE,
                    java.lang.Long.TYPE,
                )
                val z = true
                val i = 1324
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, binding, parent, view, position, id), clsArr, null, thunder, z, i)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, binding, parent, view, position, id),
                        arrayOf(GameApkInstallFailFeedbackDialog::class.java, LayoutGameApkDownloadInstallFailFeedbackBinding::class.java, AdapterView::class.java, View::class.java, Integer.TYPE, java.lang.Long.TYPE),
                        null,
                        hotfixThunder,
                        z,
                        i
                    )
                    return@OnItemClickListener
                }
            }
            ThunderUtil.canTrace(1324)
            // Marks the tapped row while the request runs; FeedbackCallback.onFinish clears it
            // again.
            view.isSelected = true
            UserSettingApi.suggest(
                requireContext(),
                productFactory,
                HashMap<String, String>().also {
                    // Content is the fixed prefix plus the option read back from the adapter at
                    // that position; an option 安装包损坏 would give 【游戏CPS安装异常反馈】安装包损坏.
                    it["content"] = "【游戏CPS安装异常反馈】" + (binding.b.adapter.getItem(position) as String)
                    it["category"] = "其他"
                },
                FeedbackCallback(this, view, context)
            )
        }

    }

    /**
     * Nested, not inner, so it reaches the dialog only through the field it is given; the view is
     * the row that the click listener marked selected.
     */
    private class FeedbackCallback(
        private val dialog: GameApkInstallFailFeedbackDialog,
        private val view: View,
        context: Context?
    ) : BaseHttpCallback(context, true) {
        /**
         * The base onFinish runs first, then the selected state set at the tap is cleared.
         */
        override fun onFinish() {
            if (hotfixThunder != null) {
                val thunder = hotfixThunder!!
                val z = false
                val i = 1320
                if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, z, i)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, hotfixThunder, z, i)
                    return
                }
            }
            ThunderUtil.canTrace(1320)
            super.onFinish()
            view.isSelected = false
        }

        /**
         * This is the only place the callback dismisses the dialog.
         */
        override fun onSuccess(result: JSONObject) {
            if (hotfixThunder != null) {
                val thunder = hotfixThunder!!
                val clsArr = arrayOf<Class<*>>(JSONObject::class.java)
                val z = false
                val i = 1319
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), clsArr, this, thunder, z, i)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf(JSONObject::class.java), this, hotfixThunder, z, i)
                    return
                }
            }
            ThunderUtil.canTrace(1319)
            ToastUtils.showCenterToast(context, "问题已反馈")
            dialog.dismiss()
        }

        companion object {
            @JvmField
            var hotfixThunder: Thunder? = null
        }
    }

    /**
     * Holds the option strings: createViewHolder wraps a
     * LayoutGameApkDownloadInstallFailFeedbackOptionsBinding in a holder, and setUpdateView writes
     * the string at that position into it.
     */
    private class OptionsAdapter(mContext: Context?): ViewHolderAdapter<String, OptionsViewHolder>(mContext) {
        override fun createViewHolder(viewType: Int, parent: ViewGroup): OptionsViewHolder? {
            if (hotfixThunder != null) {
                val thunder = hotfixThunder!!
                val clsArr = arrayOf(Integer.TYPE, ViewGroup::class.java)
                val z = false
                val i = 1315
                if (ThunderUtil.canDrop(arrayOf<Any?>(viewType, parent), clsArr, this, thunder, z, i)) {
                    // The dropped result is cast to OptionsViewHolder, so whatever handles the
                    // call must return one.
                    return ThunderUtil.drop(arrayOf<Any?>(viewType, parent),
                        arrayOf(Integer.TYPE, ViewGroup::class.java),
                        this, hotfixThunder, z, i) as OptionsViewHolder
                }
            }
            ThunderUtil.canTrace(1315)
            return OptionsViewHolder(LayoutGameApkDownloadInstallFailFeedbackOptionsBinding.c(LayoutInflater.from(parent.context), parent, false))
        }

        override fun setUpdateView(holder: OptionsViewHolder, position: Int) {
            if (hotfixThunder != null) {
                val thunder = hotfixThunder!!
                val clsArr = arrayOf<Class<*>>(OptionsViewHolder::class.java, Integer.TYPE)
                val z = false
                val i = 1316
                if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), clsArr, this, thunder, z, i)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(holder, position),
                        arrayOf(OptionsViewHolder::class.java, Integer.TYPE),
                        this,
                        hotfixThunder,
                        z,
                        i
                    )
                    return
                }
            }
            ThunderUtil.canTrace(1316)
            // The row shows the same string the click listener later sends as feedback content.
            holder.binding.b.text = getItem(position)
        }

        companion object {
            @JvmField
            var hotfixThunder: Thunder? = null
        }
    }

    /**
     * Keeps the typed binding so that setUpdateView can reach binding.b.
     */
    private class OptionsViewHolder(viewBinding: LayoutGameApkDownloadInstallFailFeedbackOptionsBinding): AbsViewHolder(viewBinding.root) {
        val binding: LayoutGameApkDownloadInstallFailFeedbackOptionsBinding = viewBinding
    }

    /**
     * Checked by the dialog's own methods and by the row click listener; the nested classes read
     * their own companions.
     */
    companion object{
        @JvmField
        var hotfixThunder: Thunder? = null
    }
}
