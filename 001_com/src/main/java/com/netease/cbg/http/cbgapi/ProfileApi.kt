/*
 * Builds requests for profile-related endpoints on the product's http client. Every function
 * except getPcRoles takes a BaseHttpCallback and returns without waiting. getPcRoles suspends
 * through suspendRequestWithOptions and returns its JSON. getProfileData collects optional inputs
 * from the server info store and from TimeCardViewHolder, and adds each one only when it carries
 * information.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.TimeCardViewHolder
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import java.util.ArrayList

object ProfileApi {
    fun getProfileData(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val mApi = "cgi/api/get_profile_data"
        val mParams = HashMap<String, String?>()

        // The !! makes a null stored value throw instead of being skipped. Only times above zero
        // are sent, so 0 leaves my_inquiry_up_time out.
        val myInquiryUpTime = productFactory.serverInfoStore.myInquiryUpTime.value!!
        if (myInquiryUpTime > 0) {
            mParams["my_inquiry_up_time"] = myInquiryUpTime.toString()
        }
        val receiveInquiryUpTime = productFactory.serverInfoStore.receiveInquiryUpTime.value!!
        if (receiveInquiryUpTime > 0) {
            mParams["receive_inquiry_up_time"] = receiveInquiryUpTime.toString()
        }

        // addBusinessKeys fills the empty list. The keys are sent as JSON text only when at
        // least one was collected; an empty list sends no business_keys.
        val keys = ArrayList<String>().also { keys -> (productFactory as? ProductFactory)?.let { TimeCardViewHolder.addBusinessKeys(it, keys) } }
        // If productFactory is not a ProductFactory, the safe cast yields null, addBusinessKeys
        // never runs, and the list stays empty.
        if (!CollectionUtils.isEmpty(keys)) {
            mParams["business_keys"] = JsonBundleUtils.toJson(keys)
        }

        val apiClient = productFactory.http
        apiClient.getApi(mApi, mParams, responseHandler)
    }

    fun releasePageEquipList(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.http
        // The path depends on isXyq: the user_info.py path for xyq, and the cgi path otherwise.
        // Neither path sends parameters.
        val mApi = if (productFactory.isXyq)
            "user_info.py?act=release_page_equip_list"
        else
            "cgi/api/release/release_page_equip_list"
        apiClient.getApi(mApi, null, responseHandler)
    }

    fun ignoreWechatGuide(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.http
        // Uses one fixed path whatever the product, with null parameters.
        val mApi = "user_info.py?act=ignore_wechat_guide"
        apiClient.getApi(mApi, null, responseHandler)
    }

    fun queryCxqConfig(productFactory: ProductContext, serverId: Int, lastVisitTime: Long, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.http
        val mApi = "app-api/cxq_query.py?act=query_cxq_config"
        // Both numbers are sent as decimal text, for example serverid=12 and
        // last_visit_time=1700000000.
        val mParams = HashMap<String, String>().apply {
            put("serverid", serverId.toString())
            put("last_visit_time", lastVisitTime.toString())
        }
        apiClient.getApi(mApi, mParams, responseHandler)
    }

    suspend fun getPcRoles(context: Context, productFactory: ProductContext): JSONObject? {
        val apiClient = productFactory.http
        val mApi = "cgi/api/get_pc_roles"
        val mParams = HashMap<String, String>()
        // Sends an empty parameter map and returns whatever suspendRequestWithOptions resumes
        // with.
        return apiClient.suspendRequestWithOptions(context, mApi, mParams)
    }

    fun setDefaultReceiver(productFactory: ProductContext, receiverServerId: Int, receiverRoleId: String, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.http
        val mApi = "app-api/user_info.py?act=set_default_receiver"
        // The map allows null values, and receiverRoleId is passed through unchanged.
        val mParams = HashMap<String, String?>().apply {
            put("receiver_serverid", receiverServerId.toString())
            put("receiver_roleid", receiverRoleId)
        }
        apiClient.getApi(mApi, mParams, responseHandler)
    }

}
