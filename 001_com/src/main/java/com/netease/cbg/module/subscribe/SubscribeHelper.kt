/*
 * Starts a subscription flow and builds short summaries of search conditions. subscribe asks
 * SubscribeApi whether the subscription quota is full and passes the response to
 * SubscribeCallback. The callback then either opens the subscription list or opens the creation
 * screen for the bookmark that matches productKey. buildLabel separately turns search conditions
 * into one text line, using generateSubscribeLabel to make a "label:values" entry for each
 * condition.
 */
package com.netease.cbg.module.subscribe

import android.app.Activity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.condition.BaseCondition
import com.netease.cbg.http.cbgapi.SubscribeApi
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.MySubscribeActivity
import com.netease.xyqcbg.activities.SubscribeCreateActivity
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

object SubscribeHelper {
    /**
     * When openList is true, a successful check opens the subscription list instead of the
     * creation screen; productKey and extras are only carried through to the callback.
     */
    fun subscribe(
        activity: Activity,
        productFactory: ProductFactory,
        productKey: String?,
        extras: JSONObject?,
        openList: Boolean = false,
    ) {
        SubscribeApi.checkIsFull(
            productFactory,
            SubscribeCallback(
                activity,
                openList,
                productFactory,
                productKey,
                extras
            )
        )
    }

    /**
     * Keeps at most five condition entries. With seven conditions the result is the first five
     * entries plus "...", joined by ";". Five or fewer are joined unchanged.
     */
    fun buildLabel(conditions: List<BaseCondition>): String {
        var subscribeLabels = generateSubscribeLabel(conditions)
        if (subscribeLabels.size > 5) {
            subscribeLabels = subscribeLabels.subList(0, 5)
            subscribeLabels.add("...")
        }
        return subscribeLabels.joinToString(";")
    }

    private fun generateSubscribeLabel(list: List<BaseCondition>): MutableList<String> {
        val labels = mutableListOf<String>()
        list.forEach { condition ->
            condition.setForceGetValueDesc(true)
            // Caps each condition at five value descriptions; four or fewer are used as they are.
            val valueDescList = condition.valueDescList.let {
                if (it.size > 4) it.subList(0, 5) else it
            }
            // Each entry is the condition label, a colon and the values separated by spaces, cut
            // to 100 characters.
            val showLabel = condition.label.plus(
                ":${valueDescList.joinToString(" ") { it!! }}"
            ).let {
                if (it.length > 100) it.substring(0, 100) else it
            }
            labels.add(
                showLabel
            )
            // Force-get is only on while this condition's descriptions are read.
            condition.setForceGetValueDesc(false)
        }
        return labels
    }

    class SubscribeCallback(
        private val activity: Activity,
        private val openList: Boolean,
        private val productFactory: ProductFactory,
        private val productKey: String?,
        private val extras: JSONObject?,
    ) : BaseHttpCallback(
        activity, true
    ) {
        /**
         * A failed quota check still sends the user to the subscription list.
         */
        override fun onError(errorInfo: ApiResponse) {
            MySubscribeActivity.show(mContext as Activity)
        }

        override fun onSuccess(result: JSONObject) {
            if (openList) {
                MySubscribeActivity.show(activity)
            } else {
                // When the quota is full, the list and a limit toast are shown instead of the
                // creation screen.
                if (result.optBoolean("is_full")) {
                    MySubscribeActivity.show(activity)
                    ToastUtils.showToastText(
                        activity.getApplication(),
                        "订阅数已达上限"
                    )
                } else {
                    val bookmarkItem =
                        productFactory!!.bookmarkStore.findItemBySearchType(productKey)
                    // If no bookmark matches productKey, this category cannot be subscribed, so
                    // the user gets a toast and the list.
                    if (bookmarkItem == null) {
                        ToastUtils.showToastText(
                            mContext,
                            "当前分类暂不支持订阅，试试其他商品订阅吧"
                        )
                        MySubscribeActivity.show(mContext as Activity?)
                    } else {
                        // Empty extras are passed as null; otherwise extras is passed as its JSON
                        // string.
                        SubscribeCreateActivity.startIntent(
                            mContext,
                            bookmarkItem.name,
                            bookmarkItem.key,
                            productKey,
                            if (JsonBundleUtils.isEmptyJson(extras)) null else extras.toString()
                        )
                    }
                }
            }
        }
    }
}
