/*
 * Wraps the selling-related HTTP endpoints for a product: listing a user's equips, off-sale
 * equips, change-price tips, repair results, demand tips and on-sale reminders. Every method first
 * checks the shared `thunder` field and, when it is set and `ThunderUtil.canDrop` agrees, returns
 * or runs `ThunderUtil`'s result instead of its own request. Otherwise it calls
 * `ThunderUtil.canTrace` with the same integer and builds its request through
 * `productFactory.http`. Suspend methods return the parsed `JSONObject?`, while the others hand
 * the response to the caller's `BaseHttpCallback`.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.CbgApp
import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbgbase.common.AppContext
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import params.paramMap

/**
 * Singleton, so `thunder` is shared by every call; setting it once redirects each method below
 * that `canDrop` accepts.
 */
object SellApi {
    // Hotfix hook: when set, ThunderUtil may take over a call instead of the body below.
    @JvmField
    var thunder: Thunder? = null

    /**
     * Suspends until the request finishes and returns its JSON. It uses the same endpoint and
     * parameters as `queryAllMyEquips`, which delivers through a callback instead.
     */
    suspend fun getAllMyEquips(
        productFactory: ProductContext,
        page: Int,
        sellStatus: String?
    ): JSONObject? {
        // When `thunder` is null the whole redirect check is skipped and only the direct request
        // below runs.
        if (thunder != null) {
            val thunderParams = arrayOf<Any?>(productFactory, page, sellStatus)
            // Class entries line up one-to-one with `thunderParams`, in declaration order; `page`
            // is listed as primitive int, and the nullable `sellStatus` is still declared as
            // `String`.
            val classTypes =
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                )
            val needQueue = false
            // The same arrays, flag and integer go to both `canDrop` and `drop`, so any edit to
            // the signature must change both calls alike.
            val result = ThunderUtil.canDrop(
                    thunderParams,
                    classTypes,
                    this,
                    thunder,
                    needQueue,
                    2841,
                )
            if (result) {
                return ThunderUtil.drop(
                        thunderParams,
                        classTypes,
                        this,
                        thunder,
                        needQueue,
                        2841,
                    ) as JSONObject?
            }
        }
        // Reached only when no redirect happened: either `thunder` is null or `canDrop` returned
        // false.
        ThunderUtil.canTrace(2841)
        // A null `sellStatus` is passed to `add` as is, with no default substituted here.
        val params = paramMap {
            add("page", page.toString())
            add("status", sellStatus)
        }
        // The endpoint depends on `isXyq`: `act=all_equips` when true, otherwise `act=my_equips`.
        // The application context is used, not a caller-supplied one.
        return productFactory.http.requestJson(
            if (productFactory.isXyq) "user_info.py?act=all_equips" else "user_info.py?act=my_equips",
            params,
            CbgApp.getContext(),
        )
    }

    /**
     * Callback form of `getAllMyEquips`; here `sellStatus` is non-null.
     */
    fun queryAllMyEquips(
        productFactory: ProductContext,
        page: Int,
        sellStatus: String,
        responseHandler: BaseHttpCallback
    ) {
        // `&&` short-circuits, so `canDrop` is only called when `thunder` is non-null.
        if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(productFactory, page, sellStatus, responseHandler),
                    arrayOf<Class<*>?>(
                        ProductContext::class.java,
                        Integer.TYPE,
                        String::class.java,
                        BaseHttpCallback::class.java,
                    ),
                    this,
                    thunder,
                    false,
                    2840,
                )
        ) {
            // Rebuilds the arrays with the same values and order as the `canDrop` call; the two
            // must stay in step.
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory, page, sellStatus, responseHandler),
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    Integer.TYPE,
                    String::class.java,
                    BaseHttpCallback::class.java,
                ),
                this,
                thunder,
                false,
                2840,
            )
        } else {
            // Fallback path: trace, then issue the request with results reported only through
            // `responseHandler`.
            ThunderUtil.canTrace(2840)
            val params = paramMap {
                add("page", page.toString())
                add("status", sellStatus)
            }
            productFactory.http.getApi(
                if (productFactory.isXyq) "user_info.py?act=all_equips" else "user_info.py?act=my_equips",
                params,
                responseHandler,
            )
        }
    }

    /**
     * Closes the change-price tip for one order, identified by its order serial and numeric server
     * id.
     */
    fun closeChangePriceItem(
        productFactory: ProductContext,
        gameOrderSn: String,
        serverId: Int,
        responseHandler: BaseHttpCallback
    ) {
        // The class order is String then int here, matching `gameOrderSn` before `serverId`.
        if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(productFactory, gameOrderSn, serverId, responseHandler),
                    arrayOf<Class<*>?>(
                        ProductContext::class.java,
                        String::class.java,
                        Integer.TYPE,
                        BaseHttpCallback::class.java,
                    ),
                    this,
                    thunder,
                    false,
                    2846,
                )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory, gameOrderSn, serverId, responseHandler),
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    String::class.java,
                    Integer.TYPE,
                    BaseHttpCallback::class.java,
                ),
                this,
                thunder,
                false,
                2846,
            )
        } else {
            ThunderUtil.canTrace(2846)
            val params = paramMap {
                add("game_ordersn", gameOrderSn)
                // The server id is sent as its decimal text, e.g. 12 becomes "12".
                add("serverid", serverId.toString())
            }
            // Unlike the `user_info.py` calls, this path has no `isXyq` branch, so every product
            // uses the same endpoint.
            productFactory.http.getApi(
                "cgi/api/change_price_tips/close_tips",
                params,
                responseHandler,
            )
        }
    }

    /**
     * Takes no query data; only the product and the callback are checked by `canDrop`.
     */
    fun getNeedChangePriceEquips(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(productFactory, responseHandler),
                    arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    BaseHttpCallback::class.java,
                ),
                    this,
                    thunder,
                    false,
                    2844,
                )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory, responseHandler),
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    BaseHttpCallback::class.java,
                ),
                this,
                thunder,
                false,
                2844,
            )
        } else {
            ThunderUtil.canTrace(2844)
            // Sends no query parameters; the typed null fixes the parameter type the `getApi` call
            // is checked against.
            productFactory.http.getApi(
                "user_info.py?act=need_change_price_equips",
                null as MutableMap<String?, String?>?,
                responseHandler,
            )
        }
    }

    /**
     * Same shape as `getNeedChangePriceEquips`, differing only in its integer and endpoint action.
     */
    fun getUrsRepairResult(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(productFactory, responseHandler),
                    arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    BaseHttpCallback::class.java,
                ),
                    this,
                    thunder,
                    false,
                    2845,
                )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory, responseHandler),
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    BaseHttpCallback::class.java,
                ),
                this,
                thunder,
                false,
                2845,
            )
        } else {
            ThunderUtil.canTrace(2845)
            // No parameters are sent, so the result depends only on the product's HTTP client.
            productFactory.http.getApi(
                "user_info.py?act=get_urs_repair_result",
                null as MutableMap<String?, String?>?,
                responseHandler,
            )
        }
    }

    /**
     * Requests demand-match tips through the callback, using a fixed parameter rather than caller
     * input.
     */
    fun getMatchDemandTips(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(productFactory, responseHandler),
                    arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    BaseHttpCallback::class.java,
                ),
                    this,
                    thunder,
                    false,
                    2847,
                )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(productFactory, responseHandler),
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    BaseHttpCallback::class.java,
                ),
                this,
                thunder,
                false,
                2847,
            )
        } else {
            ThunderUtil.canTrace(2847)
            // `need_count` is always the literal "1"; callers cannot change it.
            val params = paramMap { add("need_count", "1") }
            productFactory.http.getApi(
                "cgi/api/demand/get_match_demand_tips",
                params,
                responseHandler,
            )
        }
    }

    /**
     * Reuses the equip-listing endpoint but filters to one status, adding the quick-on-sale flag.
     */
    suspend fun getOffSaleEquips(
        productFactory: ProductContext,
        page: Int,
        needQuickOnSale: Boolean
    ): JSONObject? {
        if (thunder != null) {
            val thunderParams = arrayOf<Any?>(productFactory, page, needQuickOnSale)
            val classTypes =
                arrayOf<Class<*>?>(
                    ProductContext::class.java,
                    Integer.TYPE,
                    java.lang.Boolean.TYPE,
                )
            // `Boolean` is declared via `java.lang.Boolean.TYPE`, the primitive boolean class,
            // matching the non-null parameter.
            if (ThunderUtil.canDrop(thunderParams, classTypes, this, thunder, false, 2842)) {
                return ThunderUtil.drop(
                    thunderParams,
                    classTypes,
                    this,
                    thunder,
                    false,
                    2842
                ) as JSONObject?
            }
        }
        ThunderUtil.canTrace(2842)
        val params = paramMap {
            add("page", page.toString())
            // Status is fixed to "1" here, whereas `getAllMyEquips` takes it from the caller.
            add("status", "1")
            // `Boolean.toString()` yields "true" or "false", so the server receives those words.
            add("need_quick_onsale", needQuickOnSale.toString())
        }
        // The endpoint choice matches `getAllMyEquips`: `all_equips` when `isXyq`, else
        // `my_equips`.
        return productFactory.http.requestJson(
            if (productFactory.isXyq) "user_info.py?act=all_equips" else "user_info.py?act=my_equips",
            params,
            CbgApp.getContext(),
        )
    }

    /**
     * The only method taking a `Context`; it may be null and is then replaced by the application
     * context.
     */
    suspend fun remindSellerOnSale(
        context: Context?,
        productFactory: ProductContext,
        gameOrderSn: String?,
        serverId: Int
    ): JSONObject? {
        if (thunder != null) {
            val thunderParams = arrayOf<Any?>(context, productFactory, gameOrderSn, serverId)
            val classTypes =
                arrayOf<Class<*>?>(
                    Context::class.java,
                    ProductContext::class.java,
                    String::class.java,
                    Integer.TYPE,
                )
            val needQueue = false
            // The caller's `context`, even if null, is part of the arrays given to `canDrop` and
            // `drop`.
            if (ThunderUtil.canDrop(thunderParams, classTypes, this, thunder, needQueue, 2843)) {
                return ThunderUtil.drop(
                    thunderParams,
                    classTypes,
                    this,
                    thunder,
                    needQueue,
                    2843
                ) as JSONObject?
            }
        }
        ThunderUtil.canTrace(2843)
        val params = paramMap {
            add("game_ordersn", gameOrderSn)
            add("serverid", serverId.toString())
        }
        // Uses `suspendRequestWithOptions` rather than `requestJson`, with a path that gains an
        // `app-api/` prefix when `isXyq` is false. The last argument is the literal text "加载中"
        // (Chinese for "loading").
        return productFactory.http.suspendRequestWithOptions(
            context ?: CbgApp.getContext(),
            if (productFactory.isXyq) "user_trade.py?act=remind_onsale" else "app-api/user_trade.py?act=remind_onsale",
            params,
            "加载中",
        )
    }
}
