/*
 * Server-type filter condition for the xy2 product, registered under the key server_type with type
 * xy2_server, that hands its view, arguments, description, confirm and reset to an
 * EquipFilterServerHolder. onCreateView builds that holder, so it has to run before any other
 * override that reads it, or the lateinit field throws. Activity results reach the holder only
 * when the result code is RESULT_OK.
 */
package com.netease.cbg.product.xy2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.activities.CbgBaseActivity0
import com.netease.cbg.common.EquipFilterServerHolder
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.condition.BaseCondition
import com.netease.cbg.condition.ConditionFactory
import params.json
import org.json.JSONObject

class Xy2SelectServerCondition(
    private val productFactory: ProductFactory,
    conditionFactory: ConditionFactory, context: Context
) : BaseCondition(
    conditionFactory,
    context,
    json {
        "key" to "server_type"
        "type" to "xy2_server"
    }),
    CbgBaseActivity0.ActivityResultListener {
    lateinit var equipFilterServerHolder: EquipFilterServerHolder
    // The condition claims two argument keys, server_type and serverid, while getArgs returns
    // whatever object the holder builds.
    override fun getArgKeys(): MutableList<String> {
        return mutableListOf<String>().apply {
            add("server_type")
            add("serverid")
        }
    }

    override fun getArgs(): JSONObject {
        return equipFilterServerHolder.getArgs()
    }

    override fun getLabel(): String {
        return "服务器"
    }

    override fun getValueDesc(): String {
        return equipFilterServerHolder.getValueDesc()
    }

    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        equipFilterServerHolder.handleActivityResult(
            requestCode, data
        )
    }

    private var activityCallback: CbgBaseActivity0.ActivityResultDispatcher? = null

    override fun onConfirm() {
        equipFilterServerHolder.confirm()
    }

    override fun onCreateView(parent: ViewGroup?): View {
        equipFilterServerHolder = EquipFilterServerHolder(mContext, productFactory, parent, 1, false)
        // The holder reports back through this condition as its callback.
        equipFilterServerHolder.callback = this
        return equipFilterServerHolder.mView
    }

    override fun resetArgs() {
        equipFilterServerHolder.reset()
    }

    override fun setArgs(args: JSONObject?) {
        equipFilterServerHolder.applyArgs(args)
    }

    // activityCallback is set only when the context implements ActivityResultDispatcher; otherwise
    // it stays null.
    init {
        if (context is CbgBaseActivity0.ActivityResultDispatcher) {
            activityCallback = context as CbgBaseActivity0.ActivityResultDispatcher
        }
    }
}
