package imlogin

import app.elmerel.ElmeRelManager
import app.talmevik.JsonUtils
import app.talmevik.SocialModule
import com.netease.unisdk.socialmatrix.SvcUser.UserDataCmd
import com.netease.unisdk.socialmatrix.SvcUser.data.User

/**
 * The IM's user module: logs the app's IM account in (UserDataCmd.CmdLogin) and hands back the
 * server's error code and text and, on success, the logged-in user.
 */
class ImLoginManager private constructor() : SocialModule("user") {

    fun login(callback: (Int, String?, User?) -> Unit) {
        val params = HashMap<String, Any>()
        params["aid"] = aid
        ElmeRelManager.getInstance().callServer(moduleCmd, UserDataCmd.CmdLogin.value, params) { item ->
            val user = if (item.errorCode == 0 && item.payload != null) {
                JsonUtils.parseUser(JsonUtils.mapToJson(item.payload))
            } else {
                null
            }
            callback(item.errorCode, item.errorMsg, user)
        }
    }

    companion object {
        private val shared by lazy { ImLoginManager() }

        @JvmStatic
        fun getInstance(): ImLoginManager = shared
    }
}
