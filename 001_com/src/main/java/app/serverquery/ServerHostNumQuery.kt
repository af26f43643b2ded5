/*
 * Queries the host count of one server area. The server id is sent as the serverid parameter
 * through the product's network client, and the response goes to the given callback.
 */
package app.serverquery

import com.netease.cbg.common.ProductContext
import com.netease.cbg.network.ApiClient
import com.netease.xyqcbg.net.BaseHttpCallback

//查询指定区服的主机数量
object ServerHostNumQuery {
    fun queryHostNumber(productFactory: ProductContext, serverId: Int, responseHandler: BaseHttpCallback) {
        val apiClient: ApiClient = productFactory.networkClient
        var paramMap: HashMap<String, String> = HashMap<String, String>()
        paramMap["serverid"] = serverId.toString()
        // The act parameter is fixed in the path; only serverid varies.
        apiClient.getApi("app-api/query.py?act=query_hostnum", paramMap, responseHandler)
    }
}
