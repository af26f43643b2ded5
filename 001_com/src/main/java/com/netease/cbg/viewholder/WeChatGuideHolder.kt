package com.netease.cbg.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.ProfileApi
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * The guide that invites the user to follow the product's WeChat account, for reminders: the
 * product's guide title and text, a button that opens the follow page, and a close that tells the
 * server not to show it again. The host hears of each change of height (shown, hidden, closed).
 */
class WeChatGuideHolder(context: Context) :
    AbsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wechat_guide, null, false)) {

    private var onChange: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    init {
        val config = ProductFactory.getCurrent()?.config
        val title = config?.wechatGuideTitle?.value
        val desc = config?.wechatGuideDesc?.value
        if (!title.isNullOrEmpty()) findViewById<TextView>(R.id.tv_title).text = title
        if (!desc.isNullOrEmpty()) findViewById<TextView>(R.id.tv_desc).text = desc
        findViewById<View>(R.id.btn_follow).setOnClickListener {
            WebNavigator.openUrl(mContext, config?.wechatUrl?.value, "微信提醒服务")
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { close() }
        mView.visibility = View.GONE
    }

    private fun close() {
        ProductFactory.getCurrent()?.let {
            ProfileApi.ignoreWechatGuide(it, object : BaseHttpCallback(mContext) {
                override fun onSuccess(data: JSONObject) {}
            })
        }
        setVisible(false)
        onClose?.invoke()
    }

    fun setVisible(visible: Boolean) {
        mView.visibility = if (visible) View.VISIBLE else View.GONE
        onChange?.invoke()
    }

    fun setGuideVisible(visible: Boolean) = setVisible(visible)

    fun setOnChangeListener(listener: () -> Unit) {
        onChange = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }
}
