/*
 * Routes payment, friend-list and purchase requests for a product. startPay picks one of two
 * EpayPayHelper flows, loadFriends posts a request guarded by a role check, and startPurchase
 * delegates to ProductNavigator.
 */
package com.netease.cbg.util

import android.app.Activity
import android.content.Context
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.pay.EpayPayHelper
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem

object PayUtil {
    @JvmStatic
    fun startPay(context: Context, productFactory: ProductContext, useEpay: Boolean,
                 callback: BaseHttpCallback, extraInfo: HashMap<String, String>?) {
        // Either an isXyq product or useEpay takes the SDK-context flow. The other flow sends a
        // PayItem with an empty first field and the product key. In both flows the context must be
        // an Activity, or the cast throws ClassCastException.
        if (productFactory.isXyq || useEpay) {
            EpayPayHelper.requestEpaySdkContext(context as Activity,
                    extraInfo, callback, productFactory)
        } else {
            EpayPayHelper.requestPayInfo(context as Activity, PayItem("", productFactory.getProductKey()),
                    callback, extraInfo)
        }
    }

    @JvmStatic
    fun loadFriends(productFactory: ProductFactory, callback: BaseHttpCallback) {
        // Friends are requested only when the product has a valid role that is not a fake one.
        // Otherwise nothing is posted and the callback is never called.
        if (LoginInformation.getInstance().hasValidRole(productFactory.getProductKey())
                && !LoginInformation.getInstance().isFakeRoleOf(productFactory)) {
            val networkClient = productFactory.networkClient
            val editedParams = HashMap<String, String>()
            // The action is carried in the path, so the parameter map stays empty.
            networkClient.post("game_op.py?act=get_friends", editedParams, callback)
        }
    }

    @JvmStatic
    fun startPurchase(activity: Activity, productFactory: ProductFactory,
                      callback: MobileBindManager.BindCallback) {
        // Just forwards the arguments; binding and the callback are handled by ProductNavigator.
        ProductNavigator.launchWithCallback(activity, productFactory,
                callback)
    }
}
