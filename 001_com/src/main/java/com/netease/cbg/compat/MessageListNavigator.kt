/*
 * Starts the counter-offer message list for a product, picking one of two activities by
 * productFactory.isXyq. The thunder check runs before any Intent is built, so an intercepted call
 * starts nothing.
 */
package com.netease.cbg.compat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.netease.cbg.activities.MessageListActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.activities.MessageListActivity as XyqMessageListActivity

/**
 *
 * @Description:    产品兼容消息导航
 */
object MessageListNavigator {

    // 非空时可拦截本类方法的执行
    @JvmField
    var thunder: Thunder? = null
    /**
     * 多产品兼容
     */
    fun openMessageList(activity: Activity?,
                        productFactory: ProductFactory) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val classes = arrayOf<Class<*>>(Activity::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, productFactory), classes, this, currentThunder, false, 5345)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, productFactory), classes, this, thunder, false, 5345)
                return
            }
        }
        ThunderUtil.canTrace(5345)
        // The xyq list is driven by request parameters: msg_types goes inside a Bundle stored
        // under key_cgi_param, key_cgi_act names the request, and extra_is_specific is set to
        // true.
        if (productFactory.isXyq) {
            val intent = Intent(activity, XyqMessageListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("msg_types", "1")
            intent.putExtra("key_cgi_param", bundle)
            intent.putExtra("key_title", "收到还价")

            intent.putExtra(
                "key_cgi_act",
                "message.py?act=msg_list"
            )

            intent.putExtra("extra_is_specific", true)
            activity?.startActivity(intent)
        } else {
            // The other activity selects its list by a group id of 2 instead of request
            // parameters, and gets its own title.
            val detailIntent = Intent(activity, MessageListActivity::class.java)
            detailIntent.putExtra("key_param_groupid", 2)
            detailIntent.putExtra("key_title", "还价消息")
            activity?.startActivity(detailIntent)
        }
    }
}
