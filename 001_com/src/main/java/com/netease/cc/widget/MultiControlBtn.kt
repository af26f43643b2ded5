/*
 * An image button that shows one primary action and, on long press when enablePanel is true, a
 * popup tip holding two more buttons. Configs for mic, unmic, share and call are assigned from
 * outside. selectConfig binds the chosen config to this view and fills the two popup buttons with
 * the other choices. Tapping a popup button promotes its config through selectConfig. Each view's
 * current config is stored in a view tag, which the showShareOrCall setter reads back to decide
 * what to rebind. The popup buttons are lateinit and assigned only in onCustomViewAdded, so
 * calling selectConfig before that callback runs throws.
 */
package com.netease.cc.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.netease.cc.cui.tip.CCustomTip
import com.netease.cc.dimen.DimenUtil
import com.netease.cc.sdkwrapper.R

class MultiControlBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private lateinit var multiCtlBtn1:ImageView
    private lateinit var multiCtlBtn2:ImageView
    var micConfig:ButtonConfig? = null
    var unMicConfig:ButtonConfig? = null
    var shareConfig:ButtonConfig? = null
    var callConfig: ButtonConfig? = null
    /**
     * This value also decides which icons bindButton gives this view, but changing it does not
     * rebind, so the new icons appear only on the next selectConfig.
     */
    var enablePanel = false
    // 底部控制按钮是否显示
    set(value) {
        field = value
        if (field) {
            setOnLongClickListener {
                panelTip.show()
                true
            }
        } else {
            setOnLongClickListener(null)
        }
    }
    /**
     * This remembers whether mic or unmic was chosen last, so that selecting share or call offers
     * the opposite mic state in the first popup slot.
     */
    private var micSelected = false

    /**
     * 1 selects shareConfig; any other value selects callConfig.
     */
    var showShareOrCall = 1
    set(newShow) {
        // For example, if this view holds shareConfig and the value becomes 2, callConfig takes
        // its place, while a held mic or unmic config is simply rebound.
        field = newShow
        //如果没有设置过值
        val primaryConfig = getPrimaryConfig()
        // Rebinds the mic config this button already holds, otherwise the selected share/call config. The
        // field is assigned first so the new choice applies.
        selectConfig(if (primaryConfig == null || primaryConfig === shareConfig || primaryConfig === callConfig) getShareOrCallConfig() else primaryConfig)
    }

    // 按钮后面隐藏的view
    private val panelTip: CCustomTip = CCustomTip.Builder()
        .position(0)
        .alignEdge(0)
        .anchorView(this)
        .yOffset(-DimenUtil.dpToPx(5))
        .customViewLayoutId(R.layout.layout_multi_control_panel)
        .onCustomViewAdded { view ->
            multiCtlBtn1 = view.findViewById<ImageView>(R.id.multi_ctl_btn_1)
            multiCtlBtn2 = view.findViewById<ImageView>(R.id.multi_ctl_btn_2)
        }
        .build()


    fun getShareOrCallConfig(): ButtonConfig? {
        return if (showShareOrCall==1) shareConfig else callConfig
    }

    // 当前按钮自身绑定的config
    private fun getPrimaryConfig(): ButtonConfig? {
        return getConfigFromTag(this)
    }

    // 切换两个按钮的config(含icon和点击事件)
    fun selectConfig(config:ButtonConfig?) {
        bindButton(this,config)
        // This local shadows the shareConfig property and holds either the share or the call
        // config, depending on showShareOrCall.
        val shareConfig = getShareOrCallConfig()
        // Configs are compared by identity. If no branch matches, only this view is rebound. A
        // null config with a null micConfig still takes this branch and sets micSelected.
        if (config == micConfig) {
            bindButton(multiCtlBtn1, unMicConfig)
            bindButton(multiCtlBtn2, shareConfig)
            micSelected = true
        } else if (config == unMicConfig) {
            bindButton(multiCtlBtn1, micConfig)
            bindButton(multiCtlBtn2, shareConfig)
            micSelected = false
        } else if (config == shareConfig) {
            if (micSelected) {
                bindButton(multiCtlBtn1, unMicConfig)
            } else {
                bindButton(multiCtlBtn1, micConfig)
            }
            bindButton(multiCtlBtn2, shareConfig)
        }
    }

    private fun getConfigFromTag(targetView: View):ButtonConfig? {
        val tag: Any? = targetView.getTag(R.id.tag_config_multi_control_btn)
        return if (tag is ButtonConfig) tag else null
    }

    private fun bindButton(targetView:ImageView, config:ButtonConfig?) {
        // A null config leaves the view's previous tag, icon and click listener in place.
        if (config != null) {
            targetView.setTag(R.id.tag_config_multi_control_btn, config)
            if (isSelfView(targetView)) {
                if (enablePanel) {
                    targetView.setImageDrawable(config.selectedIcon ?: config.activeIcon)
                } else {
                    targetView.setImageDrawable(config.disabledIcon ?: config.pressedIcon)
                }
                targetView.setOnClickListener {
                    config.clickListener?.onClick(it)
                }
            } else {
                targetView.setImageDrawable(config.fallbackIcon ?: config.defaultIcon)
                // After promotion the listener runs, and the popup has already been rebound to the
                // remaining choices.
                targetView.setOnClickListener {
                    selectConfig(config)
                    config.clickListener?.onClick(it)
                }
            }
        }
    }


    private fun isSelfView(view: View): kotlin.Boolean {
        return view === this
    }

    class ButtonConfig {
        // 按钮图标
        var defaultIcon:Drawable? = null
        // 按钮激活态icon（mic模式之下）
        var activeIcon:Drawable? = null
        // 按钮静音态icon（mic模式下）
        var pressedIcon:Drawable? = null
        // 按钮点击事件
        var clickListener:View.OnClickListener? = null
        // 按钮长按点击事件
        var longClickListener:View.OnClickListener? = null

        // 打电话和分享的选中icon
        var fallbackIcon:Drawable? = null
        // 后面半圆的打电话和分享的选中icon
        var selectedIcon:Drawable? = null

        /**
         * Used as this view's icon when enablePanel is false, falling back to pressedIcon.
         */
        var disabledIcon:Drawable? = null
    }
}
