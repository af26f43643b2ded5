/*
 * Asks the user to register a role on a server and sends the registration request.
 * showOperationDialog builds the tip from the operation text plus the product's
 * registerServerName, and the dialog's listener calls registerRole. registerRole sends the role id
 * and server id to the agent API. Set callback before the response arrives to be told of success.
 */
package com.netease.cbg.helper

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Role
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * 弹窗提示用户注册服务器
 */

class RoleRegisterHelper(
    private val context: Context,
    private val productFactory: ProductFactory,
    private val role: Role
) {
    var callback: RoleRegisterCallback? = null

    interface RoleRegisterCallback {
        fun onSuccess()
    }

    private fun registerRole() {
        val param: MutableMap<String, String?> = HashMap()
        // A null role id is sent as an empty string.
        param["roleid"] = role.roleid ?: ""
        param["serverid"] = role.serverid.toString()
        val apiClient = productFactory.networkClient
        apiClient.getApi(
            "app-api/agent.py?act=do_register_role_preopt",
            param,
            object : BaseHttpCallback(context, "") {
                override fun onSuccess(result: JSONObject) {
                    // Success is read from preopt_success in the body. Otherwise preopt_msg is
                    // shown as a toast, and an empty message shows nothing.
                    if (result.optBoolean("preopt_success")) {
                        callback?.onSuccess()
                    } else {
                        val msg = result.optString("preopt_msg")
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToastText(getContext(), msg)
                        }
                    }
                }
            })
    }

    fun showOperationDialog(operation: String) {
        val registerServerName: String = productFactory.productConfig.registerServerName.value()
        val tips = operation + registerServerName
        DialogHelper.showThreeButtonDialog(
            context, tips,
            operation, ""
        ) { dialog: DialogInterface?, which: Int -> registerRole() }
    }
}
