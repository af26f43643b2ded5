/*
 * Builds spannable text that puts a small icon in front of a string, and adds view helpers for
 * tabs, rounded corners, child visibility, bitmap downloads and fragment clearing. Icon text
 * covers the "[]" of a placeholder "[] " with an image span; ScaledImageSpan scales its drawable
 * to a fixed pixel height and centres it on the font's line. fetchBitmap races an ImageLoader
 * download against an optional main-thread timeout, and a shared Ref.BooleanRef lets only the
 * first result reach the callback. Every method first offers itself to ThunderUtil when the
 * matching thunder field is set.
 */
package com.netease.cbg.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.helper.ReviewTagSpan
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ThreadUtils
import kotlin.jvm.internal.Ref

object ViewSpanUtils {

    /**
     * The object's own methods and finishOnce read this field. The nested classes each keep their
     * own thunder in a companion, and notifyBitmapOnce and notifyFinishedOnce read
     * BitmapLoadCallback.thunder instead.
     */
    @JvmField
    var thunder: Thunder? = null

    // ==================== AI 评测图标 ====================

    /** AI图标 + 纯文本 Span */
    fun buildIconText(context: Context, text: String): CharSequence {
        // When thunder is set and canDrop accepts these arguments, ThunderUtil.drop supplies the
        // returned value and the span is never built. Every method below opens with the same
        // guard.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, text), arrayOf<Class<*>>(Context::class.java, String::class.java), this, thunder, false, 8040) ) return ThunderUtil.drop(arrayOf<Any?>(context, text), arrayOf<Class<*>>(Context::class.java, String::class.java), this, thunder, false, 8040) as CharSequence
// The placeholder has three chars. Indices 0 and 1 ("[]") are hidden under the icon span, and
// index 2 is a space that keeps the text off the icon.
ThunderUtil.canTrace(8040); val string = SpannableString("[] ")
        // The pixel height from dip2px(context, 14f) becomes the icon height that ScaledImageSpan
        // scales to.
        val drawable = ScaledImageSpan(
            context,
            R.drawable.ic_ai_analys,
            DisplayUtil.dip2px(context, 14f)
        )

        // With INCLUSIVE_EXCLUSIVE, text inserted at index 0 would join the icon span, but text
        // inserted at index 2 would not.
        string.setSpan(drawable, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Copying into a SpannableStringBuilder keeps the icon span and lets the plain text follow
        // the space.
        return SpannableStringBuilder(string).append(text)
    }

    /** 评测描述 Span（AI评测/测评官文案，根据是否 AI 评测切换图标） */
    fun buildEvaluateText(context: Context, evaluateDesc: Equip.EvaluateDesc): CharSequence {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, evaluateDesc), arrayOf<Class<*>>(Context::class.java, Equip.EvaluateDesc::class.java), this, thunder, false, 8039) ) return ThunderUtil.drop(arrayOf<Any?>(context, evaluateDesc), arrayOf<Class<*>>(Context::class.java, Equip.EvaluateDesc::class.java), this, thunder, false, 8039) as CharSequence
// The layout matches buildIconText. isAiEvaluate only picks which of the two icons is drawn, and
// showReason becomes the appended text.
ThunderUtil.canTrace(8039); val text = evaluateDesc.evaluate_info.showReason
        val iconRes = if (evaluateDesc.isAiEvaluate) R.drawable.ic_ai_evaluate else R.drawable.ic_kol_review
        val string = SpannableString("[] ")
        val drawable = ScaledImageSpan(
            context,
            iconRes,
            DisplayUtil.dip2px(context, 14f)
        )
        string.setSpan(drawable, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannableStringBuilder(string).append(text)
    }

    /**
     * Checks children in order and returns at the first VISIBLE one. INVISIBLE and GONE both count
     * as hidden, and an empty group gives false.
     */
    fun hasVisibleChild(viewGroup: ViewGroup): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(viewGroup), arrayOf<Class<*>>(ViewGroup::class.java), this, thunder, false, 8037) ) return ThunderUtil.drop(arrayOf<Any?>(viewGroup), arrayOf<Class<*>>(ViewGroup::class.java), this, thunder, false, 8037) as Boolean
