/*
 * Wraps each subscription and push-shielding endpoint in a method that builds a relative URL and a
 * string parameter map, then hands both, with the caller's BaseHttpCallback, to
 * productContext.http.getApi. Most methods choose between a query-style subscribe.py path and a
 * cgi/api/subscribe path by productContext.isXyq. Results reach the caller only through the
 * callback, except in getSearchBySubscriptionUrl, which returns a URL and sends nothing. Every
 * method first checks the shared `$thunder` field: when it is set and ThunderUtil.canDrop accepts
 * the call, ThunderUtil.drop or dropVoid handles it and the request is skipped. Otherwise
 * ThunderUtil.canTrace runs with the same id before the request is built.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONArray
import params.paramMap

object SubscribeApi {
    @JvmField
    var `$thunder`: Thunder? = null


    /**
     * Sends the whole label array as a single update_field parameter serialized with
     * JSONArray.toString(), so an empty array goes out as "[]". Unlike the other calls, it uses
     * the subscribe.py path for every product and never checks isXyq.
     */
    fun batchUpgradeSubscribeLabel(
        productContext: ProductContext,
        updateLabels: JSONArray,
        responseHandler: BaseHttpCallback,
    ) {
        // The argument values and their declared classes are passed as two parallel arrays in the
        // same order, together with this object and the id 2782. Both arrays have to change
        // together if the signature changes.
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, updateLabels, responseHandler), arrayOf(ProductContext::class.java, JSONArray::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2782)) {
            ThunderUtil.dropVoid(arrayOf(productContext, updateLabels, responseHandler), arrayOf(ProductContext::class.java, JSONArray::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2782)
        } else {
        // canTrace gets the same id as the drop check above, so changing the id means changing it
        // in both places.
        ThunderUtil.canTrace(2782)
        val params = paramMap {
            // Runs inside the paramMap builder under its own id, so it fires each time the builder
            // block runs.
            ThunderUtil.canTrace(2741)
            add("update_field", updateLabels.toString())
        }
        val url = "subscribe.py?act=batch_update_label"
        // Nothing is returned; the response reaches the caller only through responseHandler.
        productContext.http.getApi(url, params, responseHandler)

        }
    }

    /**
     * Sends no parameters (a null map) to lift a message shield. shieldPushMessage is the
     * counterpart that sets the shield with a time type.
     */
    fun cancelShieldPushMessage(
        productContext: ProductContext,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, responseHandler), arrayOf(ProductContext::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2781)) {
            ThunderUtil.dropVoid(arrayOf(productContext, responseHandler), arrayOf(ProductContext::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2781)
        } else {
        ThunderUtil.canTrace(2781)
        // When isXyq is true, the query-style subscribe.py action is used; every other product
        // gets the cgi/api/subscribe path under the same action name. Most methods below follow
        // this same split.
        val url = if (productContext.isXyq) {
            "subscribe.py?act=cancel_shield_push_message"
        } else {
            "cgi/api/subscribe/cancel_shield_push_message"
        }
        productContext.http.getApi(url, null, responseHandler)

        }
    }

    /**
     * Sends game_ordersn in a single-entry map. shieldPushEquip uses the same key and matching URL
     * forms, so the two calls stay symmetric.
     */
    fun cancelShieldPushEquip(
        productContext: ProductContext,
        gameOrderSn: String,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, gameOrderSn, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2779)) {
            ThunderUtil.dropVoid(arrayOf(productContext, gameOrderSn, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2779)
        } else {
        ThunderUtil.canTrace(2779)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=cancel_shield_push_equip"
        } else {
            "cgi/api/subscribe/cancel_shield_push_equip"
        }
        productContext.http.getApi(url, hashMapOf("game_ordersn" to gameOrderSn), responseHandler)
        }
    }

    /**
     * On the xyq branch the path is prefixed with app-api/, unlike the other subscribe.py paths
     * here. No parameters are sent on either branch.
     */
    fun checkIsFull(productContext: ProductContext, responseHandler: BaseHttpCallback) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, responseHandler), arrayOf(ProductContext::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2774)) {
            ThunderUtil.dropVoid(arrayOf(productContext, responseHandler), arrayOf(ProductContext::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2774)
        } else {
        ThunderUtil.canTrace(2774)
        val url = if (productContext.isXyq) {
            "app-api/subscribe.py?act=check_is_full"
        } else {
            "cgi/api/subscribe/check_is_full"
        }
        productContext.http.getApi(url, null, responseHandler)

        }
    }

    /**
     * The caller's map is passed to getApi unchanged. On the xyq branch the URL is bare
     * subscribe.py with no act query, so the map's contents are the only request data added here.
     */
    fun addSubscription(
        productContext: ProductContext,
        params: HashMap<String, String>,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, params, responseHandler), arrayOf(ProductContext::class.java, HashMap::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2770)) {
            ThunderUtil.dropVoid(arrayOf(productContext, params, responseHandler), arrayOf(ProductContext::class.java, HashMap::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2770)
        } else {
        ThunderUtil.canTrace(2770)
        val url = if (productContext.isXyq) {
            "subscribe.py"
        } else {
            "cgi/api/subscribe/add_subscription"
        }
        productContext.http.getApi(url, params, responseHandler)
        }
    }

    /**
     * Identifies the subscription only by subscription_id. The xyq action is delete, while other
     * products use delete_subscription.
     */
    fun deleteSubscription(
        productContext: ProductContext,
        subscriptionId: String,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, subscriptionId, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2776)) {
            ThunderUtil.dropVoid(arrayOf(productContext, subscriptionId, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2776)
        } else {
        ThunderUtil.canTrace(2776)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=delete"
        } else {
            "cgi/api/subscribe/delete_subscription"
        }
        productContext.http
            .getApi(url, hashMapOf("subscription_id" to subscriptionId), responseHandler)

        }
    }

    /**
     * Fetches all of the user's subscriptions with no parameters; queryUserOneSubscribe narrows
     * this to a single id.
     */
    fun queryUserSubscribe(productContext: ProductContext, responseHandler: BaseHttpCallback) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, responseHandler), arrayOf(ProductContext::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2772)) {
            ThunderUtil.dropVoid(arrayOf(productContext, responseHandler), arrayOf(ProductContext::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2772)
        } else {
        ThunderUtil.canTrace(2772)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=get_all"
        } else {
            "cgi/api/subscribe/query_user_subscribe"
        }
        productContext.http.getApi(url, null, responseHandler)

        }
    }

    /**
     * Passes the caller's search map through as-is to the count endpoint.
     */
    fun searchAllSubscriptionCount(
        productContext: ProductContext,
        params: HashMap<String, String>,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, params, responseHandler), arrayOf(ProductContext::class.java, HashMap::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2773)) {
            ThunderUtil.dropVoid(arrayOf(productContext, params, responseHandler), arrayOf(ProductContext::class.java, HashMap::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2773)
        } else {
        ThunderUtil.canTrace(2773)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=search_all_count"
        } else {
            "cgi/api/subscribe/search_all_subscription_count"
        }
        productContext.http.getApi(url, params, responseHandler)
        }
    }

    /**
     * Sends the same subscription_id parameter as deleteSubscription, but against the get or
     * query_user_one_subscribe action.
     */
    fun queryUserOneSubscribe(
        productContext: ProductContext,
        subscriptionId: String,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, subscriptionId, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2775)) {
            ThunderUtil.dropVoid(arrayOf(productContext, subscriptionId, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2775)
        } else {
        ThunderUtil.canTrace(2775)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=get"
        } else {
            "cgi/api/subscribe/query_user_one_subscribe"
        }
        productContext.http
            .getApi(url, hashMapOf("subscription_id" to subscriptionId), responseHandler)

        }
    }

    /**
     * Returns only the relative search URL and issues no request, so the caller has to send it
     * with its own parameters. When drop takes over, its result is cast with as String. That cast
     * throws if the replacement returns anything else, including null.
     */
    fun getSearchBySubscriptionUrl(productContext: ProductContext): String {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext), arrayOf(ProductContext::class.java), this, `$thunder`, false, 2777)) {
            return ThunderUtil.drop(arrayOf(productContext), arrayOf(ProductContext::class.java), this, `$thunder`, false, 2777) as String
        } else {
        ThunderUtil.canTrace(2777)
        return if (productContext.isXyq) {
            "subscribe.py?act=search_by_subscription"
        } else {
            "cgi/api/subscribe/search_by_subscription"
        }

        }
    }

    /**
     * The request maps hold only strings, so shieldTimeType is converted with toString(); for
     * example, 3 goes out as shield_time_type=3.
     */
    fun shieldPushMessage(
        productContext: ProductContext,
        shieldTimeType: Int,
        responseHandler: BaseHttpCallback,
    ) {
        // The Int is described by its primitive class (int), matching the declared Kotlin Int
        // parameter, even though arrayOf stores the value boxed.
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, shieldTimeType, responseHandler), arrayOf(ProductContext::class.java, Int::class.javaPrimitiveType, BaseHttpCallback::class.java), this, `$thunder`, false, 2780)) {
            ThunderUtil.dropVoid(arrayOf(productContext, shieldTimeType, responseHandler), arrayOf(ProductContext::class.java, Int::class.javaPrimitiveType, BaseHttpCallback::class.java), this, `$thunder`, false, 2780)
        } else {
        ThunderUtil.canTrace(2780)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=shield_push_message"
        } else {
            "cgi/api/subscribe/shield_push_message"
        }
        productContext.http.getApi(
            url, hashMapOf("shield_time_type" to shieldTimeType.toString()), responseHandler
        )

        }
    }

    /**
     * Sets the shield that cancelShieldPushEquip removes, using the same game_ordersn key.
     */
    fun shieldPushEquip(
        productContext: ProductContext,
        gameOrderSn: String,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, gameOrderSn, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2778)) {
            ThunderUtil.dropVoid(arrayOf(productContext, gameOrderSn, responseHandler), arrayOf(ProductContext::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2778)
        } else {
        ThunderUtil.canTrace(2778)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=shield_push_equip"
        } else {
            "cgi/api/subscribe/shield_push_equip"
        }
        productContext.http
            .getApi(url, hashMapOf("game_ordersn" to gameOrderSn), responseHandler)

        }
    }

    /**
     * Sends subscription_id and subscription_name together in one map. The name is passed as
     * given, with no trimming or length check here.
     */
    fun updateSubscriptionName(
        productContext: ProductContext,
        subscriptionId: String,
        subscriptionName: String,
        responseHandler: BaseHttpCallback,
    ) {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(productContext, subscriptionId, subscriptionName, responseHandler), arrayOf(ProductContext::class.java, String::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2771)) {
            ThunderUtil.dropVoid(arrayOf(productContext, subscriptionId, subscriptionName, responseHandler), arrayOf(ProductContext::class.java, String::class.java, String::class.java, BaseHttpCallback::class.java), this, `$thunder`, false, 2771)
        } else {
        ThunderUtil.canTrace(2771)
        val url = if (productContext.isXyq) {
            "subscribe.py?act=update_name"
        } else {
            "cgi/api/subscribe/update_subscription_name"
        }
        productContext.http.getApi(
            url, hashMapOf(
                "subscription_id" to subscriptionId, "subscription_name" to subscriptionName
            ), responseHandler
        )

        }
    }

}
