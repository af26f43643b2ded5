/*
 * Shows the game roles for the logged-in account and sends the chosen one to the server to finish
 * role login. The role list comes as JSON in the fragment arguments, written by launcher, or is
 * fetched through LoginApi when none was passed; renderRoles then builds one row per role. Tapping
 * a row goes through onRoleClick, which may show a limit dialog before selectRole posts the choice
 * with a LoginRoleCallback that stores the result in LoginInformation. A LoginFlow held weakly in
 * the companion, set by launcher and cleared in onDestroy, is asked to start area selection when
 * the list is empty or the select-area button is clicked.
 */
package com.netease.xyqcbg.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.databinding.XyqActivityChoseUserRoleBinding
import com.netease.cbg.databinding.XyqRoleListItemBinding
import com.netease.cbg.helper.TimeCardViewHolder
import com.netease.cbg.http.cbgapi.LoginApi
import com.netease.cbg.http.cbgapi.UserRoleApi
import com.netease.cbg.models.Server
import app.webview4.WebViewHandler
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.LoginRole
import com.netease.xyqcbg.model.Role
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.LoginFlow
import account.login.LoginManager
import app.setting.GuideSetting
import java.lang.ref.WeakReference
import org.json.JSONObject

class ChoseRecentlyUserLoginRoleFragment : BaseReceiverFragment() {

