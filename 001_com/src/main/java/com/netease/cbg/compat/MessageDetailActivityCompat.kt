/*
 * Opens a message detail screen for two product branches (isXyq or not), choosing between an H5
 * router page, a redirect route or a native activity. Each public entry point funnels into
 * openMessageDetail, which launches a main-thread coroutine running openMessageDetailSuspend. When
 * the message type is unknown, that function first fetches the message through fetchMessageData.
 * The same fetcher, with onlyUpdateStatus set, is used only to notify the server before a
 * redirect. After an H5 page opens, a read event is posted on the main handler after a short
 * delay.
 */
package com.netease.cbg.compat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.BargainRecord
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.MessageDetailActivity
import com.netease.xyqcbg.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Compat class for opening the MessageDetailActivity across products.
 */
object MessageDetailActivityCompat {
    /**
     * 跳转至消息详情页
     *
     * @param context 上下文
     * @param productFactory 产品工厂
     * @param title 消息详情页标题
     * @param messageId 消息详情页id，用于从网络请求消息内容
     * @param messageSn 消息sn，用于请求消息内容
     * @param messageType 消息类型，用于判断是否使用H5页面打开，小于0时从网络获取
     * @param messageGroupId 消息分类id，作为H5页面的路径参数
     * @param serverId 消息服务id，用于请求消息内容
     * @param extras 额外需要给Activity传递的参数
     * @param canRedirect 跳转开关
     * @param redirectUrl 跳转URL
     */
    fun openMessageDetail(
        context: Context,
        productFactory: ProductFactory,
        title: String? = "",
        messageId: String? = "",
        messageSn: String? = "",
        messageType: Int = -1,
        messageGroupId: Int = -1,
        serverId: String? = "",
        extras: Bundle? = null,
        canRedirect: Boolean = false,
        redirectUrl: String? = null
    ) {
        // GlobalScope is not bound to any lifecycle, and Dispatchers.Main keeps the later toast
        // and startActivity calls on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            // The arguments follow the suspend function's own order, with messageType and
            // messageGroupId before messageSn, not the order of this method's parameters.
            openMessageDetailSuspend(
                context,
                productFactory,
                title,
                messageId,
                messageType,
                messageGroupId,
                messageSn,
                serverId,
                extras,
                canRedirect,
                redirectUrl
            )
        }
    }

    @Suppress("LongParameterList")
    private suspend fun fetchMessageData(
        context: Context,
        productFactory: ProductFactory,
        msgId: String?,
        msgSn: String? = "",
        serverId: String? = "",
        onlyUpdateStatus: Boolean = false
    ): Message? {
        // Any exception, including a missing JSON key, is reported and turned into a null result,
        // the same result as an empty response.
        try {
            // The isXyq branch always sends msgid to message.py, while the other branch calls
            // user_info.py and may send msg_sn and serverid instead.
            if (productFactory.isXyq) {
                val params = Bundle()
                params.putString("msgid", msgId)
                if (onlyUpdateStatus) {
                    params.putString("only_update_status", "1")
                }
                val data = productFactory.http.suspendRequestWithOptions(
                    context, "app-api/message.py?act=ajax_detail", UrlUtils.bundleToStringMap(params)
                ) as JSONObject?
                if (onlyUpdateStatus) {
                    // In status-only mode the response is discarded, so this returns null even
                    // when the request succeeds.
                    return null
                }
                if (data != null) {
                    return JsonBundleUtils.fromJson(data.getJSONObject("message_info").toString(), Message::class.java)
                }
            } else {
                val params = Bundle()
                if (onlyUpdateStatus) {
                    params.putString("only_update_status", "1")
                }
                // A serverId of "0" or an empty serverId leaves the serverid parameter out.
                if (!TextUtils.isEmpty(serverId) && "0" != serverId) {
                    params.putString("serverid", serverId)
                }
                // msg_sn takes precedence, and msgid is sent only when the sn is empty.
                if (!TextUtils.isEmpty(msgSn)) {
                    params.putString("msg_sn", msgSn)
                } else {
                    params.putString("msgid", msgId)
                }
                val data = productFactory.http.suspendRequestWithOptions(
                    context,
                    "user_info.py?act=rich_msg_detail",
                    UrlUtils.bundleToStringMap(params)
                ) as JSONObject?
                if (onlyUpdateStatus) {
                    return null
                }
                if (data != null) {
                    return JsonBundleUtils.fromJson(data.getJSONObject("msg").toString(), Message::class.java)
                }
            }
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
        return null
    }

    private suspend fun openMessageDetailSuspend(
        context: Context,
        productFactory: ProductFactory,
        title: String?,
        messageId: String?,
        messageType: Int,
        messageGroupId: Int,
        messageSn: String?,
        serverId: String?,
        extras: Bundle?,
        canRedirect: Boolean,
        redirectUrl: String?
    ) {
        // At least one identifier is needed; with neither, nothing opens and no feedback is shown.
        if (TextUtils.isEmpty(messageId) && TextUtils.isEmpty(messageSn)) {
            return
        }

        val param = HashMap<String, String>()
        // These query parameters reach only the plain router path, and only for non-Xyq messages
        // addressed by id.
        if (!productFactory.isXyq
            && TextUtils.isEmpty(messageSn)
        ) {
            param["message_id_key"] = "msgid"
            param["serverid"] = serverId.toString()
        }

        var realMessageType = messageType
        // A negative type means unknown. For example, openBargainMessageDetail passes -1, so it
        // always costs one network fetch here.
        if (messageType < 0) {
            val message = fetchMessageData(
                context,
                productFactory,
                messageId,
                messageSn,
                serverId
            )
            // A failed fetch shows a busy toast and records a synthetic exception tagged
            // openMessageDetailSuspend1 instead of opening anything.
            if (message == null) {
                ToastUtils.show(context, "系统繁忙，请稍后再试")
                EventTracker.getInstance().trackException(
                    "MessageDetailActivityCompat",
                    Log.getStackTraceString(Exception("openMessageDetailSuspend1"))
                )
                return
            }
            realMessageType = message.msg_type
        }

        val intent: Intent
        //是否使用H5页面打开
        if (productFactory.productConfig.h5MessageTypes.contains(realMessageType)) {
            //拼装URL参数
            val args: Array<String> =
                arrayOf(if (messageGroupId > 0) messageGroupId.toString() else "default",
                    if (TextUtils.isEmpty(messageSn) || productFactory.isXyq) messageId.toString() else messageSn.toString())
            // The plain router is used unless redirecting is allowed and a URL is present. The
            // path arguments are built this way: with messageGroupId 0 and an empty messageSn,
            // args become ["default", messageId]; a non-Xyq message with sn "A1" and group 3 gives
            // ["3", "A1"].
            if (!canRedirect || TextUtils.isEmpty(redirectUrl)) {
                //router化
                val router = productFactory.productConfig.h5AppPath.message
                router.builder()
                    .setPathParams(*args)
                    .setQueryParams(param)
                    .open(context)
                // The read event uses the same identifier that was placed in the path.
                if (!TextUtils.isEmpty(messageSn) && !productFactory.isXyq) {
                    messageSn?.let { scheduleMarkRead(it) }
                } else {
                    messageId?.let { scheduleMarkRead(it) }
                }
                return
            }

            //only update the message status
            fetchMessageData(
                context,
                productFactory,
                messageId,
                messageSn,
                serverId,
                true
            )
            // The redirect branch is reached only when redirectUrl is non-empty, so the !! cannot
            // fail. The route comes from redirectUrl and receives the path arguments but not the
            // query parameters.
            val redirectRouter = productFactory.productConfig.h5AppPath.createPath(redirectUrl!!)
            redirectRouter.builder()
                .setPathParams(*args)
                .open(context)
            if (!TextUtils.isEmpty(messageSn) && !productFactory.isXyq) {
                messageSn?.let { scheduleMarkRead(it) }
            } else {
                messageId?.let { scheduleMarkRead(it) }
            }
            return
        }
        // Xyq messages that are not H5 open through their own activity starter, which receives
        // title, id and extras but not sn or serverId.
        if (productFactory.isXyq) {
            MessageDetailActivity.start(context, title, messageId, extras)
            return
        }
        intent = Intent(context, com.netease.cbg.activities.MessageDetailActivity::class.java)

        intent.putExtra("key_title", title)
        intent.putExtra("key_msg_id", messageId)
        intent.putExtra("key_msg_sn", messageSn)
        intent.putExtra("key_server_id", serverId)
        if (extras != null) {
            // Extras are added after the fixed keys, so a caller-supplied key_title or key_msg_id
            // overrides them.
            intent.putExtras(extras)
        }
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Posts the KEY_MESSAGE_READ event through BikeHelper about 10 ms later on the main handler,
     * so it arrives after the page-open call returns.
     */
    private fun scheduleMarkRead(messageId: String) {
        ThreadUtils.getMainHandler().postDelayed({
            BikeHelper.sendEvent("KEY_MESSAGE_READ", messageId)
        }, 10)
    }

    /**
     * Opens the message detail of a bargain record.
     */
    fun openBargainMessageDetail(
        context: Context,
        productFactory: ProductFactory,
        bargainRecord: BargainRecord,
        title: String?,
        extras: Bundle?
    ) {
        // Only resp_msgid is passed, interpolated into a string, with type -1, so the type always
        // comes from fetchMessageData; sn, serverId and group id keep their defaults.
        openMessageDetail(context, productFactory, title, "${bargainRecord.resp_msgid}", messageType = -1, extras = extras)
    }

    fun openMessageDetailFromMessage(
        context: Context,
        productFactory: ProductFactory,
        message: Message,
        title: String?,
        msgCategoryId: Int,
        extras: Bundle?
    ) {
        // The message's can_redirect and redirect_url decide whether an H5-type message opens the
        // redirect route, and msgCategoryId becomes the first path segment when it is positive.
        openMessageDetail(
            context,
            productFactory,
            title,
            message.msgid,
            message.msg_sn,
            message.msg_type,
            msgCategoryId,
            message.serverid,
            extras,
            message.can_redirect,
            message.redirect_url
        )
    }
}
