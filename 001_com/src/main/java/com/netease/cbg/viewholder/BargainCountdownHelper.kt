/*
 * Drives a bargain countdown inside a row view. bind reads the remaining time and hides the row
 * when it is negative. Otherwise it starts the CountDownTextView with a formatter that rewrites
 * the tip text and the hour, minute and second boxes on each tick. When the countdown ends,
 * runAndHide runs the caller's callback and then hides the row. Every method first checks the
 * shared thunder field, and if ThunderUtil.canDrop accepts the arguments, it hands them to
 * ThunderUtil and returns without running its own body.
 */
package com.netease.cbg.viewholder

import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.AttrsParser
import com.netease.cbgbase.widget.CountDownTextView
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

object BargainCountdownHelper {
    /**
     * Shared by all methods here. While it is null, every method runs its own body; when set, it
     * is passed to ThunderUtil.canDrop with the packed arguments and a per-method id.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * 议价倒计时逻辑+相关UI文案变更
     *
     * @param view
     * 包含倒计时相关UI的view
     * @param times
     * 倒计时时间
     * @param count
     * 议价人数
     * @param runnable
     * 倒计时结束回调
     * @param status
     * 议价状态
     */
    fun bind(view: View, times: String, count: Int, runnable: Runnable, status: Int) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                View::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Runnable::class.java,
                Int::class.javaPrimitiveType
            )
            val args = arrayOf<Any?>(view, times, count, runnable, status)
            // The argument array must stay in step with argTypes, in the same order and with the
            // same primitive types, because both go to ThunderUtil together.
            if (ThunderUtil.canDrop(args, argTypes, this, r, false, 4975)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 4975)
                return
            }
        }
        ThunderUtil.canTrace(4975)
        val countDownTextView =
            view.findViewById<CountDownTextView>(R.id.count_down_textView)
        val tvTips: TextView = view.findViewById<TextView>(R.id.tv_bargain_tips)
        val tvHour: TextView = view.findViewById<TextView>(R.id.tips_hour)
        val tvMin: TextView = view.findViewById<TextView>(R.id.tips_min)
        val tvSec: TextView = view.findViewById<TextView>(R.id.tips_sec)
        val vBargainTips: View = view.findViewById<View>(R.id.bargain_tips)
        // Held in a Ref so the formatter lambda can overwrite it on each tick; the same Ref is
        // also packed into the formatter's ThunderUtil arguments.
        val time = Ref.ObjectRef<Long>()
        time.element = AttrsParser.parseTimeOffset(times)
        // A negative offset hides the whole row and returns before the end listener and formatter
        // are installed, so the countdown never starts.
        if (time.element < 0) {
            view.setVisibility(View.GONE)
            return
        }
        countDownTextView.setOnCountEndListener { runAndHide(runnable, view) }
        countDownTextView.setTimeFormator { hour: Int, minute: Int, second: Int ->
            val r = thunder
            if (r != null) {
                val argTypes = arrayOf<Class<*>?>(
                    Ref.ObjectRef::class.java,
                    String::class.java,
                    View::class.java,
                    Int::class.javaPrimitiveType,
                    TextView::class.java,
                    Int::class.javaPrimitiveType,
                    View::class.java,
                    TextView::class.java,
                    TextView::class.java,
                    TextView::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                val args = arrayOf<Any?>(
                    time, times, view, status, tvTips, count, vBargainTips,
                    tvHour, tvMin, tvSec, hour, minute, second
                )
                if (ThunderUtil.canDrop(args, argTypes, null, r, true, 4977)) {
                    return@setTimeFormator ThunderUtil.drop(
                        args, argTypes, null, thunder, true, 4977
                    ) as CharSequence
                }
            }
            ThunderUtil.canTrace(4977)
            // The offset is parsed again on each tick rather than derived from hour, minute and
            // second. The row is hidden while more than one day remains and shown otherwise.
            time.element = AttrsParser.parseTimeOffset(times)
            if (time.element > TimeUnit.DAYS.toMillis(1)) {
                view.setVisibility(View.GONE)
            } else {
                view.setVisibility(View.VISIBLE)
            }
            // With at least an hour left, the whole time goes into the tip sentence and the
            // separate boxes are hidden. Only status 3 and 1 have texts, so any other status
            // leaves tvTips as it was.
            if (hour > 0) {
                when (status) {
                    3 -> tvTips.setText(
                        String.format(
                            "卖家已给%d人还价，价格保留倒计时%d时%d分%d秒",
                            count, hour, minute, second
                        )
                    )

                    1 -> tvTips.setText(
                        String.format(
                            "卖家已接受%d人还价，还价价格保留倒计时%d时%d分%d秒",
                            count, hour, minute, second
                        )
                    )
                }
                vBargainTips.setVisibility(View.GONE)
            } else {
                // Under an hour, the sentence drops the time and the boxes show two-digit values;
                // for example, hour 0, minute 5 and second 7 become 00, 05 and 07.
                when (status) {
                    3 -> tvTips.setText(
                        String.format("卖家已给%d人还价，价格保留倒计时", count)
                    )

                    1 -> tvTips.setText(
                        String.format("卖家已接受%d人还价，还价价格保留倒计时", count)
                    )
                }

                vBargainTips.setVisibility(View.VISIBLE)
                tvHour.setText(
                    String.format("%02d", hour)
                )
                tvMin.setText(
                    String.format("%02d", minute)
                )
                tvSec.setText(
                    String.format("%02d", second)
                )
            }
            // Returns an empty string, since all visible text is written to the other views above.
            return@setTimeFormator ""
        }
        // Starts with the offset parsed before the formatter was installed.
        countDownTextView.start(time.element)
    }

    @JvmStatic
    private fun runAndHide(runnable: Runnable, view: View) {
        val r = thunder
        if (r != null) {
            val argTypes = arrayOf<Class<*>?>(
                Runnable::class.java,
                View::class.java
            )
            val args = arrayOf<Any?>(runnable, view)
            if (ThunderUtil.canDrop(args, argTypes, null, r, true, 4976)) {
                ThunderUtil.dropVoid(args, argTypes, null, thunder, true, 4976)
                return
            }
        }
        ThunderUtil.canTrace(4976)
        // The callback runs before the row is hidden.
        runnable.run()
        view.setVisibility(View.GONE)
    }
}
