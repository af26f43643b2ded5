package com.netease.cbg.module.message

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import com.netease.cbg.R
import com.netease.cbgbase.utils.DialogHelper

/**
 * One switch row of the message settings (message_setting_item, added to its container): the
 * label, the remark of the current state, and the switch. Turning the switch off first asks with
 * the row's close notice, when it has one; the listener hears each change the user keeps.
 */
class MessageSettingViewHolder(private val context: Context?, container: ViewGroup) {

    @JvmField
    val mView: View = LayoutInflater.from(container.context).inflate(R.layout.message_setting_item, container, false)

    private val labelView: TextView = mView.findViewById(R.id.txt_label)
    private val remarkView: TextView = mView.findViewById(R.id.tv_message_switch_tip)
    private val helpView: TextView = mView.findViewById(R.id.go_to_change_permission_hint)
    private val toggle: ToggleButton = mView.findViewById(R.id.toggle_button)

    private var label: String? = null
    private var enableRemark: String? = null
    private var disableRemark: String? = null
    private var help: String? = null
    private var closeNotice: String? = null
    private var checked = false
    private var listener: ((Boolean) -> Unit)? = null

    init {
        container.addView(mView)
        toggle.setOnClickListener { onToggleClicked(toggle.isChecked) }
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setRemarks(enableRemark: String?, disableRemark: String?) {
        this.enableRemark = enableRemark
        this.disableRemark = disableRemark
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun setEnabled(enabled: Boolean) = setChecked(enabled)

    fun isChecked(): Boolean = checked

    fun setHelp(help: String?) {
        this.help = help
    }

    fun setCloseNotice(closeNotice: String?) {
        this.closeNotice = closeNotice
    }

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun setOnSwitched(listener: (Boolean) -> Unit) = setOnCheckedChangeListener(listener)

    fun updateView() {
        labelView.text = label
        toggle.isChecked = checked
        val remark = if (checked) enableRemark else disableRemark
        remarkView.text = remark
        remarkView.visibility = if (TextUtils.isEmpty(remark)) View.GONE else View.VISIBLE
        helpView.text = help
        helpView.visibility = if (TextUtils.isEmpty(help)) View.GONE else View.VISIBLE
    }

    fun bind() = updateView()

    private fun onToggleClicked(isOn: Boolean) {
        if (!isOn && !TextUtils.isEmpty(closeNotice) && context != null) {
            // Stays on until the user confirms the close notice.
            toggle.isChecked = true
            DialogHelper.builder(context)
                .setMessage(closeNotice)
                .setNegativeButton("取消", null)
                .setPositiveButton("关闭") { _, _ -> switchTo(false) }
                .create()
                .show()
            return
        }
        switchTo(isOn)
    }

    private fun switchTo(isOn: Boolean) {
        checked = isOn
        updateView()
        listener?.invoke(isOn)
    }
}
