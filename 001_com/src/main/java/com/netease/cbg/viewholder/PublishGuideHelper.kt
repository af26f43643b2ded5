/*
 * Sends a tap on the publish entry to one of several publish flows, chosen from product
 * configuration and a first-click setting. Three checks need an AppCompatActivity, a default
 * factory and the normal channel type. In that order they are the V2 sale dialog, a configured
 * jump URL and the my-equip screen, and the first one that matches returns. If none applies, a
 * user who has clicked before goes straight to the inner publish action. A first-time user sees
 * the guide web page instead, and the flag is then cleared.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.dialog.PublishEquipDialog
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.WebNavigator
import com.netease.xyqcbg.model.ActionEvent

object PublishGuideHelper {
    @JvmField
    var thunder: Thunder? = null

    fun showPublishEntry(context: Context) {
        // When thunder is set and ThunderUtil.canDrop accepts this call, ThunderUtil.dropVoid
        // handles it and the rest of the body is skipped.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 5087)) {
            ThunderUtil.dropVoid(arrayOf<Any>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 5087)
            return
        }
        ThunderUtil.canTrace(5087)
        val defaultFactory = ProductFactory.getDefaultFactory()
        // If any of these conditions fails, or none of the three configured branches returns,
        // control falls through to the first-click logic below.
        if (context is AppCompatActivity && defaultFactory != null && ChannelConfig.getInstance().isNormalType) {
            if (defaultFactory.productConfig.publishTabSaleEntranceV2.datas.isNotEmpty() &&
                defaultFactory.productConfig.mainTabPublishGroup.publishV2.isOpen()) {
                BikeHelper.sendEmpty("bike_dismiss_tips_key")
                PublishEquipDialog.show(context, defaultFactory)
                return
            }
            val d2 = defaultFactory.productConfig.publishJumpUrl.value()
            if (d2.isNotEmpty()) {
                // 按配置的链接跳转
                UrlActionRouter.getInstance().dispatchEvent(context, ActionEvent(d2))
                return
            }
            if (defaultFactory.productConfig.publishGotoMyEquipConfig.isGotoMyEquip.isOpen()) {
                MyEquipActivity.start(context, true)
                return
            }
        }

        // The flag is true only until the guide page below has been opened once, so every later
        // tap takes this inner-action branch.
        if (!AppSettings.getInstance().isFirstClickPublish.isTrue()) {
            UrlActionRouter.getInstance().dispatchEvent(context, ActionEvent("inner-action://publish_equips?old_process=1"))
            return
        }
        val url = EquipUtil.getProductResource("www/publish.html", null)
        val data = Bundle()
        if (ProductFactory.getDefaultFactory() != null) {
            data.putBoolean("key_param_show_message_menu", true)
        }
        WebNavigator.openWebPage(context, url, "发布攻略", data)
        // The flag is cleared after the page is opened, so the guide shows only once.
        AppSettings.getInstance().isFirstClickPublish.setFalse()

    }
}
