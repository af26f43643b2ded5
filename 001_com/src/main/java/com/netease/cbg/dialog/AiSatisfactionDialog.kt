/*
 * Shows a rating dialog for recommended goods at most once in a seven-day window. It picks the
 * prompt from the "type_list" field, or the single "type" field, of the given JSON and posts the
 * user's rating to the satisfaction feedback endpoint. show checks the stored last-shown time,
 * builds the dialog and lets bindContent wire the three rating items and choose the text.
 * bindContent signals "no matching type" by hiding the view, and show checks for that before
 * displaying. Each rating click goes through submitFeedback, and FeedbackCallback closes the
 * dialog once the request succeeds.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.MessageListActivity
import com.netease.cbg.activities.PaySuccessActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.utils.DateUtils
import com.netease.xyqcbg.activities.PayResultActivity
import com.netease.xyqcbg.dialog.PureViewDialog
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.widget.VerticalItem
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

class AiSatisfactionDialog {

    companion object AiSatisfactionHelper {

        fun show(context: Context, info: JSONObject) {
            // The stored value is the epoch-millisecond time of the last display, written at the
            // end of this method; the dialog opens only when DateUtils.isOlderThanDays(7, …)
            // reports that time as older than seven days.
            val lastTimeShowDialog = AppSettings.getInstance().lastTimeShowAiUserFeedback.value()
            if (DateUtils.isOlderThanDays(7, lastTimeShowDialog.toLong())) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_ai_user_feedback, null)
                val dialog = PureViewDialog(context)
                dialog.setCanceledOnTouchOutside(false)
                // Removes every key from the caller's own info object, so after dismissal that
                // JSONObject no longer carries page_info, push_sn or the type fields for any later
                // use.
                dialog.setOnDismissListener {
                    // 对话框关闭时清空数据
                    val iterator = info.keys()
                    while (iterator.hasNext()) {
                        iterator.next()
                        iterator.remove()
                    }
                }

                bindContent(dialog, context, view, info)
                // bindContent hides the view when type_list holds none of the handled types;
                // returning here skips showing and leaves the last-shown time untouched, so a
                // later call can still show a dialog within the seven days.
                if (view.visibility == View.GONE) {
                    return
                }
                dialog.setCustomView(view)
                dialog.show()
                // Recorded only after the dialog has actually been shown, which starts a new
                // seven-day wait.
                AppSettings.getInstance().lastTimeShowAiUserFeedback
                    .setValue(System.currentTimeMillis())
            }
        }

        private fun bindContent(dialog: PureViewDialog, context: Context, view: View, info: JSONObject) {
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            val ivClose = view.findViewById<ImageView>(R.id.iv_close)
            val unSatisfied = view.findViewById<VerticalItem>(R.id.item_unsatisfy)
            val generalSatisfied = view.findViewById<VerticalItem>(R.id.item_normal)
            val satisfied = view.findViewById<VerticalItem>(R.id.item_satisfy)

            val listId: JSONArray? = info.optJSONArray("type_list")
            var typeList: MutableList<String> = mutableListOf()
            // A single "type" is used only when "type_list" is absent; when both are missing the
            // list stays empty, no branch below runs, and the dialog shows with the layout's own
            // text.
            if (listId == null && !TextUtils.isEmpty(info.optString("type"))) {
                // 没有 type_list 时使用单个 type 字段
                typeList.add(info.optString("type"))
            } else {
                typeList = parseStringList(listId ?: JSONArray()).toMutableList()
            }

            ivClose.setOnClickListener { action -> dismissDialog(dialog, action) }
            unSatisfied.setOnClickListener { action ->
                onUnsatisfyClick(unSatisfied, dialog, info, context, action)
            }
            generalSatisfied.setOnClickListener {action ->
                onNormalClick(generalSatisfied, dialog, info, context, action)
            }
            satisfied.setOnClickListener { action ->
                onSatisfyClick(satisfied, dialog, info, context, action)
            }

            // Types are tested in a fixed priority, so for ["discount", "collect"] the collect
            // text wins because "collect" is checked first.
            if (typeList.isNotEmpty()) {
                if (typeList.contains("collect")) {
                    tvContent.text = "看到您收藏了新的推荐商品，对本次好物推荐是否满意"
                } else if (typeList.contains("discount")){
                    // Reaching the discount prompt clears the aiUserFeedbackDialogForPay setting
                    // to an empty string.
                    AppSettings.getInstance().aiUserFeedbackDialogForPay.setValue("")
                    // The wording depends on the host: in either payment-result activity it refers
                    // to having used the discount, elsewhere to having received it.
                    if (context is PaySuccessActivity || context is PayResultActivity) {
                        tvContent.text = "您已成功使用专属好物优惠，对近期好物推荐是否满意？"
                    } else {
                        tvContent.text = "您已领取到推荐商品的专属优惠，对本次好物推荐是否满意？"
                    }
                } else if (typeList.contains("history_trade")) {
                    tvContent.text = "您已免费使用“查看上次成交价”专属权益，对本次好物推荐是否满意？"
                } else if (typeList.contains("from_aitrade_to_detail") &&
                    (context is MessageListActivity || context is com.netease.xyqcbg.activities.MessageListActivity)) {
                    // from_aitrade_to_detail counts only when the host is one of the two
                    // MessageListActivity classes; in any other host it falls through to the
                    // hiding branch.
                    tvContent.text = "看到您收藏了新的推荐商品，对本次好物推荐是否满意"
                } else {
                    // The hidden view is the signal that show checks to abort; dismiss is called
                    // here before the dialog has been shown.
                    view.visibility = View.GONE
                    dialog.dismiss()
                }
            }
        }

        private fun onUnsatisfyClick(item: VerticalItem, dialog: PureViewDialog, info: JSONObject,
                                     context: Context, view: View) {
            item.setIcon(R.drawable.icon_ai_unsatisfy_selected)
            // The codes sent to the server are 0 for unsatisfied, 2 for normal and 1 for
            // satisfied, not in display order.
            submitFeedback(dialog, info, 0, context)
        }

        private fun onNormalClick(item: VerticalItem, dialog: PureViewDialog, info: JSONObject,
                                  context: Context, view: View) {
            item.setIcon(R.drawable.icon_ai_normal_selected)
            submitFeedback(dialog, info, 2, context)
        }

        private fun onSatisfyClick(item: VerticalItem, dialog: PureViewDialog, info: JSONObject,
                                   context: Context, view: View) {
            item.setIcon(R.drawable.icon_ai_satisfy_selected)
            submitFeedback(dialog, info, 1, context)
        }

        private fun submitFeedback(dialog: PureViewDialog, info: JSONObject, isSatisfied: Int,
                                   context: Context) {
            // Keys missing from info become empty strings through optString, so all four
            // parameters are always sent.
            val params: MutableMap<String, String> = HashMap()
            params["is_satisfied"] = isSatisfied.toString()
            params["page_info"] = info.optString("page_info")
            params["page_view_timestamp_ms"] = info.optString("page_view_timestamp_ms")
            params["push_sn"] = info.optString("push_sn")
            // The dialog stays open while the request runs and only FeedbackCallback.onSuccess
            // closes it, so tapping another item sends another request.
            ProductContext.getDefaultFactory().networkClient.request(
                "/cgi/api/ai_trade/satisfaction_feedback", params, FeedbackCallback(context, dialog)
            )
        }

        /**
         * 解析字符串数组
         */
        private fun parseStringList(array: JSONArray): List<String> {
            // Keeps the array's element order and any duplicates, which is harmless because
            // callers only test membership with contains.
            val list = mutableListOf<String>()
            var i = 0
            val length = array.length()
            while (i < length) {
                val item: String = array.getString(i)
                list.add(item)
                i++
            }

            return list
        }

        /**
         * The clicked view is ignored; closing this way sends no feedback.
         */
        private fun dismissDialog(dialog: PureViewDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Passes the given text to BaseHttpCallback along with the context; on success it
         * dismisses the dialog, which also empties info through the dismiss listener.
         */
        internal class FeedbackCallback(context: Context, private val dialog: PureViewDialog) :
            BaseHttpCallback(context, "评价中...") {
            override fun onSuccess(result: JSONObject) {
                dialog.dismiss()
            }
        }
    }
}
