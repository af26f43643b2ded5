/*
 * Opens the detail page of an equip, choosing the page by the product factory that matches the
 * equip's product. The thunder field can take the call over first: canDrop decides, dropVoid runs
 * instead, and the method returns without launching anything.
 */
package com.netease.cbg.compat

import account.login.EquipHelper
import android.content.Context
import android.os.Bundle
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.statis.action.ScanAction

/**
 *
 * @Description:    根据不同的产品跳转到不同的页面
 */
object EquipLauncher {

    // 非空时可拦截本类方法的执行
    @JvmField
    var thunder: Thunder? = null
     /**
      * 仅用来多产品兼容，不放其他逻辑
      */
     fun openEquip(context: Context, equip: Equip, scanAction: ScanAction?, bundle: Bundle?) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, Equip::class.java, ScanAction::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, equip, scanAction, bundle), classes, this, currentThunder, false, 5330)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, equip, scanAction, bundle), classes, this, thunder, false, 5330)
                return
            }
        }
        ThunderUtil.canTrace(5330)
         // When no factory exists for equip.product, the default factory decides the branch, so an
         // unmatched product still opens a page.
         val productFactory = ProductFactory.getOrCreateFactory(equip.product) ?: ProductFactory.getDefaultFactory()
         // Xyq products go through EquipHelper, and the other branch uses EquipInfoActivity; both
         // receive the same four arguments unchanged.
         if (productFactory.isXyq) {
             EquipHelper.startEquipDetail(context, equip, scanAction, bundle)
         } else {
             EquipInfoActivity.showEquip(context, equip, scanAction, bundle)
         }
     }
}
