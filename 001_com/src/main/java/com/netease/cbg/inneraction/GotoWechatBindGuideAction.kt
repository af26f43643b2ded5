/*
 * Handles the goto_wechat_bind_guide inner action by opening the product's WeChat bind guide page
 * in the app's web navigator. It proceeds only when a context and event are present and the
 * product's configLoader returns an advertise entry for "WeChat". It opens the page only when the
 * configured URL is non-empty.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.text.TextUtils
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import com.netease.xyqcbg.model.ActionEvent

object GotoWechatBindGuideAction : InnerAction("goto_wechat_bind_guide", 20) {
    public override fun execute(context: Context?, actionEvent: ActionEvent?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                90
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                90
            )
            return
        }
        ThunderUtil.canTrace(90)
        // A null result from getAdvertiseIfAllowed("WeChat") stops the action before the URL is
        // read.
        if (context == null || actionEvent == null || actionEvent.productFactory.configLoader.getAdvertiseIfAllowed("WeChat") == null) {
            return
        }
        val url = actionEvent.productFactory.productConfig.wechatBindGuideUrl.value()
        if (!TextUtils.isEmpty(url)) {
            // The page is opened with an empty title string.
            WebNavigator.openWebPage(context, url, "")
        }
    }

    @JvmField
    var thunder: Thunder? = null
}
