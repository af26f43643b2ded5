/*
 * Shows a floating notification as a dialog whose card holds views supplied by the caller, and
 * hides it on a timer, a tap on the close button or a downward swipe. The caller adds views with
 * addContentView, can style the title and tags, sets the click listener, and then calls show. If
 * the container is still empty at that point, show skips the dialog and only invokes the dismiss
 * callback. A main-looper handler that handles message code 1 drives auto-dismiss: the message is
 * posted on show, after a card click and after a touch that ends without a swipe dismissal, and it
 * is removed on touch-down and when the dialog is dismissed. The autoDismiss flag recorded by show
 * decides whether those later reposts happen.
 */
package com.netease.cbg.module.push

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.widget.FlowLayout

import app.darkmode.DarkModeManager
import ext.dpToPx
import tracking.ClickEvent
import app.tracking.PopupLog
import app.util2.ColorParser
import ui.richtext.RichText

import org.json.JSONArray

class FloatNotifyManager constructor(
    private val context: Context,
    private val onDismissListener: () -> Unit
) {
    /**
     * On dismissal, any pending message 1 is removed before the owner is notified, so no delayed
     * dismiss fires after the dialog is gone.
     */
    private val dialog = FloatLayerDialog(context, DialogInterface.OnDismissListener {
        cancelAutoDismiss()
        onDismissListener()
    })
    /**
     * This is looked up from the dialog's view when the manager is constructed, so views can be
     * added before show. The show method checks its child count to decide whether to open at all.
     */
    val container: FrameLayout = dialog.contentView.findViewById(R.id.container) as FrameLayout

    /**
     * This stays true until show overwrites it. The card click handler and the swipe handler read
     * it to decide whether to re-arm the timer.
     */
    private var autoDismiss = true

    /**
     * Only what == 1 triggers a dismiss. Returning false passes the message on to the Handler's
     * own default handling.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == 1) {
            dismiss()
        }
        false
    }

    /**
     * The value is read again on each access, so every scheduled dismiss uses the currently
     * configured delay, which sendEmptyMessageDelayed treats as milliseconds.
     */
    private val notifyDisplayDuration
        get() = GlobalManualCenterConfig.getInstance().floatNotifyDisplayDuration.data

    fun isAutoDismiss(): Boolean {
        return autoDismiss
    }

    private fun cancelAutoDismiss() {
        handler.removeMessages(1)
    }

    fun addContentView(contentView: View) {
        container.visibility = View.VISIBLE
        container.addView(contentView)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * 样式适配
     */
    fun bindTags(tags: JSONArray?) {
        // Call this after addContentView, because the first child of the container is restyled and
        // an empty container has no child to restyle.
        val cardView = container.getChildAt(0)
        cardView.setBackground(if (DarkModeManager.instance.isDarkMode()) {
            GradientDrawable().apply {
                setColor(Color.parseColor("#2E2C2C"))
                cornerRadius = 4.dpToPx.toFloat()
            }
        } else {
            GradientDrawable().apply {
                setColor(ColorParser.parseColor("rgba(255, 255, 255, 0.8)"))
                cornerRadius = 4.dpToPx.toFloat()
            }
        })
        dialog.closeView.setAlpha(0.8F)
        dialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        dialog.titleView.setTypeface(null, Typeface.BOLD)
        // Only these three tag strings produce icons. Each element is compared through toString,
        // and any other tags are skipped.
        val showTags = arrayListOf("cross_server_discount", "fair_show_discount", "seller_activity")
        // Each matching tag is preceded by a single shared discount icon. For example,
        // ["fair_show_discount", "x", "seller_activity"] adds three icons: the shared one, the
        // fair one and the seller one.
        var hasAdd = false //是否添加过图标，只添加一次
        if (tags != null && tags.length() > 0) {
            for (i in 0 until tags.length()) {
                if (showTags.contains(tags[i].toString())) {
                    if (DarkModeManager.instance.isDarkMode()) {
                        dialog.titleView.setTextColor(Color.parseColor("#E3D0CB"))
                    } else {
                        dialog.titleView.setTextColor(Color.parseColor("#4C1F19"))
                    }
                    dialog.tagsLayout.visibility = View.VISIBLE
                    dialog.bgView.visibility = View.VISIBLE
                    dialog.bgView.setBackgroundResource(R.drawable.bg_float_notify_ai_message_discount)
                    if (!hasAdd) {
                        dialog.tagsLayout.addView(ImageView(context).apply {
                            setImageResource(R.drawable.icon_ai_message_discount)
                        })
                        hasAdd = true
                    }
                    if (tags[i].toString() == "cross_server_discount") {
                        dialog.tagsLayout.addView(ImageView(context).apply {
                            if (DarkModeManager.instance.isDarkMode()) {
                                alpha = 0.85F
                            }
                            setImageResource(R.drawable.icon_ai_message_discount_cross_server)
                        })
                    } else if (tags[i].toString() == "fair_show_discount") {
                        dialog.tagsLayout.addView(ImageView(context).apply {
                            if (DarkModeManager.instance.isDarkMode()) {
                                alpha = 0.85F
                            }
                            setImageResource(R.drawable.icon_ai_message_discount_fair)
                        })
                    } else if (tags[i].toString() == "seller_activity") {
                        dialog.tagsLayout.addView(ImageView(context).apply {
                            if (DarkModeManager.instance.isDarkMode()) {
                                alpha = 0.85F
                            }
                            setImageResource(R.drawable.icon_ai_message_seller_pdg_activity)
                        })
                    }
                }
            }
            // When the array has tags but none of them match, the other title colour and
            // background are used. A null or empty array leaves the title colour and background
            // unchanged.
            if (!hasAdd) {
                if (DarkModeManager.instance.isDarkMode()) {
                    dialog.titleView.setTextColor(Color.parseColor("#BCCFE0"))
                } else {
                    dialog.titleView.setTextColor(Color.parseColor("#1A3E61"))
                }
                dialog.bgView.visibility = View.VISIBLE
                dialog.bgView.setBackgroundResource(R.drawable.bg_float_notify_ai_message)
            }
        }
    }

    /**
     * 标题
     */
    fun styleTitle() {
        // This sets the size in pixels from a dimension resource, so whichever of this method and
        // bindTags runs last decides the title's text size.
        dialog.titleView.paint.isFakeBoldText = true
        dialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_XL))
    }

    fun setCanceledOnTouchOutside(flag: Boolean) {
        dialog.setCanceledOnTouchOutside(flag)
    }

    fun setClickListener(listener: View.OnClickListener, logParams: HashMap<String, String>?) {
        // The log action, which carries the popup session id (or "" when there is none) plus any
        // extra params, is attached to the card before the listener runs.
        dialog.cardView.setOnClickListener {
            dialog.cardView.setTag(
                R.id.tree_click_event_log_action,
                ClickEvent.floatNotifyClickLog.clone().setText(
                    EventTracker.getInstance().getPopupSessionId(dialog.contentView) ?: ""
                ).apply {
                    if (logParams != null) {
                        addStringParams(logParams)
                    }
                }
            )
            listener.onClick(it)
            // A one-second dismiss is queued on top of any message already pending, so the earlier
            // of the two closes the dialog.
            if (autoDismiss) {
                handler.sendEmptyMessageDelayed(1, 1000L)
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        // A null or empty title becomes INVISIBLE rather than GONE, so it keeps its layout space.
        if (title == null || title.isEmpty()) {
            dialog.titleView.visibility = View.INVISIBLE
        } else {
            dialog.titleView.visibility = View.VISIBLE
            // Titles that are Strings go through RichText with a URL click listener attached.
            // Other CharSequences, such as spanned text, are set as they are.
            if (title is String) {
                RichText.of(title).setUrlClickListener {
                    true
                }.into(dialog.titleView)
            } else {
                dialog.titleView.text = title
            }
        }
    }

    fun show(traceParams: HashMap<String, String>, autoDismiss: Boolean) {
        // With no content, no dialog or exposure log is produced. The owner's callback is still
        // posted after 10 ms, so callers always receive one dismissal notice.
        if (container.childCount == 0) {
            handler.postDelayed({
                onDismissListener()
            }, 10)
            return
        }
        dialog.show()
        if (autoDismiss) {
            handler.sendEmptyMessageDelayed(1, notifyDisplayDuration)
        }
        // The flag is stored for the later click and swipe handlers, which re-arm the timer only
        // when it is true.
        this.autoDismiss = autoDismiss
        // 弹窗曝光日志
        EventTracker.getInstance().trackPopupOpen(dialog.contentView, PopupLog().apply {
            this.putString("dialog_type", "float_notify")
            this.addStringParams(traceParams)
        })
    }

    /**
     * 浮层虚拟弹窗
     */
    private inner class FloatLayerDialog constructor(
        ctx: Context,
        private val dismissListener: DialogInterface.OnDismissListener
    ) : BaseDialog(ctx) {

        /**
         * These views are inflated when the dialog is constructed, before onCreate, so the outer
         * class can reach container and the other views before show.
         */
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_float_layer_message, null) as FrameLayout
        val cardView: CardView = contentView.findViewById(R.id.cart_view) as CardView
        val titleView: TextView = contentView.findViewById(R.id.tv_title) as TextView
        val closeView: ImageView = contentView.findViewById(R.id.iv_close) as ImageView
        val bgView: ImageView = contentView.findViewById(R.id.iv_bg) as ImageView
        val tagsLayout: FlowLayout = contentView.findViewById(R.id.fl_tags) as FlowLayout

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(contentView)
            window?.setWindowAnimations(R.style.FloatLayerStyle)
            window?.setDimAmount(0f) //设置背景透明度
            cardView.setCardBackgroundColor(DarkModeManager.instance.getAdaptiveColor(R.color.floatLayerAreaColor))
            // This ends popup tracking for the content view before forwarding to the owner's
            // listener, which cancels auto-dismiss and calls the callback.
            setOnDismissListener { dialog ->
                EventTracker.getInstance().dismissPopup(contentView)
                dismissListener.onDismiss(dialog)
            }
            bindListeners()
        }

        private fun bindListeners() {
            var downY = 0f
            // This looks up the same view as closeView. The close log is attached before the
            // dialog is dismissed.
            contentView.findViewById<View>(R.id.iv_close).setOnClickListener {
                it.setTag(
                    R.id.tree_click_event_log_action,
                    ClickEvent.floatNotifyCloseLog.clone().setText(
                        EventTracker.getInstance().getPopupSessionId(contentView) ?: ""
                    )
                )
                dismiss()
            }
            // The card can be dragged downward only. DOWN pauses the timer and records rawY, and
            // MOVE follows the finger while the offset is zero or more. On UP, an offset above a
            // third of the card's height dismisses the dialog: with a 300 px card, a 120 px drag
            // dismisses it, while a 60 px drag snaps back and re-arms the timer. Returning true on
            // MOVE and in those UP branches consumes the event, so no click fires. A plain tap
            // returns false, so the click runs, and its one-second dismiss then races the re-armed
            // full duration.
            cardView.setOnTouchListener { view, motionEvent ->
                if (!isShowing) return@setOnTouchListener false
                when (motionEvent.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        cancelAutoDismiss()
                        downY = motionEvent.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        if (contentView.translationY > (contentView.height.toFloat() / 3)) {
                            dismiss()
                            return@setOnTouchListener true
                        } else if (contentView.translationY != 0f) {
                            contentView.translationY = 0f
                            if (this@FloatNotifyManager.isAutoDismiss()) {
                                handler.sendEmptyMessageDelayed(1, notifyDisplayDuration)
                            }
                            return@setOnTouchListener true
                        }
                        if (this@FloatNotifyManager.isAutoDismiss()) {
                            handler.sendEmptyMessageDelayed(1, notifyDisplayDuration)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val diff: Float = motionEvent.rawY - downY
                        if (diff >= 0) {
                            contentView.translationY = diff
                        }
                        return@setOnTouchListener true
                    }
                    else -> {

                    }
                }
                return@setOnTouchListener false
            }
        }


    }
}
