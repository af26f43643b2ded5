/*
 * Shows a paged list of the user's game friends. A tap either returns the friend's uid to the
 * caller or hands the friend to ShareToGameFriendHelper to share an equip, a message or prepared
 * content. Callers put the share listener and content into the companion's weak references before
 * launch, and onCreate finishes when either is missing. Friends come from a get_friends request
 * whose params carry the current role, and picking another role rewrites those params and reloads.
 */
package com.netease.cbg.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.netease.cbg.R
import com.netease.cbg.adapter.ShareGameFriendAdapter
import com.netease.cbg.common.GsonHolder
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.databinding.ActivityShareToGameFriendBinding
import com.netease.cbg.helper.ShareToGameFriendHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Role
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.prepareView
import com.netease.xyqcbg.activities.ChoseRoleActivity
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.widget.FlowListView
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.ShareManager.ShareListener
import com.netease.xyqcbg.net.CbgRequestBuilder
import app.collect.PagedEquipLoader
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class ShareToGameFriendActivity : CbgBaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Backs the friend list and is lateinit, so onCreate must create it before initView starts
     * loading.
     */
    lateinit var shareGameFriendAdapter: ShareGameFriendAdapter
    private var equip: Equip? = null
    private var shareContent: ShareContent? = null
    private var shareListener: ShareListener? = null
    private var shareHelper: ShareToGameFriendHelper? = null
    /**
     * When true, onDestroy reports result code 1 to the listener, and setNotifyOnDestroy can turn
     * that off.
     */
    private var notifyOnDestroy = true
    /**
     * Set in loadFriends, after which applyRole changes its params in place.
     */
    private lateinit var requestConfig: CbgRequestBuilder
    private var role: Role? = null
    /**
     * 1 means shareInfo holds a JSON message to send; any other value shares through a dialog or
     * directly.
     */
    private var shareType: Int = 0
    private lateinit var viewBinding: ActivityShareToGameFriendBinding
    /** The friend list: the layout's list_view is the paged FlowListView. */
    private val listView: FlowListView
        get() = viewBinding.listView as FlowListView
    /**
     * In this mode the screen only picks a friend: no listener is read, no helper is built and no
     * role switch is shown.
     */
    private var justChooseGameFriend: Boolean = false
    private var shareInfo: String = ""

    /**
     * Creates the params map when the request has none, so later reloads carry the role.
     * shareHelper is still null on the first call from loadFriends, so onCreate gives the role to
     * the helper separately.
     */
    private fun applyRole(role: Role) {
        var params = requestConfig.params
        if (params == null) {
            params = HashMap()
            requestConfig.params = params
        }
        params["roleid"] = role.roleid
        params["serverid"] = role.serverid.toString()
        shareHelper?.setRole(role)
    }

    /**
     * True when there is neither an equip nor share info, so there is nothing to send.
     */
    private fun isEmptyShareRequest(): Boolean {
        return equip == null && shareInfo.isEmpty()
    }

    private fun loadFriends() {
        val loader: PagedEquipLoader<JSONObject> = object : PagedEquipLoader<JSONObject>(context, shareGameFriendAdapter) {
            // Returns an empty list when friends_list is absent. For non-xyq products each entry
            // is rewritten to xyq field names: for example,
            // {"roleid":"12","nickname":"A","is_login":true} gains uid "12", name "A" and login 1.
            override fun parseItems(result: JSONObject): List<JSONObject> {
                val arr = result.optJSONArray("friends_list")
                val items = ArrayList<JSONObject>()
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        if (currentProduct.isXyq()) {
                            items.add(arr.getJSONObject(i))
                        } else {
                            val obj = arr.getJSONObject(i)
                            obj.put("uid", obj.optString("roleid"))
                            obj.put("name", obj.optString("nickname"))
                            if (obj.has("is_login")) {
                                obj.put(
                                        "login", if (obj.optBoolean("is_login")) 1 else 0
                                )
                            }
                            items.add(obj)
                        }
                    }
                }
                return items
            }
        }
        // The xyq product uses game_op.py directly, while the others use the app-api prefix.
        requestConfig = CbgRequestBuilder.newRequest(
                mProductFactory,
                if (mProductFactory.isXyq()) "game_op.py?act=get_friends"
                else "app-api/game_op.py?act=get_friends",
        )
        // With no role, the request is sent without roleid or serverid.
        if (role != null)
            applyRole(role!!)
        loader.setRequest(requestConfig)
        listView.setConfig(loader)
        listView.reload()
        EquipViewUtils.setEmptyText(
                listView,
                "暂无可分享的好友",
                R.drawable.icon_placeholder_empty
        )
        listView.setOnItemClickListener(this)
    }

    /**
     * A missing or malformed role extra is swallowed and leaves role null; the other extras
     * default to 0, an empty string and false.
     */
    private fun readIntentExtras() {
        try {
            val roleStr = intent.getStringExtra("role")
            role = JsonBundleUtils.fromJson(roleStr, Role::class.java)
        } catch (_e: Exception) {
        }
        shareType = intent.getIntExtra("share_to_game_type", 0)
        shareInfo = intent.getStringExtra("share_to_game_info") ?: ""
        justChooseGameFriend =
                intent.getBooleanExtra("just_choose_game_friend", false)
    }

    private fun initView() {
        // The role name and switch button appear only when sharing and when the role has a
        // nickname.
        if (role != null && !justChooseGameFriend && !role!!.nickname.isNullOrEmpty()) {
            // The click lambdas keep this local role even after the field is replaced.
            val role = role ?: return
            viewBinding.tvRoleName.text = role.nickname
            viewBinding.tvRoleName.visibility = View.VISIBLE
            viewBinding.btnSwitchRole.visibility = View.VISIBLE
            viewBinding.tvRoleName.setOnClickListener {
                viewBinding.btnSwitchRole.performClick()
            }
            viewBinding.btnSwitchRole.setOnClickListener {
                val friendIntent = Intent(this, ChoseRoleActivity::class.java)
                val serverInfo = currentProduct.getServerInfoStore().getCurrentServer()
                // No valid server selected: fall back to the role's server
                if (serverInfo.serverid <= 0) {
                    serverInfo.serverid = role.serverid
                    serverInfo.area_name = role.area_name
                    serverInfo.server_name = role.server_name
                }
                friendIntent.putExtra("server_info", GsonHolder.getGson().toJson(serverInfo))
                // equip is read at click time, after onCreate has assigned it.
                friendIntent.putExtra("allow_cross_buy", equip?.allow_cross_buy ?: false)
                friendIntent.putExtra("product", mProductFactory.productKey)
                // Request code 34 is the one checked in onActivityResult.
                startActivityForResult(friendIntent, 34)
            }
        }
        loadFriends()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 34) {
            // Updates the label, saves the raw role JSON under the current display name,
            // re-applies the params and reloads. Any exception skips the remaining steps.
            if (resultCode == RESULT_OK && data != null) {
                try {
                    val roleStr = data.getStringExtra("role")
                    role = GsonHolder.getGson().fromJson(roleStr, Role::class.java)
                    viewBinding.tvRoleName.text = role!!.nickname
                    val serverInfoStore = mProductFactory.getServerInfoStore()
                    serverInfoStore.saveShareRoleInfo(LoginInformation.getCurrentDisplayName(), roleStr)
                    applyRole(role!!)
                    listView.reload()
                } catch (_e: Exception) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the adapter must exist before initView calls loadFriends, and
        // readIntentExtras must run first so the role and mode are known.
        viewBinding = ActivityShareToGameFriendBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        shareGameFriendAdapter = ShareGameFriendAdapter(context)
        setupToolbar()
        readIntentExtras()
        initView()
        if (!justChooseGameFriend) {
            equip = intent.getParcelableExtra("key_equip")
            shareListener = reference.get()
            shareContent = referenceShareContent.get()
            reference.clear()
            if (shareListener != null && shareContent != null) {
                // With nothing to share, it reports result code 2 and closes.
                if (isEmptyShareRequest()) {
                    shareListener?.onShareResult(null, 2)
                    finish()
                }
            } else {
                finish()
            }
            shareHelper =
                    ShareToGameFriendHelper(this, mProductFactory)
                            .also {
                                it.setShareCallback(shareListener)
                                it.setEquip(equip)
                                it.setRole(role)
                            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies only in share mode, and only when notification has not been turned off.
        if (!justChooseGameFriend && notifyOnDestroy) {
            shareListener?.onShareResult(null, 1)
        }
    }

    override fun onItemClick(
            parent: AdapterView<*>?, view: View?, position: Int, id: Long,
    ) {
        var friendInfo: XyqGameFriendInfo? = null
        // A friend that cannot be converted shows a toast, and the click is ignored.
        try {
            val friendObj = shareGameFriendAdapter.getItem(position)
            friendInfo = JsonBundleUtils.fromJson(friendObj.toString(), XyqGameFriendInfo::class.java)
        } catch (e: Exception) {
            ToastUtils.showToastText(this, "好友信息异常")
        }
        friendInfo?.let { info ->
            if (justChooseGameFriend) {
                val intent = Intent()
                intent.putExtra("role_id", info.uid)
                setResult(RESULT_OK, intent)
                finish()
                return
            }
            if (shareType == 1) {
                // shareInfo must be valid JSON in this branch.
                val msgJsonObj = JSONObject(shareInfo)
                shareHelper?.shareMessageToFriend(info, msgJsonObj)
            } else {
                view?.let {
                    it.prepareView()
                }
                if (mProductFactory.isXyq()) {
                    shareHelper?.showShareDialog(
                            info, shareContent)
                } else {
                    shareHelper?.shareToFriend(info = info)
                }
            }
        }
    }

    fun setNotifyOnDestroy(notifyOnDestroy: Boolean) {
        this.notifyOnDestroy = notifyOnDestroy
    }

    companion object {
        val radioButtonIds = listOf<Int>(R.id.rb_option1, R.id.rb_option2, R.id.rb_option3)
        /**
         * The references are weak, so this screen does not keep the caller's objects alive. Both
         * start empty, which makes share mode finish at once unless they are set first.
         */
        private var reference: WeakReference<ShareListener> = WeakReference<ShareListener>(null)
        private var referenceShareContent: WeakReference<ShareContent> = WeakReference<ShareContent>(null)

        fun setReference(reference: WeakReference<ShareListener>) {
            ShareToGameFriendActivity.reference = reference
        }

        fun setReferenceShareContent(reference: WeakReference<ShareContent>) {
            ShareToGameFriendActivity.referenceShareContent = reference
        }
    }
}
