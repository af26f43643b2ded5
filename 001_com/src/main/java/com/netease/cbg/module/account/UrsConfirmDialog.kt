/*
 * Shows a plain confirmation dialog: layout_confirm_urs gets the given title and description.
 * DialogHelper wraps the view with a fixed 确认 button that calls positiveListener and a 取消 button
 * with an empty listener. Through the two JvmName annotations, Java callers reach the function as
 * UrsConfirmDialog.show. ursDialogThunder can replace the whole call before anything is inflated.
 */
@file:JvmName("UrsConfirmDialog")

package com.netease.cbg.module.account

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DialogHelper

/**
 * Passed to ThunderUtil with a null target and the static flag set, as show has no receiver.
 */
@JvmField
var ursDialogThunder: Thunder? = null

@JvmName("show")
fun showConfirmUrsDialog(
    context: Context,
    titleText: String,
    descText: String,
    positiveListener:DialogInterface.OnClickListener
) {
    if (ursDialogThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, titleText, descText, positiveListener), arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, DialogInterface.OnClickListener::class.java), null, ursDialogThunder, true, 10220)) run {
        ThunderUtil.dropVoid(arrayOf<Any?>(context, titleText, descText, positiveListener), arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, DialogInterface.OnClickListener::class.java), null, ursDialogThunder, true, 10220)
        return
    } else ThunderUtil.canTrace(10220)
    // Inflated without a parent; only tv_title and tv_desc are filled, and other views keep their
    // layout defaults.
    val contentView = (LayoutInflater.from(context).inflate(R.layout.layout_confirm_urs, null))
    contentView.findViewById<TextView>(R.id.tv_title).text = titleText
    contentView.findViewById<TextView>(R.id.tv_desc).text = descText
    DialogHelper.builder(context)
        .setCustomView(contentView)
        .setPositiveButton("确认", positiveListener)
        .setNegativeButton("取消") { _, _ -> }.create()
        .show()
}
