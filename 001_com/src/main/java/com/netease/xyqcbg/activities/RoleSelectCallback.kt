/*
 * Handles a successful role-selection response: it copies the returned host number onto the chosen
 * role, wraps the role with the selected server, account name and login token, records it as the
 * selected role, stores the returned kind ids and closes the activity with an OK result. A static
 * Thunder hook, when set, may take over the call before any of this runs.
 */
package com.netease.xyqcbg.activities

import android.app.Activity
import android.content.Context
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.LoginRole
import com.netease.xyqcbg.model.Role
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.LoginManager
import org.json.JSONObject

class RoleSelectCallback(private val role: Role, private val activity: ChoseRoleActivity, context: Context) :
        BaseHttpCallback(context, true) {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun onSuccess(result: JSONObject) {
        val thunder = RoleSelectCallback.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java)
            // When the hook is set and canDrop accepts this result, dropVoid handles the call
            // instead and the normal selection path is skipped.
            if (ThunderUtil.canDrop(arrayOf<Any>(result), classes, this, thunder, false, 10861)) {
                ThunderUtil.dropVoid(arrayOf<Any>(result), classes, this, RoleSelectCallback.thunder, false, 10861)
                return
            }
        }
        ThunderUtil.canTrace(10861)
        // The role must carry the returned hostnum before it is wrapped into a LoginRole
        role.hostnum = JsonBundleUtils.fromJson(result.optString("role_data"), Role::class.java).hostnum
        val loginInformation = LoginInformation.getInstance()
        val loginRole = LoginRole(role, activity.selectedServer)
                .setUrs(LoginInformation.getInstance().displayName)
                .setLoginAccount(LoginManager.getInstance().getLoginToken(activity))
        loginInformation.selectRole(activity, result.optString("role_login_id"), loginRole)
        // The result is set before finish so that the launching screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.currentProduct.serverInfoStore.kindIds.setValue(result.optString("kindids"))
        activity.finish()
        UrsLoginManager.logAppUse()
    }

}
