package com.netease.cbg.react.xrouter

import com.netease.cbg.widget.LoadingDialog

/** The one full-screen loading dialog that the progress routes show, query and dismiss. */
object DialogHolder {
    private var dialog: LoadingDialog? = null

    @JvmStatic
    fun getDialog(): LoadingDialog? = dialog

    @JvmStatic
    fun setDialog(dialog: LoadingDialog?) {
        this.dialog = dialog
    }
}
