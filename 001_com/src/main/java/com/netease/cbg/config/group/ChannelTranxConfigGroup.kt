/*
 * Decides whether the transaction detail page may be opened, based on the game channel and the
 * device brand, and supplies that page's URL. isTranxDetailAllowed combines the channel flag with
 * allow_jump_tranx_detail, brand_list and only_for_brand. getTranxDetailUrl takes tranxDomain from
 * the global tranx config group in GlobalManualCenterConfig. Both methods first let the
 * companion's thunder supply the result through ThunderUtil.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.utils.AppUtils
import java.util.Locale

class ChannelTranxConfigGroup(configSource: ConfigSource) :
    ConfigGroup("channel_tranx_config", configSource) {

    /**
     * Returns false outside game channels or when allow_jump_tranx_detail is off. With a non-empty
     * brand list, it returns true when the list holds "*" or the device brand as is, lowercased or
     * uppercased; for example, brand "Vivo" matches an entry "vivo". With an empty list on the
     * vivo channel, it returns true when only_for_brand is false, or when it is true and EquipUtil
     * reports the brand "vivo".
     */
    fun isTranxDetailAllowed(): Boolean {

        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 381)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 381) as Boolean
        } else {
            ThunderUtil.canTrace(381)
            if(!ChannelConfig.getInstance().isGameChannel){
                return false
            }
            if (this.allowJumpTranxDetail.isTrue()) {
                val itemList = brandList.getDatas()
                if (itemList.isNotEmpty()) {
                    // 品牌判断以哪个实际品牌做判断
                    if (brandList.contains("*") || brandList.contains(AppUtils.getDeviceBrand())
                        || brandList.contains(AppUtils.getDeviceBrand()
                            .lowercase(Locale.ROOT))
                        || brandList.contains(AppUtils.getDeviceBrand()
                            .uppercase(Locale.ROOT))
                    ) {
                        return true
                    }
                } else if (brandList.getDatas().isEmpty() && "vivo" == ChannelConfig.getInstance().channel) {
                    // 品牌列表为空：vivo 渠道按 only_for_brand 控制
                    if (onlyForBrand.isTrue() && EquipUtil.getDeviceBrand() == "vivo" || onlyForBrand.isFalse()) {
                        return true
                    }
                }
            }
            return false
        }
    }

    fun getTranxDetailUrl(): String {

        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 380)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 380) as String
        } else {
            ThunderUtil.canTrace(380)
            val item = GlobalManualCenterConfig.getInstance().tranxConfigGroup
            // Returns an empty string when the global tranx group or its domain is null.
            return item?.tranxDomain ?: ""
        }
    }


    private val allowJumpTranxDetail = BooleanConfigItem("allow_jump_tranx_detail", this)
    private val onlyForBrand = BooleanConfigItem("only_for_brand", this)
    private val brandList = ListConfigItem("brand_list", this, ListConfigItem.STRING_PARSER)

    companion object{


        @JvmField
        var thunder: Thunder? = null

    }
}
