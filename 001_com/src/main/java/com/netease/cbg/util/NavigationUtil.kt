/*
 * Opens the appointed, bargain and settings screens, choosing one of two Activity classes for each
 * by productFactory.isXyq. Each method first lets the thunder field take over the call, and does
 * nothing when the context is null.
 */
package com.netease.cbg.util

import android.content.Context
import android.content.Intent
import com.netease.cbg.activities.AppointedToMeActivity
import com.netease.cbg.activities.MyBargainActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.activities.AppointedActivity
import com.netease.xyqcbg.activities.BargainRecordActivity
import com.netease.xyqcbg.activities.SettingActivity

object NavigationUtil {
    @JvmStatic
    fun openAppointedPage(context: Context?, productFactory: ProductFactory) {
        // If thunder is set and canDrop accepts the call, dropVoid runs in place of the body and
        // the method returns without starting any Activity.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory), cs, null, thunder, true, 7734)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, productFactory), cs, null, thunder, true, 7734)
                return
            }
        }
        ThunderUtil.canTrace(7734)
        // isXyq picks the com.netease.xyqcbg Activity; otherwise the com.netease.cbg one is
        // started.
        if (productFactory.isXyq) {
            // A null context is not an error here, because the call simply starts nothing.
            if (context != null) {
                context.startActivity(Intent(context, AppointedActivity::class.java))
            }
        } else {
            if (context != null) {
                context.startActivity(Intent(context, AppointedToMeActivity::class.java))
            }
        }
    }

    /**
     * 打开我的还价页面
     */
    @JvmStatic
    fun openBargainPage(context: Context?, productFactory: ProductFactory) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory), cs, null, thunder, true, 7733)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, productFactory), cs, null, thunder, true, 7733)
                return
            }
        }
        ThunderUtil.canTrace(7733)
        // This uses the same split as openAppointedPage: BargainRecordActivity when isXyq is true,
        // and MyBargainActivity otherwise.
        if (productFactory.isXyq) {
            if (context != null) {
                context.startActivity(Intent(context, BargainRecordActivity::class.java))
            }
        } else {
            if (context != null) {
                context.startActivity(Intent(context, MyBargainActivity::class.java))
            }
        }
    }

    /**打开设置页面 */
    @JvmStatic
    fun openSettingPage(context: Context?, productFactory: ProductFactory) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory), cs, null, thunder, true, 7732)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, productFactory), cs, null, thunder, true, 7732)
                return
            }
        }
        ThunderUtil.canTrace(7732)
        // Both branches start a class named SettingActivity, told apart only by package. The
        // import refers to the xyqcbg one, so the else branch must keep its fully qualified name.
        if (productFactory.isXyq) {
            if (context != null) {
                context.startActivity(Intent(context, SettingActivity::class.java))
            }
        } else {
            if (context != null) {
                context.startActivity(Intent(context, com.netease.cbg.activities.SettingActivity::class.java))
            }
        }
    }

    // kylin 拦截入口，非空时可替换方法实现
    @JvmField
    var thunder: Thunder? = null
}
