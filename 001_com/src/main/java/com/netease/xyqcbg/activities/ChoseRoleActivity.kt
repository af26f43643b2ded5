/*
 * Shows the roles the user has on one selected server and lets the user pick one to log in with.
 * onCreate reads the server from the intent and binds the views. requestRoles then fetches
 * role_info, afterLoadRoles parses it into roleMap, and showRoles turns it into one tappable row
 * per role, sorted by nickname. A row tap goes through onRoleItemClicked, which may first show a
 * record-limit dialog; chooseRoleFromView then maps the row's tag back to a Role, and chooseRole
 * sends the choose-role request. A server picked in the picker, or a server named in a fake-role
 * login response, replaces selectedServer and reloads or redraws the list.
 */
package com.netease.xyqcbg.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.http.cbgapi.UserRoleApi
import com.netease.cbg.kylin.ThunderUtil.canDrop
import com.netease.cbg.kylin.ThunderUtil.canTrace
import com.netease.cbg.kylin.ThunderUtil.drop
import com.netease.cbg.kylin.ThunderUtil.dropVoid
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Server
import com.netease.cbg.util.UrlUtils
import app.webview4.WebViewHandler
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.LoginRole
import com.netease.xyqcbg.model.Role
import com.netease.xyqcbg.net.check.RequestCheckHelper
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.LoginFlow
import app.setting.GuideSetting
import tracking.ClickEvent
import org.json.JSONException
import org.json.JSONObject