ThunderUtil.canTrace(8037); for (child in viewGroup.children) {
            if (child.visibility == View.VISIBLE) {
                return true
            }
        }
        return false
    }

    fun updateTabTypeface(tabLayout: TabLayout) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(tabLayout), arrayOf<Class<*>>(TabLayout::class.java), this, thunder, false, 8035) ) { ThunderUtil.dropVoid(arrayOf<Any?>(tabLayout), arrayOf<Class<*>>(TabLayout::class.java), this, thunder, false, 8035); return; }
        // Sets every tab's tv_tab_item text to bold when its tab is selected and to normal
        // otherwise, so calling this after a selection change refreshes the weights.
        ThunderUtil.canTrace(8035); val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {

            val tab = tabLayout.getTabAt(i)

            // The loop stays inside 0 until tabCount, so getTabAt gets an index in range; the !!
            // depends on that.
            if (tab?.isSelected!!) {

                // The safe calls skip tabs with no custom view, or whose custom view has no
                // tv_tab_item.
                val tvSelected =
                    tab.customView?.findViewById<TextView>(R.id.tv_tab_item)
                // With a null typeface, setTypeface derives the bold or normal face from the
                // default family.
                tvSelected?.setTypeface(null, Typeface.BOLD)

            } else {

                val tvNormal = tab.customView?.findViewById<TextView>(R.id.tv_tab_item)
                tvNormal?.setTypeface(null, Typeface.NORMAL)

            }
        }
    }

    // ==================== 系统提示 ====================

    /**
     * 系统提示 Span：系统提示图标与提示文字图标（可点击），后接提示文本
     */
    fun buildSystemTipText(context: Context, systemTip: String): CharSequence {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, systemTip), arrayOf<Class<*>>(Context::class.java, String::class.java), this, thunder, false, 8038) ) return ThunderUtil.drop(arrayOf<Any?>(context, systemTip), arrayOf<Class<*>>(Context::class.java, String::class.java), this, thunder, false, 8038) as CharSequence
ThunderUtil.canTrace(8038); val spannableStringBuilder = SpannableStringBuilder()
        // The placeholder has six chars. Span 0..2 covers the first "[]", index 2 is a space, span
        // 3..5 covers the second "[]", and index 5 is the space before systemTip.
        val string = SpannableString("[] [] ")

        // The two icons are separate spans, so each one routes to its own handler.
        val systemTipSpan = ReviewTagSpan(
            context, R.drawable.icon_system_tip
        ) {
            onSystemTipClick()
        }

        val systemTipTextSpan = ReviewTagSpan(
            context, R.drawable.icon_system_tip_text
        ) {
            onSystemTipTextClick()
        }

        // EXCLUSIVE_EXCLUSIVE stops either span from growing when text is inserted at its edges.
        string.setSpan(systemTipSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(
            systemTipTextSpan,
            3,
            5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.append(string).append(systemTip)

        return spannableStringBuilder
    }

    private fun onSystemTipClick() {}

    private fun onSystemTipTextClick() {}

    // ==================== 工具 ====================

    class RoundRectOutlineProvider(
        private val radius: Float
    ) :
        ViewOutlineProvider() {

        /**
         * The outline is computed from the view's current width and height each time it is asked
         * for, so the rounded rect follows later resizes. radius is in pixels.
         */
        override fun getOutline(view: View, outline: Outline) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, outline), arrayOf<Class<*>>(View::class.java, Outline::class.java), this, thunder, false, 7772) ) { ThunderUtil.dropVoid(arrayOf<Any?>(view, outline), arrayOf<Class<*>>(View::class.java, Outline::class.java), this, thunder, false, 7772); return; }
            ThunderUtil.canTrace(7772); outline.setRoundRect(0, 0, view.width, view.height, radius)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Only clipToOutline makes the rounded outline actually cut the view's content; setting the
     * provider alone just defines the shape.
     */
    fun View.setRoundCorners(radius: Float) {
        // Inside this extension, this is the View, so the object is passed as this@ViewSpanUtils
        // and the View goes into the argument array.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, radius), arrayOf<Class<*>>(View::class.java, Float::class.java), this@ViewSpanUtils, thunder, false, 8042) ) { ThunderUtil.dropVoid(arrayOf<Any?>(this, radius), arrayOf<Class<*>>(View::class.java, Float::class.java), this@ViewSpanUtils, thunder, false, 8042); return; }
        ThunderUtil.canTrace(8042); clipToOutline = true

        outlineProvider = RoundRectOutlineProvider(radius)

    }

    /**
     * An ImageSpan that loads its drawable again on each getDrawable call. It scales the drawable
     * to drawableHeight pixels with the width kept in proportion, and centres it on the text's
     * ascent-to-descent band instead of sitting on the baseline.
     */
    class ScaledImageSpan(
        private val context: Context,
        private val drawableRes: Int,
        private val drawableHeight: Int
    ) :
        ImageSpan(context, drawableRes) {

        override fun getDrawable(): Drawable {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7792) ) return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7792) as Drawable
