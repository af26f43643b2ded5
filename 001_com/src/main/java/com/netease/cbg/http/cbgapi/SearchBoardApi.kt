/*
 * Sends two query.py actions through the product's ApiClient: one fetches the search board limited
 * by top_num, and one runs check_is_material_keyword for a keyword. Both report only through the
 * callback.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.net.BaseHttpCallback

object SearchBoardApi {
    @JvmStatic
    fun querySearchBoard(productFactory: ProductContext, topNum: Int, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        val params = hashMapOf<String, String>()
        params["top_num"] = topNum.toString()
        apiClient.getApi("app-api/query.py?act=get_search_board", params, responseHandler)
    }

    @JvmStatic
    fun checkIsMaterialKeyword(keyword: String, productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        val params = hashMapOf<String, String>()
        params["keyword"] = keyword
        apiClient.getApi("app-api/query.py?act=check_is_material_keyword", params, responseHandler)
    }
}
