/*
 * Drives one overlay view that switches between loading, error and empty states, each call setting
 * visibility, image and message, while hide only makes it GONE. A shared retryEnabled flag, set to
 * true only by showError, decides whether a tap on the overlay is passed to the retry listener.
 * Set the listener before calling showError, because the default error message depends on whether
 * a listener is present at that moment.
 */
package com.netease.cbg.helper

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.AbsViewHolder

class LoadingHelper(view: View) : AbsViewHolder(view) {

    /**
     * A value of 0 makes the matching show method fall back to its built-in drawable.
     */
    private var loadingImageRes = 0
    private var errorImageRes = 0
    private var emptyImageRes = 0

    private var pigImage: ImageView = view.findViewById(R.id.iv_loading_pig)
    private var loadingView = view.findViewById<View>(R.id.ll_loading_view)
    private var messageView: TextView = view.findViewById(R.id.tv_msg)

    private var retryEnabled: Boolean = false
    private var retryListener: View.OnClickListener? = null

    init {
        // Taps are ignored unless showError ran last; showLoading and showEmpty turn retry off
        // again, while hide leaves the flag as it was.
        loadingView.setOnClickListener { v ->
            if (retryEnabled) {
                retryListener?.onClick(v)
            }
        }
    }

    fun hide() {
        loadingView.visibility = View.GONE
    }

    fun showEmpty(msg: String?) {
        retryEnabled = false
        loadingView.visibility = View.VISIBLE
        loadingView.setBackgroundResource(R.color.contentGrayColor)
        pigImage.setImageResource(if (emptyImageRes == 0) R.drawable.icon_empty else emptyImageRes)
        // A null or empty msg shows the default empty-state text.
        messageView.text = if (TextUtils.isEmpty(msg)) "暂无数据" else msg
    }

    fun showError(msg: String?) {
        retryEnabled = true
        loadingView.visibility = View.VISIBLE
        pigImage.setImageResource(if (errorImageRes == 0) R.drawable.icon_placeholder_error else errorImageRes)
        if (!TextUtils.isEmpty(msg)) {
            messageView.text = msg
        } else {
            // The choice is made once, when showError runs, so a listener set later does not
            // change the text already shown.
            if (retryListener == null) {
                messageView.text = "出错啦，请稍后重试"
            } else {
                messageView.text = "出错啦，点我重新加载"
            }
        }
    }

    fun showLoading(msg: String?) {
        retryEnabled = false
        loadingView.visibility = View.VISIBLE
        pigImage.setImageResource(if (loadingImageRes == 0) R.drawable.icon_loading_pig else loadingImageRes)
        (pigImage.drawable as AnimationDrawable).start()
        messageView.text = if (TextUtils.isEmpty(msg)) {
            "加载中..."
        } else {
            msg
        }
    }

    fun setRetryListener(listener: View.OnClickListener?) {
        retryListener = listener
    }
}
