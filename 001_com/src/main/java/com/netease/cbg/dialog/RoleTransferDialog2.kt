/*
 * Guides a buyer through moving a game role between iOS and Android before buying an equip. The
 * first dialog explains the platform situation, lets the buyer log into another account, or, for a
 * transfer fee, asks the server for the buyer's roles. That role list feeds a nested choose
 * dialog, which renders selectable rows, writes the picked role into the outer selectedRole and
 * opens an H5 transfer page for a result. Calls must run in order: create builds and shows the
 * dialog, onCreate binds views, the transfer button triggers loadRoles, and only a successful
 * response replaces the first dialog with the second.
 */
package com.netease.cbg.dialog

import account.login.LoginManager
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import app.util2.ColorParser
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.DialogOrderRoleTransferBinding
import com.netease.cbg.databinding.DialogRoleTransferChooseBinding
import com.netease.cbg.databinding.DividerLineMarginBinding
import com.netease.cbg.databinding.ItemRoleTransferBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Role
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import ext.dpToPx
import login.LoginListener
import org.json.JSONObject

/**
 * The transfer fee is formatted with MoneyFormatter.formatCents in both dialogs, and
 * hasRoleInOtherPlatform picks between the two notice texts.
 */
class RoleTransferDialog2(
    val activity: CbgBaseActivity,
    private val equip: Equip,
    private val transferFee: Long,
    private val hasRoleInOtherPlatform: Boolean
) : BaseDialog(activity) {
    private lateinit var binding: DialogOrderRoleTransferBinding
    /**
     * Only the nested choose dialog writes this: it is set to the default or tapped row and
     * cleared when a checked row is tapped again. It lives on the outer dialog, so it keeps its
     * value after both dialogs are dismissed.
     */
    var selectedRole: Role? = null
        private set

    companion object {
        fun create(
            activity: CbgBaseActivity,
            equip: Equip,
            transferRule: JSONObject,
            hasRoleInOtherPlatform: Boolean
        ): RoleTransferDialog2 {
            // optLong yields 0 when hand_fee is missing or not a number, so the fee labels would
            // then show a zero amount.
            val handFee = transferRule.optLong("hand_fee")
            // The dialog is shown before it is returned, so callers always receive an instance
            // that is already visible.
            return RoleTransferDialog2(activity, equip, handFee, hasRoleInOtherPlatform).apply {
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_role_transfer)
        
        // Binding must follow setContentView, because findViewById needs the inflated layout; both
        // calls below use the lateinit binding and would throw if run earlier.
        binding = DialogOrderRoleTransferBinding.bind(findViewById<View>(R.id.container_order_role_transfer))
        
        bindClickListeners()
        updateTexts()
    }

    private fun updateTexts() {
        // platform_type 1 is iOS, 2 is Android; currentPlatform is the other platform
        val (currentPlatform, newPlatform) = when (equip.platform_type) {
            1 -> "Android" to "iOS"
            2 -> "iOS" to "Android"
            else -> "" to ""
        }

        // Any platform_type other than 1 or 2 yields empty names, so the notice sentences would
        // show blank platform words. When the other platform already has a role, the first option
        // is hidden and the switch-account label loses its number prefix.
        if (hasRoleInOtherPlatform) {
            binding.tvNotice.text = "注意：您的账号下在 $currentPlatform 系统已有一个角色，选择转移后将会覆盖该角色。"
            binding.tvRoleStatus.text = "您当前iOS和Android均已有角色"
            binding.layoutFirstOption.visibility = View.GONE
            binding.tvSwitchAccount.text = "换个账号购买"
        } else {
            binding.tvNotice.text = "注意：转移后，在 iOS 与 Android 系统将各有一个角色"
            binding.tvRoleStatus.text = "您当前${newPlatform}系统已有角色，且新角色也为${newPlatform}系统"
            binding.layoutFirstOption.visibility = View.VISIBLE
            binding.tvSwitchAccount.text = "2.换个账号购买"
        }

        // The button text shows the same formatted fee in both branches.
        binding.btnTransferRole.text = "系统转移其中一个角色（${MoneyFormatter.formatCents(transferFee)}元）"
    }

    private fun bindClickListeners() {
        binding.layoutSwitchAccount.setOnClickListener {
            // Only a successful login acts: the host activity is finished with RESULT_CANCELED
            // plus a reload flag, so the caller can tell this case apart from a plain cancel and
            // reload the equip.
            LoginManager.loginWithOptions(activity, object : LoginListener() {
                override fun onLoginSuccess() {
                    val intent = Intent()
                    intent.putExtra("key_reload_equip_info", true)
                    activity.setResult(Activity.RESULT_CANCELED, intent)
                    activity.finish()
                }
            })
        }

        binding.btnHelp.setOnClickListener {
            // The guide address comes from the current product's config and is opened in the web
            // navigator.
            WebNavigator.open(
                activity,
                activity.currentProduct.productConfig.roleTransferGuide.value()
            )
        }

        binding.btnTransferRole.setOnClickListener {
            loadRoles()
        }
    }

    private fun loadRoles() {
        // The server and order identify which equip the roles are fetched for.
        val params = HashMap<String, String>()
        params["serverid"] = equip.serverid.toString()
        params["ordersn"] = equip.game_ordersn.toString()
        activity.currentProduct.networkClient.getApi("cgi/api/get_roles_and_cur_role_for_transform",
            params, object : BaseHttpCallback(activity, true) {
                override fun onSuccess(result: JSONObject) {
                    // A response without a result array returns silently and leaves this dialog
                    // open with no choose dialog.
                    val array = result.optJSONArray("result") ?: return
                    val roleList: List<Role> =
                        JsonBundleUtils.parseList(array.toString(), Array<Role>::class.java)
                    // The choose dialog is shown before this one is dismissed; being an inner
                    // class, it can write selectedRole on this instance.
                    RoleChooseDialog(activity, roleList, equip, transferFee).show()
                    dismiss()
                }
            })
    }

    /**
     * Receives the fetched roles and the same equip and fee, and handles selection and the jump to
     * the transfer page.
     */
    private inner class RoleChooseDialog(
        private val activity: CbgBaseActivity,
        private val roleList: List<Role>,
        private val equip: Equip,
        private val transferFee: Long
    ) : BaseDialog(activity) {
        private lateinit var binding: DialogRoleTransferChooseBinding

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_role_transfer_choose)
            
            binding = DialogRoleTransferChooseBinding.bind(findViewById<View>(R.id.container_role_transfer_choose))

            setupViews()
        }

        /**
         * The target is always the platform opposite the equip's: platform 1 maps to Android with
         * type 2, and an unknown type maps to -1, which matches no role, so the cover tip stays
         * hidden.
         */
        private fun setupViews() {
            // The role is transferred to the platform other than the equip's
            val (targetPlatform, targetPlatformType) = when (equip.platform_type) {
                1 -> "Android" to 2
                2 -> "iOS" to 1
                else -> "" to -1
            }

            binding.tvTransferFee.text = "（需${MoneyFormatter.formatCents(transferFee)}元转移费）"

            val alertBgDrawable = GradientDrawable()
            // A 1 dp semi-transparent yellow stroke and a faint fill of the same colour form the
            // warning box behind the cover tip.
            alertBgDrawable.setStroke(1.dpToPx(), ColorParser.parseColor("rgba(255, 207, 74, 0.5)"))
            alertBgDrawable.setColor(ColorParser.parseColor("rgba(255, 207, 74, 0.06)"))
            binding.tvCoverTip.background = alertBgDrawable
            // 检查是否有与目标平台相同的角色
            val conflictRole = roleList.find {
                // find returns only the first role on the target platform, so the tip names one
                // role even if several match.
                it.platform_type == targetPlatformType
            }

            // For example, an equip on platform 1 with a fetched role on platform 2 shows the tip
            // naming that role's nickname and level, as the role to be overwritten.
            if (conflictRole != null) {
                binding.tvCoverTip.visibility = View.VISIBLE
                val roleLevel = conflictRole.user_level_desc
                binding.tvCoverTip.text = "提示：转移角色后，将覆盖${targetPlatform}系统原已有角色【${conflictRole.nickname}｜${roleLevel}】"
            } else {
                binding.tvCoverTip.visibility = View.GONE
            }

            // build role list
            renderRoleList()

            binding.btnTransfer.text = "转移到 $targetPlatform 系统"
            // A tap with no selected role does nothing, and the dialog stays open.
            binding.btnTransfer.setOnClickListener {
                selectedRole?.let {
                    val dataBuilder =
                        ProductContext.getDefaultFactory().config().h5AppPathConfig.roleTransformPage().newBuilder()
                            .setShowTitleBar(false).addParam("ordersn", equip.game_ordersn)
                    // A role that is not the current payment role sends its roleid and transfer
                    // flags; the payment role instead sends only the server id alongside the
                    // order.
                    if (!it.is_want_to_buy) {
                        dataBuilder.addParam("transformType", "1")
                        dataBuilder.addParam("fromPreViewOrder", "1")
                        dataBuilder.addParam("roleid", it.roleid)
                    } else {
                        dataBuilder.addParam("serverId", equip.serverid.toString())
                    }
                    // The page is started with request code 12819, so the host activity's result
                    // handling receives its outcome, and this dialog closes immediately.
                    dataBuilder.startForResult(activity, 12819)
                    dismiss()
                }
            }
        }

        private fun renderRoleList() {
            // Clearing first keeps a repeated render from stacking duplicate rows.
            binding.layoutRoleList.removeAllViews()
            // Every row's click handler reads this list, so a click can uncheck all rows,
            // including rows added after the handler was set.
            val itemBindingList = mutableListOf<ItemRoleTransferBinding>()

            // Logic: Default selection priority:
            // 1. First enabled role that is not the current payment role (is_want_to_buy == false)
            // 2. If none, first enabled current payment role (is_want_to_buy == true)
            val defaultSelection = roleList.find { !it.is_want_to_buy && !it.disabled }
                ?: roleList.find { it.is_want_to_buy && !it.disabled }

            // Sort roles: current payment role first, then the other roles
            val sortedRoleList = roleList
                .sortedWith(Comparator { o1, o2 ->
                    compareValues(!o1.is_want_to_buy, !o2.is_want_to_buy)
                })
                .filter {
                    // sortedWith is stable, so each group keeps the server's order. Only roles on
                    // the equip's own platform are rendered, so a default picked from the full
                    // list may not appear, and then selectedRole keeps its previous value.
                    it.platform_type == equip.platform_type
                }

            sortedRoleList.forEachIndexed { index, role ->
                val itemBinding = ItemRoleTransferBinding.inflate(layoutInflater, binding.layoutRoleList, false)

                ImageLoader.getInstance().displayImage(itemBinding.ivIcon, role.icon)
                itemBinding.tvNickname.text = role.nickname
                itemBinding.tvLevel.text = "| ${role.user_level_desc}"
                itemBinding.tvServer.text = AttrsParser.formatCurrentTip(role.area_name, role.server_name)
                itemBinding.tvRoleTag.text = if (role.is_want_to_buy) "当前支付角色" else "已有角色"

                // Equality here goes through Role's equals, and the first render marks the default
                // row checked and stores it.
                if (defaultSelection == role) {
                    selectedRole = role
                    itemBinding.ivCheck.setImageResource(R.drawable.icon_check_red)
                    itemBinding.ivCheck.isSelected = true
                }

                // A row with an unknown platform type hides its icon.
                if (1 == role.platform_type) {
                    itemBinding.ivPlatform.setImageResource(R.drawable.ic_ios)
                } else if (2 == role.platform_type) {
                    itemBinding.ivPlatform.setImageResource(R.drawable.ic_android)
                } else {
                    itemBinding.ivPlatform.visibility = View.GONE
                }

                if (role.disabled) {
                    itemBinding.root.alpha = 0.6f
                    // Reasons of 8 or more characters are cut to 7 plus an ellipsis: a
                    // 10-character reason shows its first 7, while a 7-character one shows in
                    // full.
                    if (role.disabled_reason.length >= 8) {
                        itemBinding.tvDisabledReason.text = role.disabled_reason.substring(0, 7) + "..."
                    } else {
                        itemBinding.tvDisabledReason.text = role.disabled_reason
                    }
                    itemBinding.tvDisabledReason.visibility = View.VISIBLE
                    // Disabled rows hide the check mark and get no click listener, so they can
                    // never be selected.
                    itemBinding.ivCheck.visibility = View.GONE
                } else {
                    itemBinding.root.alpha = 1.0f
                    itemBinding.tvDisabledReason.visibility = View.GONE
                    itemBinding.ivCheck.visibility = View.VISIBLE

                    itemBinding.root.setOnClickListener {
                        // Tapping an unchecked row makes it the only checked row, and tapping the
                        // checked row unchecks it, leaving no selection.
                        if (!itemBinding.ivCheck.isSelected) {
                            selectedRole = role
                            // Every row, this one included, is reset before this row is
                            // re-checked, so at most one row stays checked.
                            itemBindingList.forEach {
                                it.ivCheck.isSelected = false
                                it.ivCheck.setImageResource(R.drawable.icon_check_default)
                            }
                            itemBinding.ivCheck.setImageResource(R.drawable.icon_check_red)
                            itemBinding.ivCheck.isSelected = true
                        } else {
                            selectedRole = null
                            itemBinding.ivCheck.isSelected = false
                            itemBinding.ivCheck.setImageResource(R.drawable.icon_check_default)
                        }
                    }
                }

                itemBindingList.add(itemBinding)
                binding.layoutRoleList.addView(itemBinding.root)

                // Dividers go only between rows: three roles give two dividers, and one role gives
                // none.
                if (index < sortedRoleList.size - 1) {
                    DividerLineMarginBinding.inflate(layoutInflater, binding.layoutRoleList, true)
                }
            }
        }
    }
}
