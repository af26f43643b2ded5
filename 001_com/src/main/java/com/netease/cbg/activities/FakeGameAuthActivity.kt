/*
 * Lets a tester log in through a simulated game authorization instead of a real game client.
 * onCreate fills two fields with the last saved aid and user name. The auth button calls login,
 * which builds a signed parameter map and posts it to a game server endpoint derived from the
 * product's API base URL. The HTTP callback pulls data.result.token out of the reply, hands it to
 * LoginAuthActivity as the cbgToken extra and finishes. Each method first offers the call to the
 * static thunder through ThunderUtil and returns early if it is taken; otherwise it calls canTrace
 * and runs its own body.
 */
package com.netease.cbg.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.common.ProductHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.Md5Util
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.net.ApiResponse
import org.json.JSONException
import org.json.JSONObject
import java.security.NoSuchAlgorithmException

class FakeGameAuthActivity : CbgBaseActivity() {
    // Signing salt per product; products not listed here sign with "test".
    private val signKeys = HashMap<String, String>().apply {
        put("yhtj", "YHTJ_SIGN_KEY")
        put("banzhuan", "BANZHUAN_SIGN_KEY")
    }

    /**
     * Both fields are assigned in onCreate, and login dereferences them with !!, so login must
     * only run after onCreate.
     */
    private var aidInput: EditText? = null

    private var userNameInput: EditText? = null

