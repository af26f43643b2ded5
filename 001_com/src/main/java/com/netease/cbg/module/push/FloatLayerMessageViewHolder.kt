/*
 * Shows a card-shaped floating message inside a given parent view. The card slides in from the
 * right and is dismissed after a configured delay, by the close button, or by dragging it down
 * past a third of its height. A main-thread Handler carries one delayed message (what = 1) that
 * starts the horizontal slide-out; pressing the card cancels it and releasing re-arms it.
 * runningAnimator records the horizontal exit so that close taps and touches are ignored while it
 * plays. Callers fill the card through setContentView and setTitle, then call show; each exit path
 * removes the card, calls onDismissListener and unregisters the card from tracing.
 */
package com.netease.cbg.module.push

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.netease.cbg.R
import com.netease.cbg.common.TraceManager
import com.netease.cbg.config.GlobalConfig
import com.netease.cbgbase.common.SimpleAnimatorListener
import text.Coerces
import theme.ThemeColors
import trace.ClickActions
import trace.TraceParams
import java.util.HashMap

class FloatLayerMessageViewHolder(
    private val parentView: ViewGroup,
    private val onDismissListener: () -> Unit,
) {
    private val cardView: CardView

    private val titleView: TextView
    private val closeView: View
    private val container: FrameLayout

    private val handler: Handler
    /**
     * The exit shared by the timer and the close button: it slides the card out to the right, then
     * removes it, drops any pending timer message, notifies the listener and unregisters tracing.
     */
    private val autoDismissRunnable: Runnable
    /**
     * Non-null only while the horizontal slide-out plays: it is set in slideOutHorizontally and
     * cleared when that animation ends. The vertical exit does not set it.
     */
    private var runningAnimator: Animator? = null

    init {
        val view = LayoutInflater.from(parentView.context)
            .inflate(R.layout.layout_float_layer_message, parentView, false)

        cardView = view as CardView
        titleView = view.findViewById(R.id.tv_title)
        closeView = view.findViewById(R.id.iv_close)
        container = view.findViewById(R.id.container)

        // 消息 1 表示到时自动关闭
        handler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == 1) {
                autoDismissRunnable.run()
            }
            // Returning false leaves the message unhandled, so the Handler's own handleMessage
            // also runs, and a plain Handler does nothing there.
            false
        }
        // The handler callback above reads this field, yet it is assigned later; this works
        // because the callback only runs when a message is delivered, after init has finished.
        autoDismissRunnable = Runnable {
            slideOutHorizontally(cardView, parentView) {
                parentView.removeView(cardView)
                handler.removeMessages(1)
                onDismissListener.invoke()
                TraceManager.getInstance().unregisterTraceView(cardView)
            }
        }

        // A clickable parent consumes touches that land on it, so they do not reach the views
        // beneath it.
        parentView.isClickable = true

        closeView.setOnClickListener {
            closeView.setTag(
                R.id.tree_click_event_log_action,
                ClickActions.FLOAT_LAYER_CLOSE.clone().withSceneCode(TraceManager.getInstance().getSceneCode(cardView) ?: "")
            )
            // Ignoring the tap while an exit animation runs avoids starting a second slide-out.
            if (runningAnimator == null) autoDismissRunnable.run()
        }
        cardView.setCardBackgroundColor(ThemeColors.getColor(R.color.floatLayerAreaColor))

        // Captured by the touch lambda, this keeps the press position across the events of one
        // gesture.
        var downY = 0f
        cardView.setOnTouchListener { v, ev ->
            if (runningAnimator != null) {
                // 动画进行中时不处理触摸事件
                return@setOnTouchListener false
            }
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Auto-dismiss is paused for as long as the finger is down.
                    handler.removeMessages(1)
                    downY = ev.rawY
                }

                MotionEvent.ACTION_UP -> {
                    // For example, with a card 300 px high, a drag past 100 px dismisses it, while
                    // an 80 px drag snaps back.
                    if (cardView.translationY > cardView.height / 3f) {
                        slideOutVertically(cardView, cardView.translationY) {
                            parentView.removeView(cardView)
                            onDismissListener.invoke()
                            TraceManager.getInstance().unregisterTraceView(cardView)
                        }
                        return@setOnTouchListener true
                    } else {
                        // Zero translation means the finger did not drag, so false is returned.
                        // The card's own touch handling then still gets the up event, which lets a
                        // tap reach the click listener.
                        if (cardView.translationY != 0f) {
                            cardView.translationY = 0f
                            // The timer is re-armed with the full display duration, not with the
                            // time that was left.
                            handler.sendEmptyMessageDelayed(
                                1,
                                getNotifyDisplayDuration(),
                            )
                            return@setOnTouchListener true
                        } else {
                            handler.sendEmptyMessageDelayed(
                                1,
                                getNotifyDisplayDuration(),
                            )
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val translation = ev.rawY - downY
                    // Upward drags are ignored, so the card only moves down from its resting
                    // place.
                    if (translation >= 0) {
                        cardView.translationY = translation
                    }
                    return@setOnTouchListener true
                }

                else -> {
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Moves the card from one parent-width to the right back to 0 over 350 ms. It is not stored in
     * runningAnimator, so touches stay active during the entry.
     */
    private fun slideInHorizontally(view: View, parentView: View) {
        ObjectAnimator.ofFloat(view, "translationX", parentView.width * 1f, 0f)
            .setDuration(350)
            .start()
    }

    private fun slideOutHorizontally(
        view: View,
        parentView: View,
        callback: () -> Unit,
    ) {
        // For example, with a parent 1080 px wide, the card moves from 0 to 1080 px, which carries
        // it fully off screen.
        runningAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, parentView.width * 1f)
            .setDuration(350)
            .apply {
                interpolator = AccelerateInterpolator()
                addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        callback.invoke()
                        runningAnimator = null
                    }
                })
                start()
            }
    }

    private fun slideOutVertically(view: View, fromY: Float, callback: () -> Unit) {
        // Starts from the current drag offset and ends one card-height lower, over 200 ms.
        ObjectAnimator.ofFloat(view, "translationY", fromY, view.height * 1f)
            .setDuration(200)
            .apply {
                interpolator = AccelerateInterpolator()
                addListener(DismissAnimationListener(callback))
                start()
            }
    }

    private class DismissAnimationListener(private val callback: () -> Unit) : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            callback.invoke()
        }
    }

    private fun getNotifyDisplayDuration(): Long {
        // The value is passed to sendEmptyMessageDelayed, so it is read as milliseconds.
        return GlobalConfig.getInstance().floatNotifyDisplayDuration.value()
    }

    fun setContentView(contentView: View) {
        container.visibility = View.VISIBLE
        container.addView(contentView)
    }

    fun getContainer(): FrameLayout {
        return container
    }

    fun getOnDismissListener(): () -> Unit {
        return onDismissListener
    }

    fun initTitleStyle() {
        titleView.paint.isFakeBoldText = true
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            parentView.context.resources.getDimension(R.dimen.text_size_XL)
        )
    }

    fun setTitle(title: String?) {
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        if (title.isNullOrEmpty()) {
            titleView.visibility = View.INVISIBLE
        } else {
            titleView.visibility = View.VISIBLE
            Coerces.from(title).filter { isTitleValid(it) }.into(titleView)
        }
    }

    private fun isTitleValid(title: String?): Boolean {
        return true
    }

    fun setOnCardClickListener(listener: View.OnClickListener) {
        cardView.setOnClickListener { v ->
            cardView.setTag(
                R.id.tree_click_event_log_action,
                ClickActions.FLOAT_LAYER_CLICK.clone().withSceneCode(TraceManager.getInstance().getSceneCode(cardView) ?: "")
            )
            listener.onClick(v)
            // Auto-dismiss is scheduled one second after a click.
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    fun show(traceParams: HashMap<String, String>) {
        // The card is added last, so it draws above the parent's existing children.
        parentView.addView(cardView)
        slideInHorizontally(cardView, parentView)
        // The timer starts together with the 350 ms slide-in, so that animation counts toward the
        // display duration.
        val autoDismissTime = getNotifyDisplayDuration()
        handler.sendEmptyMessageDelayed(1, autoDismissTime)
        TraceManager.getInstance().registerTraceView(
            cardView,
            TraceParams().also {
                // Every registration carries this dialog type, followed by the caller's
                // parameters.
                it.put("dialog_type", "float_notify")
                it.putAll(traceParams)
            }
        )
    }
}