open class ChoseRoleActivity : CbgBaseActivity(), View.OnClickListener, RequestCheckHelper.CaptchaFinishable {
    companion object {
        /**
         * When set, most methods below first pass their arguments, parameter types and an integer
         * to canDrop. If canDrop returns true, the call is handed to drop or dropVoid and the
         * method returns that result without running its own body. When null, each method calls
         * canTrace and runs its body. Companion helpers pass null as the receiver and true as the
         * flag; instance methods pass this and false.
         */
        @JvmField
        var thunderProxy: Thunder? = null

        /**
         * Listener body for one button of the record-limit dialog. It continues with the tapped
         * row's role, then marks isNotifyRoleLimit, so onRoleItemClicked skips the dialog on later
         * taps.
         */
        private fun onRecordTipConfirmed(
            activity: ChoseRoleActivity,
            view: View,
            dialog: DialogInterface,
            which: Int
        ) {
            if (thunderProxy != null) {
                val types = arrayOf<Class<*>?>(ChoseRoleActivity::class.java, View::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType)
                if (canDrop(arrayOf<Any?>(activity, view, dialog, which), types, null, thunderProxy, true, 10958)) {
                    dropVoid(arrayOf<Any?>(activity, view, dialog, which), types, null, thunderProxy, true, 10958)
                    return
                }
            }
            canTrace(10958)
            activity.chooseRoleFromView(view)
            GuideSetting.getInstance().isNotifyRoleLimit.mark()
        }

        /**
         * Listener body for the other dialog button. It continues with the role but leaves
         * isNotifyRoleLimit unmarked, so the dialog can appear again on the next tap while the
         * limit still holds.
         */
        private fun onRecordTipDeclined(
            activity: ChoseRoleActivity,
            view: View,
            dialog: DialogInterface,
            which: Int
        ) {
            if (thunderProxy != null) {
                val types = arrayOf<Class<*>?>(ChoseRoleActivity::class.java, View::class.java, DialogInterface::class.java, Int::class.javaPrimitiveType)
                if (canDrop(arrayOf<Any?>(activity, view, dialog, which), types, null, thunderProxy, true, 10959)) {
                    dropVoid(arrayOf<Any?>(activity, view, dialog, which), types, null, thunderProxy, true, 10959)
                    return
                }
            }
            canTrace(10959)
            activity.chooseRoleFromView(view)
        }

        /**
         * Orders roles by nickname with String.compareTo, which compares UTF-16 code units, so the
         * order is case-sensitive and not locale-aware. A null nickname counts as an empty string
         * and sorts first: comparing null with "Amy" compares "" with "Amy" and returns a negative
         * number.
         */
        private fun compareByNickname(r1: Role, r2: Role): Int {
            if (thunderProxy != null) {
                val types = arrayOf<Class<*>?>(Role::class.java, Role::class.java)
                if (canDrop(arrayOf<Any?>(r1, r2), types, null, thunderProxy, true, 10957)) {
                    return drop(arrayOf<Any?>(r1, r2), types, null, thunderProxy, true, 10957) as Int
                }
            }
            canTrace(10957)
            return (r1.nickname ?: "").compareTo(r2.nickname ?: "")
        }

        /**
         * Entry point for a tap on a role row; view is the row, and its tag holds the role id.
         */
        private fun onRoleItemClicked(activity: ChoseRoleActivity, view: View) {
            if (thunderProxy != null) {
                val types = arrayOf<Class<*>?>(ChoseRoleActivity::class.java, View::class.java)
                if (canDrop(arrayOf<Any?>(activity, view), types, null, thunderProxy, true, 10960)) {
                    dropVoid(arrayOf<Any?>(activity, view), types, null, thunderProxy, true, 10960)
                    return
                }
            }
            canTrace(10960)
            // Only the size of the stored login roles is used here, to test the limit.
            val servers = activity.mProductFactory.serverInfoStore.getLoginRoles(activity)
            // True once onRecordTipConfirmed has marked the setting, and a true value makes the
            // check below skip the dialog.
            val needsShowRecordTip = GuideSetting.getInstance().isNotifyRoleLimit.isMarked()!!
            // Warn that only the latest 20 role records are kept, unless the user turned the tip off
            if (!needsShowRecordTip && servers.size >= 20) {
                // With 19 stored login roles, a tap goes straight to chooseRoleFromView. With 20
                // or more and the setting unmarked, the dialog shows, and either button still
                // continues with the same row, so the dialog delays the choice but never cancels
                // it.
                DialogHelper.showDialogWithButtons(activity.context, "选择记录达到上限，将为您保留最近使用的20条角色记录", "不再提醒", "好的",
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> onRecordTipConfirmed(activity, view, dialog, which) },
                    DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> onRecordTipDeclined(activity, view, dialog, which) }
                )
            } else {
                activity.chooseRoleFromView(view)
            }
        }

    }

    /**
     * True when this screen was opened from the server picker; onChangeServerClicked then finishes
     * back to it instead of opening a new picker.
     */
    private var fromServerSelect = false
    /**
     * Shown in place of rolesContainer when the server has no roles; afterLoadRoles toggles the
     * two together in each branch.
     */
    private var noRoleView: View? = null
    private var rolesContainer: ViewGroup? = null
    /**
     * Hint in the change-server area; it is hidden once a fake-role login response fixes the
     * server.
     */
    private var changeServerFlag: TextView? = null
    /**
     * Server whose roles are listed. It is read from the intent in onCreate and later replaced by
     * changeServer or onFakeRoleCreated; only this class can set it.
     */
    var selectedServer: Server? = null
        private set
    /**
     * Roles parsed from the last role_info, keyed by the JSON object's keys; chooseRoleFromView
     * looks rows up here by their tag.
     */
    private var roleMap: Map<String, Role>? = null
    /**
     * Clickable change-server area. Its listener is removed after a fake-role login response, so
     * the server can no longer be changed from this screen.
     */
    private var changeServerView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(Bundle::class.java)
            if (canDrop(arrayOf<Any?>(savedInstanceState), types, this, thunderProxy, false, 10941)) {
                dropVoid(arrayOf<Any?>(savedInstanceState), types, this, thunderProxy, false, 10941)
                return
            }
        }
        canTrace(10941)
        super.onCreate(savedInstanceState)
        // Without a last product the screen has nothing to work with, so the user is sent to
        // HomeActivity and this activity closes before any layout is set.
        if (this.lastProduct == null) {
            HomeActivity.start(this)
            finish()
            return
        }
        setContentView(R.layout.xyq_activity_chose_role)
        this.fromServerSelect = this.getIntent().getBooleanExtra("from_server_select", false)
        // selected_servers holds one Server as JSON; updateServerName and requestRoles dereference
        // it with !!, so onCreate relies on the caller passing it.
        this.selectedServer = JsonBundleUtils.fromJson(this.getIntent().getStringExtra("selected_servers"), Server::class.java)
        // initViews must run before requestRoles, because the response handlers write into the
        // views it looks up.
        initViews()
        requestRoles()
    }

    /**
     * Hook for subclasses. Returning false leaves each row's check icon as the row layout defines
     * it, since showRoles then never touches its visibility.
     */
    open fun shouldShowCheckIcon(): Boolean {
        return true
    }

    private fun updateServerName() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10943)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10943)
                return
            }
        }
        canTrace(10943)
        val tvServerName = this.findViewById<View>(R.id.tv_server_name) as TextView
        // Shows the area name followed by the server name in brackets; for example, area "East"
        // and server "One" give "East[One]".
        tvServerName.text = String.format("%s[%s]", this.selectedServer!!.area_name, this.selectedServer!!.server_name)
    }

    /**
     * Asks the login API for the role list of selectedServer; the response is handled later in
     * onSuccess.
     */
    private fun requestRoles() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10944)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10944)
                return
            }
        }
        canTrace(10944)
        val params = Bundle()
        params.putInt("obj_serverid", this.selectedServer!!.serverid)
        this.mProductFactory.networkClient.getApi("login.py?act=get_role_list", UrlUtils.bundleToStringMap(params), object : BaseHttpCallback(context, true) {
            var callbackThunder: Thunder? = null

            override fun onSuccess(result: JSONObject) {
                if (callbackThunder != null) {
                    val types = arrayOf<Class<*>?>(JSONObject::class.java)
                    if (canDrop(arrayOf<Any?>(result), types, this, callbackThunder, false, 10933)) {
                        dropVoid(arrayOf<Any?>(result), types, this, callbackThunder, false, 10933)
                        return
                    }
                }
                canTrace(10933)
                try {
                    // optString yields an empty string when role_info is absent, and
                    // afterLoadRoles treats that as no roles.
                    val roleInfo = result.optString("role_info")
                    this@ChoseRoleActivity.afterLoadRoles(roleInfo)
                } catch (e: JSONException) {
                    this@ChoseRoleActivity.showToast("获取角色数据错误")
                }

            }
        }.setReloadView(this, findViewById(R.id.layout_reload_view)))
    }

    /**
     * Chooses between the empty state and the list. An empty string and a JSON object with no
     * entries both show noRoleView; anything else is parsed into roleMap and drawn.
     */
    private fun afterLoadRoles(roleInfo: String) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(String::class.java)
            if (canDrop(arrayOf<Any?>(roleInfo), types, this, thunderProxy, false, 10945)) {
                dropVoid(arrayOf<Any?>(roleInfo), types, this, thunderProxy, false, 10945)
                return
            }
        }
        canTrace(10945)
        if (TextUtils.isEmpty(roleInfo)) {
            noRoleView!!.visibility = View.VISIBLE
            rolesContainer!!.visibility = View.GONE
        } else {
            // The TypeToken keeps the Map<String, Role> type argument, so Gson builds Role values
            // instead of plain maps.
            roleMap = JsonBundleUtils.getGson().fromJson<Map<String, Role>>(roleInfo, object : TypeToken<Map<String, Role>>() {
            }.type)
            if (roleMap!!.isEmpty()) {
                noRoleView!!.visibility = View.VISIBLE
                rolesContainer!!.visibility = View.GONE
            } else {
                noRoleView!!.visibility = View.GONE
                rolesContainer!!.visibility = View.VISIBLE
                showRoles()
            }
        }
    }

    /**
     * Rebuilds the whole list from roleMap, so calling it again replaces the earlier rows instead
     * of adding to them.
     */
    private fun showRoles() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10946)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10946)
                return
            }
        }
        canTrace(10946)
        rolesContainer!!.removeAllViews()
        val roles = ArrayList<Role>()
        // Map order is not relied on; the values are copied into a list and sorted on the next
        // line.
        for ((_, value) in roleMap!!) {
            roles.add(value)
        }
        roles.sortWith(Comparator<Role> { r1, r2 -> compareByNickname(r1,r2) })
        for (role in roles) {
            val convertView = layoutInflater.inflate(R.layout.xyq_role_list_item, rolesContainer, false)
            ImageLoader.getInstance().displayWebp(convertView.findViewById<View>(R.id.imageview_icon) as ImageView, role.icon_img)
            (convertView.findViewById<View>(R.id.txt_nick_name) as TextView).text = role.nickname
            val txtRoldId = convertView.findViewById<TextView>(R.id.txt_roleid)
            // Fake roles get an empty id line instead of an id.
            if (role.is_fake_role) {
                txtRoldId.text = ""
            } else {
                txtRoldId.text = "ID：" + role.roleid
            }
            (convertView.findViewById<View>(R.id.tv_grade) as TextView).text = role.grade.toString() + "级"
            if (shouldShowCheckIcon()) {
                val checkIconView = convertView.findViewById<View>(R.id.imageview_icon_check)
                // The check mark appears only on the row for the role that is currently logged in
                // on this same server.
                if (isCurrentRole(role)) {
                    checkIconView.visibility = View.VISIBLE
                } else {
                    checkIconView.visibility = View.GONE
                }
            }
            // The tag is the only link from a row back to its Role. chooseRoleFromView uses it as
            // a key into roleMap, so a row resolves only when its roleid equals that role's key in
            // role_info.
            convertView.tag = role.roleid
            convertView.setOnClickListener { view -> onRoleItemClicked(this@ChoseRoleActivity, view) }
            rolesContainer!!.addView(convertView)
            // Passing the container as root attaches the divider straight after the row, so rows
            // and dividers alternate.
            this.layoutInflater.inflate(R.layout.divider_line, rolesContainer)
        }
    }

    /**
     * Returns false when no role is logged in. Otherwise the stored currentRoleJson is parsed as a
     * LoginRole, and both the server id and the role id must match, so the same role id on another
     * server does not count.
     */
    private fun isCurrentRole(role: Role): Boolean {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(Role::class.java)
            if (canDrop(arrayOf<Any?>(role), types, this, thunderProxy, false, 10948)) {
                return drop(arrayOf<Any?>(role), types, this, thunderProxy, false, 10948) as Boolean
            }
        }
        canTrace(10948)

        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            return false
        }
        val loginRole = JsonBundleUtils.fromJson<LoginRole>(LoginInformation.getInstance().currentRoleJson, LoginRole::class.java)
        return loginRole.server.serverid == selectedServer!!.serverid && role.roleid == loginRole.role.roleid
    }

    /**
     * Looks up the views that the handlers write to and routes both clicks to onClick. It ends by
     * writing the server name, so selectedServer must already be set.
     */
    private fun initViews() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10942)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10942)
                return
            }
        }
        canTrace(10942)
        this.setupToolbar()
        this.rolesContainer = this.findViewById(R.id.layout_roles_container)
        this.noRoleView = this.findViewById(R.id.layout_no_role)
        this.changeServerView = this.findViewById(R.id.layout_change_server)
        this.changeServerView!!.setOnClickListener(this)
        this.findViewById<View>(R.id.btn_no_role_login).setOnClickListener(this)
        this.changeServerFlag = this.findViewById(R.id.tv_change_server_flag)

        this.updateServerName()
    }

    /**
     * Routes the two clicks registered in initViews: the no-role login button and the
     * change-server area.
     */
    override fun onClick(view: View) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(View::class.java)
            if (canDrop(arrayOf<Any?>(view), types, this, thunderProxy, false, 10952)) {
                dropVoid(arrayOf<Any?>(view), types, this, thunderProxy, false, 10952)
                return
            }
        }
        canTrace(10952)
        val vId = view.getId()
        if (vId == R.id.btn_no_role_login) {
            this.loginWithFakeRole()
        } else if (vId == R.id.layout_change_server) {
            ClickEvent.trackClick(view)
            this.onChangeServerClicked()
        }
    }

    /**
     * Asks the server to log in with a fake role, sending the server id only when a server is
     * selected. The response either names a server where the user already has a role or carries
     * role_info for a newly created role; a response with neither key changes nothing.
     */
    private fun loginWithFakeRole() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10953)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10953)
                return
            }
        }
        canTrace(10953)
        EventTracker.getInstance().trackEvent(findViewById<View>(R.id.btn_no_role_login), ClickEvent.NO_ROLE_LOGIN)
        val params = Bundle()
        if (this.selectedServer != null) params.putInt("obj_serverid", this.selectedServer!!.serverid)
        this.mProductFactory.networkClient.getApi("login.py?act=do_fake_role_login", UrlUtils.bundleToStringMap(params), object : BaseHttpCallback(context, true) {
            var callbackThunder: Thunder? = null

            override fun onSuccess(result: JSONObject) {
                if (callbackThunder != null) {
                    val types = arrayOf<Class<*>?>(JSONObject::class.java)
                    if (canDrop(arrayOf<Any?>(result), types, this, callbackThunder, false, 10934)) {
                        dropVoid(arrayOf<Any?>(result), types, this, callbackThunder, false, 10934)
                        return
                    }
                }
                canTrace(10934)
                if (result.has("has_role_serverid")) {
                    // The user already has a role elsewhere. The screen switches to that server,
                    // which reloads its role list, then removes the change-server hint and
                    // listener so it stays on that server.
                    val server = this@ChoseRoleActivity.mProductFactory.orderStore.getServer(result.optInt("has_role_serverid"), result.optString("server_name"))
                    this@ChoseRoleActivity.changeServer(server)
                    this@ChoseRoleActivity.changeServerFlag!!.visibility = View.GONE
                    this@ChoseRoleActivity.changeServerView!!.setOnClickListener(null)
                    DialogHelper.showMessageWithTitle(context, "少侠在其他服务器已有游戏角色,可直接登录", "我知道了")
                } else if (result.has("role_info")) {
                    try {
                        // Any exception while applying the new role, not only a JSON error, ends
                        // in the same toast.
                        this@ChoseRoleActivity.onFakeRoleCreated(result)
                    } catch (e: Exception) {
                        this@ChoseRoleActivity.showToast("获取角色数据错误")
                    }

                }
            }
        })
    }

    /**
     * Applies a fake-role response directly. selectedServer comes from serverid and server_name in
     * the response, and the list is drawn from its role_info without a second request, unlike
     * changeServer. Server changing is then switched off, as in the other response branch.
     */
    private fun onFakeRoleCreated(result: JSONObject) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(JSONObject::class.java)
            if (canDrop(arrayOf<Any?>(result), types, this, thunderProxy, false, 10954)) {
                dropVoid(arrayOf<Any?>(result), types, this, thunderProxy, false, 10954)
                return
            }
        }
        canTrace(10954)
        val roleInfo = result.optString("role_info")
        this.selectedServer = this.mProductFactory.orderStore.getServer(result.optInt("serverid"), result.optString("server_name"))
        this.updateServerName()
        this.afterLoadRoles(roleInfo)
        this.changeServerFlag!!.visibility = View.GONE
        this.changeServerView!!.setOnClickListener(null)
        DialogHelper.showMessageWithTitle(context, "藏宝阁为少侠创立了虚拟角色，您可以使用它直接登录", "我知道了")
    }

    /**
     * Receives the server picker result started by onChangeServerClicked with request code 0; any
     * other code, or a result other than OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java)
            if (canDrop(arrayOf<Any?>(requestCode, resultCode, data), types, this, thunderProxy, false, 10950)) {
                dropVoid(arrayOf<Any?>(requestCode, resultCode, data), types, this, thunderProxy, false, 10950)
                return
            }
        }
        canTrace(10950)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> try {
                    var server: Server? = null
                    // The extra's format depends on the product: a single Server JSON here,
                    // otherwise a JSON list of which only the first server is used.
                    if (this.mProductFactory.isXyq()) {
                        server = JsonBundleUtils.fromJson(data!!.getStringExtra("selected_servers"), Server::class.java)
                    } else {
                        val bundleSelectedServers = data!!.getExtras()!!
                        server = (JsonBundleUtils.parseList(
                            bundleSelectedServers.getString("selected_servers"),
                            Array<Server>::class.java
                        )[0]) as Server?
                    }
                    // A null server leaves the screen unchanged, because changeServer ignores
                    // null.
                    this.changeServer(server)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * If this screen came from the picker, finishing returns there. Otherwise a new picker opens
     * with the current server passed in and request code 0, and its result arrives in
     * onActivityResult.
     */
    private fun onChangeServerClicked() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10955)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10955)
                return
            }
        }
        canTrace(10955)
        this.trackChangeServer()
        if (fromServerSelect) {
            finish()
        } else {
            LoginFlow.startServerSelect(this.mProductFactory, this, null, this.selectedServer, 0)
        }
    }

    /**
     * Open so subclasses can record the change-server tap differently; it runs before the screen
     * finishes or opens the picker.
     */
    open fun trackChangeServer() {
        if (thunderProxy != null) {
            if (canDrop(arrayOf<Any?>(), null, this, thunderProxy, false, 10956)) {
                dropVoid(arrayOf<Any?>(), null, this, thunderProxy, false, 10956)
                return
            }
        }
        canTrace(10956)
        EventTracker.getInstance().trackEvent(changeServerView, ClickEvent.CHANGE_SERVER)
    }

    /**
     * Ignores null. Otherwise the old rows are cleared at once, so the previous server's roles are
     * not shown while the new list loads; then the name is updated and roles are requested for the
     * new server.
     */
    private fun changeServer(server: Server?) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(Server::class.java)
            if (canDrop(arrayOf<Any?>(server), types, this, thunderProxy, false, 10951)) {
                dropVoid(arrayOf<Any?>(server), types, this, thunderProxy, false, 10951)
                return
            }
        }
        canTrace(10951)
        if (server != null) {
            rolesContainer!!.removeAllViews()
            selectedServer = server
            updateServerName()
            requestRoles()
        }
    }

    /**
     * Open hook that sends the choose-role request for role on selectedServer, with
     * RoleSelectCallback receiving the response. Nothing is sent when no server is selected, but
     * WebViewHandler is still reset first.
     */
    open fun chooseRole(role: Role) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(Role::class.java)
            if (canDrop(arrayOf<Any?>(role), types, this, thunderProxy, false, 10949)) {
                dropVoid(arrayOf<Any?>(role), types, this, thunderProxy, false, 10949)
                return
            }
        }
        canTrace(10949)
        // WebViewHandler is reset before the choose-role request is sent.
        WebViewHandler.reset()
        val server = this.selectedServer
        if (server != null) {
            UserRoleApi.requestChooseRole(this.mProductFactory, server.serverid, role, responseHandler = RoleSelectCallback(role, this, context))
        }
    }

    /**
     * Resolves the tapped row to its Role through the row tag and roleMap. A missing roleMap, or a
     * tag with no matching key, throws inside the try; the error is printed and no role is chosen.
     */
    private fun chooseRoleFromView(view: View) {
        if (thunderProxy != null) {
            val types = arrayOf<Class<*>?>(View::class.java)
            if (canDrop(arrayOf<Any?>(view), types, this, thunderProxy, false, 10947)) {
                dropVoid(arrayOf<Any?>(view), types, this, thunderProxy, false, 10947)
                return
            }
        }
        canTrace(10947)
        try {
            this.chooseRole(this.roleMap!![view.tag]!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