    /**
     * Concatenates the values for keys in the given order with no separator, appends the product
     * salt and returns Md5Util's MD5 of the result. With keys aid=1 and channel=x on an unlisted
     * product it hashes "1xtest"; a key missing from the map contributes the text "null".
     */
    private fun buildSignature(parameterMap: Map<String, String>, vararg keys: String): String {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(Map::class.java, Array<String>::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parameterMap, keys), types, this, patch, false, 2156)) {
                return ThunderUtil.drop(arrayOf<Any?>(parameterMap, keys), types, this, thunder, false, 2156) as String
            }
        }
        ThunderUtil.canTrace(2156)
        val signSb = StringBuilder()
        for (key in keys) {
            signSb.append(parameterMap[key])
        }
        if (signKeys.containsKey(ProductHelper.getIdentifier())) {
            signSb.append(signKeys[ProductHelper.getIdentifier()])
        } else {
            signSb.append("test")
        }
        return try {
            Md5Util.getMd5(signSb.toString())
        } catch (e: NoSuchAlgorithmException) {
            LogHelper.logException(e)
            ""
        }
    }

    private fun initEvents() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 2154)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 2154)
            return
        }
        ThunderUtil.canTrace(2154)
        // The click goes through the companion's onAuthClick, which has its own thunder check
        // before calling login.
        findViewById<View>(R.id.btn_auth).setOnClickListener { view -> onAuthClick(this, view) }
    }

    override fun onBackPressed() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 2157)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 2157)
            return
        }
        ThunderUtil.canTrace(2157)
        // When refreshUseFullRN() returns true the screen only closes; otherwise LoginAuthActivity
        // is opened first so back lands there.
        if (CbgReactStateHelper.refreshUseFullRN()) {
            finish()
            return
        }
        startActivity(Intent(context, LoginAuthActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), types, this, patch, false, 2153)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), types, this, thunder, false, 2153)
                return
            }
        }
        ThunderUtil.canTrace(2153)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fake_game_auth)
        setupToolbar()
        // The !! relies on setupToolbar having installed a support action bar; calling it before
        // setupToolbar would throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        aidInput = findViewById(R.id.et_aid)
        userNameInput = findViewById(R.id.et_user_name)
        title = String.format("%s授权登录", ProductHelper.getProductName())
        // initEvents and the field setup must come after setContentView, because findViewById
        // needs the inflated layout.
        initEvents()
        // Restores the values that the previous login() saved.
        aidInput!!.setText(AppSettings.getInstance().lastAid.getValue())
        userNameInput!!.setText(AppSettings.getInstance().lastUserName.getValue())
    }

    fun login() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 2155)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 2155)
            return
        }
        ThunderUtil.canTrace(2155)
        var aid = aidInput!!.text.toString()
        var userName = userNameInput!!.text.toString()
        // Empty fields fall back to fixed defaults, and those defaults are then saved as the last
        // values.
        if (TextUtils.isEmpty(aid)) {
            aid = "347320623"
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "test_user@ad.example"
        }
        AppSettings.getInstance().lastAid.setValue(aid)
        AppSettings.getInstance().lastUserName.setValue(userName)
        val params: MutableMap<String, String> = HashMap()
        params["aid"] = aid
        params["username"] = userName
        // Only the xiaomi channel is renamed, to xiaomi_app; any other channel name is sent as is.
        if (CbgApp.getGameChannel() == "xiaomi") {
            params["channel"] = "xiaomi_app"
        } else {
            params["channel"] = CbgApp.getGameChannel()
        }
        params["login_platform"] = "ad"
        params["login_unisdk_version"] = "2.0.4.009"
        val userInfo = JSONObject()
        // Yields JSON text such as {"name":"123_test01"} for aid 123.
        userInfo.put("name", aid + "_test01")
        params["channel_user_info"] = userInfo.toString()
        // Must run after the six signed entries are in the map, since buildSignature reads them;
        // the signature itself is not part of the signed text.
        params["signature"] = buildSignature(
            params, "aid", "channel", "username", "login_platform", "login_unisdk_version", "channel_user_info"
        )
        val rootUrl = ProductHelper.getProductFactory().http.apiBaseUrl!!
        // Case-sensitive replacement of every "cbg-center" in the base URL, so a path ending in
        // /cbg-center/ becomes /cgi-bin/; a null apiBaseUrl throws at the !! above.
        val baseUrl = rootUrl.replace("cbg-center", "cgi-bin", false)
        ProductHelper.getProductFactory().http.newRequest(
            UrlUtils.joinUrl(baseUrl, "game_server_iface.py?act=req_channel_login_token"),
            params,
            object : BaseHttpCallback(this, "模拟游戏授权...") {
                override fun onError(errorInfo: ApiResponse) {
                    val callbackPatch = callbackThunder
                    if (callbackPatch != null) {
                        val types = arrayOf<Class<*>>(ApiResponse::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), types, this, callbackPatch, false, 2312)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), types, this, callbackThunder, false, 2312)
                            return
                        }
                    }
                    ThunderUtil.canTrace(2312)
                    // An error reply may still carry a usable result
                    if (errorInfo.isSuccess()) {
                        // This calls the callback's own onSuccess override, so the reply still
                        // passes its thunder check and token extraction.
                        onSuccess(errorInfo.json)
                        return
                    }
                    // Any other error gets BaseHttpCallback's default handling.
                    super.onError(errorInfo)
                }

                override fun onSuccess(response: JSONObject) {
                    val callbackPatch = callbackThunder
                    if (callbackPatch != null) {
                        val types = arrayOf<Class<*>>(JSONObject::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(response), types, this, callbackPatch, false, 2311)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(response), types, this, callbackThunder, false, 2311)
                            return
                        }
                    }
                    ThunderUtil.canTrace(2311)
                    try {
                        val intent = Intent(context, LoginAuthActivity::class.java)
                        // data is a string field holding JSON. If it is missing it reads as an
                        // empty string, which throws JSONException and lands in the toast below; a
                        // missing result leaves the token extra null.
                        val result = JSONObject(response.optString("data")).optJSONObject("result")
                        intent.putExtra("cbgToken", result?.optString("token"))
                        this@FakeGameAuthActivity.startActivity(intent)
                        this@FakeGameAuthActivity.finish()
                        // Both enter and exit animations use no_anim.
                        this@FakeGameAuthActivity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
                    } catch (e: JSONException) {
                        LogHelper.logException(e)
                        // The toast shows the whole raw response.
                        ToastUtils.showToastText(context, "参数错误$response")
                    }
                }
            }
        ).execute()
    }

    /**
     * Both fields are static and shared by every instance; callbackThunder is read only by the
     * anonymous HTTP callback.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var callbackThunder: Thunder? = null

        @JvmStatic
        private fun onAuthClick(activity: FakeGameAuthActivity, view: View) {
            val patch = thunder
            if (patch != null) {
                val types = arrayOf<Class<*>>(FakeGameAuthActivity::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(activity, view), types, null, patch, true, 2158)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(activity, view), types, null, thunder, true, 2158)
                    return
                }
            }
            ThunderUtil.canTrace(2158)
            activity.login()
        }
    }
}
