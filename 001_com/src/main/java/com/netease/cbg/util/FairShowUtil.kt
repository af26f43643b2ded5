/*
 * Decides whether an equip is still in its fair-show period, which mark image to show for it, and
 * how much time is left. getFairShowLeftSeconds is the one time source: it parses
 * fair_show_end_time as GMT+08:00 and subtracts the server clock. isFairShowCountdown and
 * isFairShowLater classify that remaining time, and setFairShowMark uses the countdown check to
 * choose the drawable. formatCountdown turns the seconds into display text.
 */
package com.netease.cbg.util

import android.view.View
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.DateUtils
import servertime.ServerTime
import java.util.TimeZone

object FairShowUtil {

    @JvmStatic
    fun setFairShowMark(fairShowImg: ImageView, equip: Equip) {
        // The exposure flag is checked first, so a 0 here shows the plain mark even when
        // pass_fair_show is non-zero, and the countdown check is skipped.
        if (equip.pass_fair_show_exposure == 0) {
            fairShowImg.visibility = View.VISIBLE
            fairShowImg.setImageResource(R.drawable.mark_gongshi)
            return
        }
        if (equip.pass_fair_show == 0) {
            fairShowImg.visibility = View.VISIBLE
            // Uses the default factory and isLimit=true, so an end time that has already passed
            // (negative seconds) still selects the countdown mark.
            if (!isFairShowCountdown(equip)) {
                fairShowImg.setImageResource(R.drawable.mark_gongshi)
            } else {
                fairShowImg.setImageResource(R.drawable.mark_gongshi_count_down)
            }
        } else {
            fairShowImg.visibility = View.GONE
        }
    }

    /**
     * Looks only at the two flags; the end time is not checked.
     */
    fun isFairShowPending(equip: Equip): Boolean {
        return equip.pass_fair_show == 0 || equip.pass_fair_show_exposure == 0
    }

    //公示结束时间距离现在的秒数（*1000得到毫秒单位），没有结束时间时返回-1
    @JvmStatic
    fun getFairShowLeftSeconds(equip: Equip): Long {
        val fairShowEndTime = equip.fair_show_end_time
        if (fairShowEndTime == null) return -1
        val fairShowTime: Long = DateUtils.parseDateInZone(
            fairShowEndTime,
            "yyyy-MM-dd HH:mm:ss",
            TimeZone.getTimeZone("GMT+08:00")
        ) - ServerTime.getInstance().getCurrentTimeMillis()
        // Integer division truncates toward zero, so 90500 ms gives 90 and -500 ms gives 0.
        return fairShowTime / 1000
    }

    @JvmStatic
    fun canShowFairShowCountdown(equip: Equip, productFactory: ProductFactory?): Boolean {
        return isFairShowCountdown(equip, productFactory, true);
    }

    /**
     * isLimit=true: 距离结束时间不足30分钟；
     * isLimit=false: 距离结束时间大于0且不足30分钟
     */
    @JvmStatic
    fun isFairShowCountdown(
        equip: Equip, productFactory: ProductFactory? = ProductFactory.getDefaultFactory(),
        isLimit: Boolean = true
    ): Boolean {
        // A null factory or a product config without countdown support returns false whatever the
        // time.
        if (productFactory == null || !productFactory.getProductConfig().supportFairShowCountDown) {
            return false
        }
        val leftSeconds = getFairShowLeftSeconds(equip)
        if (leftSeconds == -1L) {
            return false
        }
        // For example, 1799 gives true and 1800 gives false; with isLimit=true any negative value
        // other than -1 is also true, while isLimit=false drops 0 and negatives.
        return if (isLimit) leftSeconds < 30 * 60 else (0L < leftSeconds && leftSeconds < 30 * 60)
    }

    @JvmStatic
    fun isFairShowLater(equip: Equip): Boolean {
        //距离结束时间不足24小时但大于2小时
        val leftSeconds = getFairShowLeftSeconds(equip)
        // This is the open range 7200 < s < 86400, so a missing end time (-1) is false.
        return leftSeconds < 24 * 60 * 60 && leftSeconds > 2 * 60 * 60
    }

    fun isAllowTakenTimeReached(equip: Equip): Boolean {
        // allow_taken_time is treated as seconds and scaled to milliseconds, and it must be
        // strictly passed.
        return ServerTime.getInstance().getCurrentTimeMillis() > equip.allow_taken_time * 1000L
    }

    @JvmStatic
    fun formatCountdown(leftSeconds: Long): CharSequence {
        // Negative input, including the -1 sentinel, gives empty text.
        if (leftSeconds < 0) {
            return ""
        }
        val ONE_HOUR = 3600
        val hour = leftSeconds / ONE_HOUR
        val min = (leftSeconds - hour * ONE_HOUR) / 60
        val sec = leftSeconds - hour * ONE_HOUR - min * 60
        var countdown = ""
        // For example, 3725 gives 1 h, 2 min, 5 s and prints "01:02:05", while 125 prints "02:05";
        // hours of 100 or more print more than two digits.
        countdown = if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, min, sec)
        } else {
            String.format("%02d:%02d", min, sec)
        }
        return countdown
    }
}
