/*
 * Shows a confirmation dialog for a chosen role. It inflates layout_confirm_role and fills it from
 * a SelectedRoleInfo with a title, the avatar, the name, an ID and area-server line, and an
 * optional account line. DialogHelper then wraps the view in a dialog with a caller-supplied
 * confirm button and a cancel button. Through the file JvmName and the function JvmName, Java
 * callers reach it as RoleConfirmDialog.show. The file-level roleDialogThunder can replace the
 * whole call through ThunderUtil before any view is built.
 */
@file:JvmName("RoleConfirmDialog")

package com.netease.cbg.module.account

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper

/**
 * Passed to ThunderUtil with a null target and the static flag set to true, since show is a
 * top-level function with no receiver.
 */
@JvmField
var roleDialogThunder: Thunder? = null

@JvmName("show")
fun showConfirmRoleDialog(
    context: Context,
    titleText: String,
    confirmText: String,
    info: SelectedRoleInfo,
    accountText: String?,
    positiveListener:DialogInterface.OnClickListener) {
    if (roleDialogThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, titleText, confirmText, info, accountText, positiveListener), arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, SelectedRoleInfo::class.java, String::class.java, DialogInterface.OnClickListener::class.java), null, roleDialogThunder, true, 10196)) run {
        ThunderUtil.dropVoid(arrayOf<Any?>(context, titleText, confirmText, info, accountText, positiveListener), arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, SelectedRoleInfo::class.java, String::class.java, DialogInterface.OnClickListener::class.java), null, roleDialogThunder, true, 10196)
        return
    } else ThunderUtil.canTrace(10196)
    // Inflated with no parent view; the builder below receives it as the dialog's custom view.
    val contentView = (LayoutInflater.from(context).inflate(R.layout.layout_confirm_role, null))
    val iconView: ImageView = contentView.findViewById(R.id.iv_avatar)
    val nameView: TextView = contentView.findViewById(R.id.tv_name)
    val status: TextView = contentView.findViewById(R.id.tv_status)
    val tvUrs: TextView = contentView.findViewById(R.id.tv_urs)
    val titleView = contentView.findViewById<TextView>(R.id.title)
    titleView.text = titleText
    // The avatar request centre-crops the image; info.icon is passed as it is.
    ImageLoader.getInstance().load(ImageLoader.ImageRequest(iconView, info.icon).setCenterCrop(true))
    nameView.text = info.nikeName
    // For example, roleId "123" with area "A" and server "S" gives "ID:123 A-S". When info.server
    // is null, both slots print "null", as String.format does for null arguments.
    status.text = String.format("ID:%s %s-%s", info.roleId, info.server?.area_name, info.server?.server_name)
    status.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
    // The account line is shown only when accountText is non-null and gets the 账号： prefix;
    // otherwise tvUrs keeps whatever visibility the layout gives it.
    accountText?.let {
        tvUrs.visibility = View.VISIBLE
        tvUrs.text = String.format("账号：%s", accountText)
    }
    // Confirm clicks go to positiveListener; the cancel button's listener does nothing of its own.
    DialogHelper.builder(context)
        .setCustomView(contentView)
        .setPositiveButton(confirmText, positiveListener)
        .setNegativeButton("取消") { _, _ -> }.create()
        .show()
}
