/*
 * Shows one game role in a present order: its login-channel icon, its name and its id. Callers
 * build it with create, which inflates the layout and wraps the binding, and then call bindRole
 * for each role. For the "netease" channel, bindRole shows a bundled drawable. For any other
 * channel, it shows the icon URL from ThirdLoginHelper's channel config, or hides the icon when
 * there is none. Both methods first check the static thunder and hand the call to ThunderUtil when
 * canDrop accepts it.
 */
package com.netease.cbg.product.yjwujian

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.databinding.ItemYjwujianPresentOrderRoleInfoBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Role
import com.netease.cbg.module.login.third.ThirdLoginHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader

class YjWuJianPresentOrderRoleInfoViewHolder(private val binding: ItemYjwujianPresentOrderRoleInfoBinding) :
    AbsViewHolder(binding.root) {

    fun bindRole(role: Role) {
        thunder?.run {
            if (ThunderUtil.canDrop(
                    arrayOf(role),
                    arrayOf(Role::class.java),
                    this@YjWuJianPresentOrderRoleInfoViewHolder,
                    thunder,
                    false,
                    10606
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(role),
                    arrayOf(Role::class.java),
                    this@YjWuJianPresentOrderRoleInfoViewHolder,
                    thunder,
                    false,
                    10606
                )
                return
            }
        }
        ThunderUtil.canTrace(10606)
        // The icon is made visible first because an earlier bind of this reused holder may have
        // hidden it.
        binding.ivChannelIcon.visibility = View.VISIBLE
        if (role.thirdLoginChannel == "netease") {
            ImageLoader.getInstance().displayResource(binding.ivChannelIcon, R.drawable.icon_netease_logo)
        } else{
            // A missing channel config and a missing icon URL both become an empty string, and in
            // either case the icon is hidden.
            val logo = ThirdLoginHelper.findLoginChannelConfig(role.thirdLoginChannel)?.loginChannelIconUrl?:""
            if (logo.isEmpty()){
                binding.ivChannelIcon.visibility = View.GONE
            }else{
                ImageLoader.getInstance().displayWebp(binding.ivChannelIcon, logo)
            }
        }
        binding.tvRoleName.text = "角色名称：${role.nickname}"
        binding.tvRoleId.text = "角色ID：${role.roleid}"
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Inflates the role row without attaching it to parent. Unless ThunderUtil drops the call,
         * the holder is returned unbound.
         */
        fun create(context: Context, parent: ViewGroup): YjWuJianPresentOrderRoleInfoViewHolder {

            thunder?.run {
                if (ThunderUtil.canDrop(
                        arrayOf(context, parent),
                        arrayOf(Context::class.java, ViewGroup::class.java),
                        this@Companion,
                        thunder,
                        false,
                        10650
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf(context, parent),
                        arrayOf(Context::class.java, ViewGroup::class.java),
                        this@Companion,
                        thunder,
                        false,
                        10650
                    ) as YjWuJianPresentOrderRoleInfoViewHolder
                }
            }
            ThunderUtil.canTrace(10650)
            val binding = ItemYjwujianPresentOrderRoleInfoBinding.inflate(LayoutInflater.from(context), parent, false)
            return YjWuJianPresentOrderRoleInfoViewHolder(binding)
        }

    }
}
