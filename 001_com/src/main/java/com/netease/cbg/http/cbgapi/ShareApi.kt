/*
 * Wraps the product's HTTP client for reading and writing the auth configuration and for equipment
 * sharing. getAuthConfig and setAuthConfig suspend in suspendCancellableCoroutine and hand the
 * continuation to AuthConfigCallback or SetAuthConfigCallback, which resume it with the
 * "auth_list" object or null. The other two methods pass the caller's callback straight to the
 * request. Each method first checks thunder, and when ThunderUtil.canDrop accepts its arguments it
 * returns through ThunderUtil instead of sending the request.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import params.ParamMap
import params.paramMap
import com.netease.xyqcbg.net.BaseHttpCallback as ApiCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.HashMap

object ShareApi {

    /**
     * Checked only inside the paramMap builder of getShareEquipInfo, separately from thunder.
     */
    @JvmStatic
    private var shareEquipInfoThunder: Thunder? = null
    /**
     * Shared by all four methods; while it is null, each method sends its request directly.
     */
    @JvmField
    var thunder: Thunder? = null
    //获取授权配置
    suspend fun getAuthConfig(
        context: Context,
        productFactory: ProductContext,
        showLoading: Boolean = true
    ): JSONObject? {
        if (thunder != null) {
            val clsArray: Array<Class<*>?> =
                arrayOf(Context::class.java, ProductContext::class.java, Boolean::class.javaPrimitiveType)
            // clsArray lists the parameter types in the same order as the argument array, with
            // showLoading given as the primitive boolean class.
            if (ThunderUtil.canDrop(arrayOf(context,productFactory,showLoading), clsArray, this, thunder, false, 17900)) {
                return ThunderUtil.drop(arrayOf(context,productFactory,showLoading), clsArray, this, thunder, false, 17900) as JSONObject?
            }
        }

        // The callback resumes the continuation, so this call returns the "auth_list" object, or
        // null on failure.
        return suspendCancellableCoroutine { invite ->
            productFactory.http.request("app-api/user_info.py?act=get_auth_config", HashMap(), AuthConfigCallback(invite, context, showLoading))
        }
    }
    //设置授权配置
    suspend fun setAuthConfig(
        context: Context,
        productFactory: ProductContext,
        key: String,
        value: Boolean
    ): JSONObject? {
        if (thunder != null) {
            val clsArray: Array<Class<*>?> =
                arrayOf(Context::class.java, ProductContext::class.java, String::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf(context,productFactory,key,value), clsArray, this, thunder, false, 17899)) {
                return ThunderUtil.drop(arrayOf(context,productFactory,key,value), clsArray, this, thunder, false, 17899) as JSONObject?
            }
        }
        // The single key/value pair is sent with the value as a string, so true is sent as "true"
        // under key.
        return suspendCancellableCoroutine { invite ->
            productFactory.http
                .request(
                    "app-api/user_info.py?act=set_auth_config",
                    HashMap<String, String>().apply { put(key, value.toString()); },
                    SetAuthConfigCallback(invite, context)
                )
        }
    }

    fun getShareEquipInfo(productFactory: ProductContext, serverId: String, eid: String, responseHandler: ApiCallback) {
        val clsArray: Array<Class<*>?> = arrayOf(ProductContext::class.java, String::class.java, String::class.java, ApiCallback::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf(productFactory, serverId, eid, responseHandler), clsArray, this, thunder, false, 17901)) {
            ThunderUtil.dropVoid(arrayOf(productFactory, serverId, eid, responseHandler), clsArray, this, thunder, false, 17901);
            return
        }
        productFactory.http.request("app-api/query.py?act=get_equip_share_info", paramMap {
            val clsArray: Array<Class<*>?> = arrayOf(ParamMap::class.java)
            // When shareEquipInfoThunder accepts, the block's result is the ParamMap from drop,
            // and the serverid and eid puts below are skipped.
            if (shareEquipInfoThunder != null && ThunderUtil.canDrop(arrayOf(this), clsArray, this, shareEquipInfoThunder, false, 17905)) {
                return@paramMap ThunderUtil.drop(arrayOf(this), clsArray, this, shareEquipInfoThunder, false, 17905) as ParamMap
            }
            put("serverid", serverId)
            put("eid", eid)
        }, responseHandler)
    }
    /***
     * 分享到游戏朋友圈
     * ***/
    fun shareToGamePyq(
        productFactory: ProductContext,
        eid: String,
        serverId: String,
        authorizeType: String,
        responseHandler: ApiCallback
    ) {
        if (thunder != null) {
            val clsArray: Array<Class<*>?> =
                arrayOf(ProductContext::class.java, String::class.java, String::class.java, String::class.java,ApiCallback::class.java)
            if (ThunderUtil.canDrop(arrayOf(productFactory,eid,serverId,authorizeType,responseHandler), clsArray, this, thunder, false, 17898)) {
                return  (ThunderUtil.dropVoid(arrayOf(productFactory,eid,serverId,authorizeType,responseHandler), clsArray, this, thunder, false, 17898)  as Unit? )!!
            }
        }
        // authorizeType is sent as msg_type alongside eid and serverid, and the raw response goes
        // to responseHandler.
        productFactory.http.request("app-api/game_op.py?act=share_to_game_pyq", HashMap<String, String>().apply {
            put("eid",eid); put("serverid", serverId)
            put("msg_type", authorizeType)
        }, responseHandler)
    }

}
