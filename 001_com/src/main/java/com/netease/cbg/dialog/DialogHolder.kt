/*
 * Holds a ProductContext, an Activity and a private HashMap from string keys to nullable
 * SelectableAdapter entries.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.netease.cbg.common.ProductContext
import java.util.HashMap

@SuppressLint("InflateParams")
class DialogHolder(private val helper: ProductContext, private val activity: Activity) {
    private val map = HashMap<String, SelectableAdapter?>()

    companion object
}