// getSize and draw each call this, so each one loads and sizes its own drawable.
ThunderUtil.canTrace(7792); val drawable = context.getDrawable(drawableRes)!!

            var width = drawable.intrinsicWidth
            var height = drawable.intrinsicHeight

            // A drawableHeight of 0 or less keeps the intrinsic size. Example: a 48x32 icon with
            // drawableHeight 42 gives width 48*42/32 = 63 and height 42.
            if (drawableHeight > 0) {
                // Multiplying before dividing keeps integer precision. With drawableHeight
                // positive, an intrinsic height of 0 throws ArithmeticException here.
                width = width * drawableHeight / height
                height = drawableHeight
            }

            drawable.setBounds(0, 0, width, height)
            return drawable
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(paint, text, start, end, fm), arrayOf<Class<*>>(Paint::class.java, CharSequence::class.java, Int::class.java, Int::class.java, Paint.FontMetricsInt::class.java), this, thunder, false, 7793) ) return ThunderUtil.drop(arrayOf<Any?>(paint, text, start, end, fm), arrayOf<Class<*>>(Paint::class.java, CharSequence::class.java, Int::class.java, Int::class.java, Paint.FontMetricsInt::class.java), this, thunder, false, 7793) as Int
ThunderUtil.canTrace(7793)
            val drawable = getDrawable()
            val rect = drawable.bounds

            // When the layout asks for metrics, ascent and descent are reset to the icon height
            // centred on the font's middle, so the line fits the icon. Example: ascent -40 and
            // descent 10 give fontHeight 50 and centerY -15, and a 42 px icon then gives ascent
            // -36 and descent 6.
            fm?.let {
                val fmPaint = paint.fontMetricsInt

                val fontHeight = fmPaint.descent - fmPaint.ascent
                val centerY = fmPaint.ascent + fontHeight / 2

                it.ascent = centerY - rect.height() / 2
                // top and bottom are set equal to ascent and descent, so no extra leading is added
                // around the icon.
                it.top = it.ascent
                it.descent = centerY + rect.height() / 2
                it.bottom = it.descent
            }

            // Bounds start at 0, so right equals the scaled width that the span takes up.
            return rect.right
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(canvas, text, start, end, x, top, y, bottom, paint), arrayOf<Class<*>>(Canvas::class.java, CharSequence::class.java, Int::class.java, Int::class.java, Float::class.java, Int::class.java, Int::class.java, Int::class.java, Paint::class.java), this, thunder, false, 7794) ) { ThunderUtil.dropVoid(arrayOf<Any?>(canvas, text, start, end, x, top, y, bottom, paint), arrayOf<Class<*>>(Canvas::class.java, CharSequence::class.java, Int::class.java, Int::class.java, Float::class.java, Int::class.java, Int::class.java, Int::class.java, Paint::class.java), this, thunder, false, 7794); return; }
            ThunderUtil.canTrace(7794); val drawable = getDrawable()

            // save and restore undo the translate, so later drawing starts from the unmoved
            // canvas.
            canvas.save()

            val fmPaint = paint.fontMetricsInt

            val fontHeight = fmPaint.descent - fmPaint.ascent

            // This is the icon's top edge: baseline y plus descent gives the text bottom, minus
            // half the font height gives the font middle, minus half the icon height gives the
            // top. Example: y 100, ascent -40, descent 10 and icon 42 give 100+10-25-21 = 64.
            val centerY =
                y + fmPaint.descent - fontHeight / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2

            canvas.translate(x, centerY.toFloat())

            drawable.draw(canvas)

            canvas.restore()
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Gives callback at most one result. An empty or null url gives null at once on the calling
     * thread. Otherwise the first of download success, download failure or the delay timeout to
     * run on the main thread wins, and a delay of 0 or less means no timeout.
     */
    fun fetchBitmap(url: String?, callback: ResultCallback2<Bitmap?>?, delay: Long) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(url, callback, delay), arrayOf<Class<*>>(String::class.java, ResultCallback2::class.java, Long::class.java), this, thunder, false, 8034) ) { ThunderUtil.dropVoid(arrayOf<Any?>(url, callback, delay), arrayOf<Class<*>>(String::class.java, ResultCallback2::class.java, Long::class.java), this, thunder, false, 8034); return; }
        ThunderUtil.canTrace(8034); if (TextUtils.isEmpty(url)) {
            callback?.onResult(null)
            return
        }
        // The timeout runnable and BitmapLoadCallback share hasBack. A Ref.BooleanRef lets both
        // sides read and flip the same flag.
        val hasBack = Ref.BooleanRef()
        if (delay > 0) {
            // 超时后若仍未回调，则回调 null
            ThreadUtils.getMainHandler().postDelayed({
                finishOnce(hasBack, callback)
            }, delay)
        }

        // The download starts whatever the delay is. A bitmap that arrives after the timeout has
        // fired is dropped by notifyBitmapOnce.
        ImageLoader.getInstance().downloadBitmap(url, BitmapLoadCallback(hasBack, callback))
    }

    /**
     * Posts both outcomes to the main handler, so the hasBack check and set run on the same thread
     * as the timeout. That shared thread is what keeps the result single.
     */
    private class BitmapLoadCallback(
        private val hasBack: Ref.BooleanRef,
        private val callback: ResultCallback2<Bitmap?>?
    ) : ImageLoader.BitmapCallback {

        override fun onReady(bitmap: Bitmap?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(bitmap), arrayOf<Class<*>>(Bitmap::class.java), this, thunder, false, 7821) ) { ThunderUtil.dropVoid(arrayOf<Any?>(bitmap), arrayOf<Class<*>>(Bitmap::class.java), this, thunder, false, 7821); return; }
            ThunderUtil.canTrace(7821); ThreadUtils.getMainHandler().post {
                notifyBitmapOnce(hasBack, callback, bitmap)
            }
        }

        /**
         * The failure detail o is dropped; the caller sees null, the same as on a timeout.
         */
        override fun onFailure(o: Any?) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(o), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 7822) ) { ThunderUtil.dropVoid(arrayOf<Any?>(o), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 7822); return; }
            ThunderUtil.canTrace(7822); ThreadUtils.getMainHandler().post {
                notifyFinishedOnce(hasBack, callback)
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

    }

    /**
     * Timeout path: reports null only if neither download outcome has reported yet.
     */
    private fun finishOnce(hasBack: Ref.BooleanRef, callback: ResultCallback2<Bitmap?>?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(hasBack, callback), arrayOf<Class<*>>(Ref.BooleanRef::class.java, ResultCallback2::class.java), null, thunder, true, 8043) ) { ThunderUtil.dropVoid(arrayOf<Any?>(hasBack, callback), arrayOf<Class<*>>(Ref.BooleanRef::class.java, ResultCallback2::class.java), null, thunder, true, 8043); return; }
        ThunderUtil.canTrace(8043); if (!hasBack.element) {
            hasBack.element = true
            callback?.onResult(null)
        }
    }

    private fun notifyBitmapOnce(
        hasBack: Ref.BooleanRef, callback: ResultCallback2<Bitmap?>?, bitmap: Bitmap?
    ) {
        // This method, like notifyFinishedOnce, is guarded by BitmapLoadCallback.thunder rather
        // than the object's own field.
        if (BitmapLoadCallback.thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(hasBack, callback, bitmap), arrayOf<Class<*>>(Ref.BooleanRef::class.java, ResultCallback2::class.java, Bitmap::class.java), null, BitmapLoadCallback.thunder, true, 7823) ) { ThunderUtil.dropVoid(arrayOf<Any?>(hasBack, callback, bitmap), arrayOf<Class<*>>(Ref.BooleanRef::class.java, ResultCallback2::class.java, Bitmap::class.java), null, BitmapLoadCallback.thunder, true, 7823); return; }
        // Passes the downloaded bitmap, which may itself be null, and then sets the flag so a
        // later timeout stays silent.
        ThunderUtil.canTrace(7823); if (!hasBack.element) {
            callback?.onResult(bitmap)
            hasBack.element = true
        }
    }

    private fun notifyFinishedOnce(hasBack: Ref.BooleanRef, callback: ResultCallback2<Bitmap?>?) {
        if (BitmapLoadCallback.thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(hasBack, callback), arrayOf<Class<*>>(Ref.BooleanRef::class.java, ResultCallback2::class.java), null, BitmapLoadCallback.thunder, true, 7824) ) { ThunderUtil.dropVoid(arrayOf<Any?>(hasBack, callback), arrayOf<Class<*>>(Ref.BooleanRef::class.java, ResultCallback2::class.java), null, BitmapLoadCallback.thunder, true, 7824); return; }
        // Failure path: reports null only when neither the timeout nor a bitmap has reported
        // first.
        ThunderUtil.canTrace(7824); if (!hasBack.element) {
            hasBack.element = true
            callback?.onResult(null)
        }
    }

    /**
     * Empties the activity's fragment manager in two steps. First it pops every back stack entry
     * synchronously, then it removes the fragments still added in one transaction. Any exception
     * is printed and swallowed, which can leave the manager partly cleared.
     */
    fun clearBackStack(activity: FragmentActivity) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(activity), arrayOf<Class<*>>(FragmentActivity::class.java), this, thunder, false, 8033) ) { ThunderUtil.dropVoid(arrayOf<Any?>(activity), arrayOf<Class<*>>(FragmentActivity::class.java), this, thunder, false, 8033); return; }
        ThunderUtil.canTrace(8033); try {
            val fm = activity.supportFragmentManager
            // The count is read once before popping. Each popBackStackImmediate removes one entry,
            // so the loop pops every entry that was there at the start.
            val backStackCount = fm.backStackEntryCount
            if (backStackCount > 0) {
                for (i in 0 until backStackCount) {
                    fm.popBackStackImmediate()
                }
            }
            // Popping only reverses back-stack transactions, so fragments added without the back
            // stack are still here and need removing.
            val fragments = fm.fragments
            if (!CollectionUtils.isEmpty(fragments)) {
                val transaction = fm.beginTransaction()
                for (fragment in fragments) {
                    if (fragment != null) {
                        transaction.remove(fragment)
                    }
                }
                // Runs the removal synchronously and does not throw if state has already been
                // saved; that state change is then not kept.
                transaction.commitNowAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
