/*
 * Wraps the e-pay and wallet requests. Each method fills a parameter map and passes it, together
 * with the caller's callback, to the product's network client. The methods do not depend on each
 * other and keep no state, so they can be called in any order.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.net.BaseHttpCallback
import params.paramMap
import java.util.HashMap

object WalletPayApi {


    fun checkEPayIsActive(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        // The activation check needs no parameters, so an empty map is sent.
        productFactory.networkClient.getApi(
            "cgi/api/check_epay_is_active",
            HashMap(),
            responseHandler
        );
    }

    fun fetchEPayHomeUrlWithSource(productFactory: ProductContext, viewLoc: String, responseHandler: BaseHttpCallback) {
        val params = paramMap {
            add("action", "epay_home")
            // viewLoc is forwarded as bind_card_refer so the account check knows where the e-pay
            // home request came from.
            add("bind_card_refer", viewLoc)
        }
        productFactory.networkClient.getApi(
            "cgi/api/epay_account_check",
            params,
            responseHandler
        )
    }
    
    /**
     * Lets Java callers call this as a static method on WalletPayApi without going through
     * INSTANCE.
     */
    @JvmStatic
    fun requestSelfOpenTransferPay(productFactory: ProductContext, orderIdToEpay: String, responseHandler: BaseHttpCallback) {

        val map = mapOf("orderid_to_epay" to orderIdToEpay)
        productFactory.networkClient.getApi(
            "app-api/user_trade.py?act=self_open_transfer_pay",
            map,
            responseHandler
        )
    }
    
        fun withdrawHongbao(productFactory: ProductContext,couponId :String, walletType: Int, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient

        val params = HashMap<String, String>()
        params["coupon_id"] = couponId
    
            // The wallet type is sent as its decimal string under user_coupon_type, next to the
            // coupon id.
            params["user_coupon_type"] = walletType.toString()


        apiClient.getApi(
            "app-api/user_info.py?act=withdraw_hongbao",
            params,
            responseHandler
        )
    }

}