    private lateinit var binding: XyqActivityChoseUserRoleBinding
    /**
     * Filled once in onCreate from the arguments; if it stays empty, onViewCreated loads the roles
     * from the network instead.
     */
    private val roles = ArrayList<Role>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reqJson = requireArguments().getString(KEY_ROLE_LIST)
        roles.clear()
        // A missing or empty string leaves roles empty, which sends onViewCreated to loadRoles.
        reqJson?.takeIf(String::isNotEmpty)
            ?.let { roles += JsonBundleUtils.parseList(it, Array<Role>::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = XyqActivityChoseUserRoleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toolbar
        setupToolbar()
        setTitle("选择角色")
        setDisplayHomeAsUpEnabled(true)
        // content view
        binding.btnSelectArea.setOnClickListener(::onCloseClick)

        if (roles.isNotEmpty()) {
            renderRoles(roles)
        } else {
            loadRoles()
        }
    }

    private fun loadRoles() {
        // renderRoles is the success callback and a toast is the failure path; setReloadView binds
        // the request to the reload layout in this fragment.
        LoginApi.getRoleList(this.requireContext(), mProductFactory, ::renderRoles, { showToast("获取角色数据错误") })
            .setReloadView(this, findViewById(R.id.layout_reload_view))
    }

    private fun renderRoles(list: List<Role>) {
        binding.btnSelectArea.visibility = View.VISIBLE
        binding.layoutRoleList.removeAllViews()
        // With no roles, control goes back to the LoginFlow for area selection and the host
        // activity closes, so this screen is never left showing an empty list.
        if (list.isEmpty()) {
            binding.tvAccountName.visibility = View.GONE
            loginRunnerRef?.get()?.startAreaSelect()
            activity?.finish()
            return
        }
        binding.tvAccountName.visibility = View.VISIBLE
        binding.tvAccountName.text = LoginInformation.getCurrentDisplayName()
        // Rows follow sort_index on a sorted copy, e.g. indexes 3, 1, 2 are shown as 1, 2, 3, and
        // the passed list is not reordered.
        for (role in list.sortedBy { it.sort_index }) {
            val item = XyqRoleListItemBinding.inflate(layoutInflater, binding.layoutRoleList, false)
            ImageLoader.getInstance().displayWebp(item.ivRoleIcon, role.icon_img)
            item.tvNickname.text = role.nickname
            // Fake roles get a blank server line; otherwise roleid 1001 in area A, server S reads
            // "ID：1001 A-S".
            item.tvServerInfo.text = if (!role.is_fake_role) "ID：${role.roleid} ${role.area_name}-${role.server_name}" else ""
            item.tvGrade.text = "${role.grade}级"
            item.root.setOnClickListener { onRoleClick(this, role, it) }
            binding.layoutRoleList.addView(item.root)
        }
    }

    /**
     * Keeps a strong reference to the fragment until the request finishes, so its callbacks can
     * reach loadRoles and mProductFactory.
     */
    private class LoginRoleCallback(
        private val role: Role,
        private val fragment: ChoseRecentlyUserLoginRoleFragment,
        context: Context?
    ) : BaseHttpCallback(context, true) {
        override fun onErrorWithoutIntercepted(errmsg: JSONObject?) {
            // An error_type of 1 reloads the role list, and the base error handling still runs
            // afterwards.
            if (errmsg?.optInt("error_type") == 1) {
                fragment.loadRoles()
            }
            super.onErrorWithoutIntercepted(errmsg)
        }

        override fun onSuccess(result: JSONObject) {
            val roleData = JsonBundleUtils.fromJson(result.optString("role_data"), Role::class.java)
            // Only hostnum is taken from role_data; every other field stays as on the clicked
            // role.
            role.hostnum = roleData.hostnum
            val serverAreaList = fragment.mProductFactory.getServerAreaList()
            // If the area list lacks the role's server, a minimal Server is built from the role's
            // own fields, so LoginRole always gets a server.
            val server = serverAreaList.findServerInArea(role.areaid, role.serverid)
                ?: Server().also {
                    it.serverid = role.serverid
                    it.server_name = role.server_name
                    it.areaid = role.areaid
                    it.area_name = role.area_name
                }
            LoginInformation.getInstance().selectRole(
                context, result.optString("role_login_id"),
                LoginRole(role, server)
                    .setUrs(LoginInformation.getInstance().displayName)
                    .setLoginAccount(LoginManager.getInstance().getLoginToken(context))
            )
            // The kindids from the response are stored only after the role has been selected in
            // LoginInformation.
            fragment.mProductFactory.getServerInfoStore().kindIds.setValue(result.optString("kindids"))
            UrsLoginManager.logAppUse()
            TimeCardViewHolder.setEnabled(true)
        }
    }

    companion object {
        private const val KEY_ROLE_LIST = "key_role_list"
        /**
         * Kept in the companion so launcher can hand over the flow before the fragment exists; the
         * weak reference keeps this class from holding the flow alive.
         */
        private var loginRunnerRef: WeakReference<LoginFlow>? = null

        private fun onRoleClick(fragment: ChoseRecentlyUserLoginRoleFragment, role: Role, view: View) {
            val recentRoleList = fragment.mProductFactory.getServerInfoStore().getLoginRoles(fragment.requireActivity())
            // The dialog appears only while the reminder is unmarked and 20 or more recent roles
            // are stored, e.g. 19 selects at once and 20 asks first; both dialog callbacks still
            // select the role.
            if (!GuideSetting.getInstance().isNotifyRoleLimit.isMarked() && recentRoleList.size >= 20) {
                DialogHelper.showDialogWithButtons(
                    fragment.context, "选择记录达到上限，将为您保留最近使用的20条角色记录",
                    "不再提醒", "好的",
                    { dialog, which -> onLimitConfirm(fragment, role, dialog, which) },
                    { dialog, which -> onLimitCancel(fragment, role, dialog, which) }
                )
            } else {
                fragment.selectRole(role)
            }
        }

        private fun onLimitConfirm(fragment: ChoseRecentlyUserLoginRoleFragment, role: Role, dialog: DialogInterface?, which: Int) {
            fragment.selectRole(role)
            // Marking the setting stops the limit dialog from appearing on later clicks.
            GuideSetting.getInstance().isNotifyRoleLimit.mark()
        }

        private fun onLimitCancel(fragment: ChoseRecentlyUserLoginRoleFragment, role: Role, dialog: DialogInterface?, which: Int) {
            fragment.selectRole(role)
        }

        private fun onCloseClick(view: View) {
            loginRunnerRef?.get()?.startAreaSelect()
        }

        /**
         * The role list is serialized to JSON under KEY_ROLE_LIST and read back in onCreate; the
         * host activity returns its result under requestCode.
         */
        fun launcher(activity: Activity, loginRunner: LoginFlow, roleList: List<Role>, requestCode: Int) {
            loginRunnerRef = WeakReference(loginRunner)
            val activityArgs = Bundle().also {
                it.putString(KEY_ROLE_LIST, JsonBundleUtils.toJson(roleList))
            }
            ContainerActivity.showFragmentForResult(
                activity, ChoseRecentlyUserLoginRoleFragment::class.java, activityArgs, requestCode
            )
        }
    }

    override fun setupActions(actions: MutableList<String>?) {
        // The only action subscribed to is the login-invalid broadcast.
        actions?.run { add(ActionBroadcasts.loginStatusInvalidAction) }
    }

    override fun onActionReceived(action: String?, intent: Intent?) {
        // Any received action closes the host activity with RESULT_OK.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        loginRunnerRef = null
    }

    private fun selectRole(role: Role) {
        // Web view state is reset before the choose-role request is sent.
        WebViewHandler.reset()
        val api = UserRoleApi
        api.requestChooseRole(mProductFactory, role.serverid, role, null, LoginRoleCallback(role, this, context))
    }
}
