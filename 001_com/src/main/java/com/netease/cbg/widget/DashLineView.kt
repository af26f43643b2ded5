/*
 * Draws one dashed line through the centre of a view: across the width when orientation is 0, and
 * down the height otherwise. initAttributes reads gap, length, thickness, colour resource and
 * orientation from XML into the fields and the shared Paint. The setters change these values at
 * runtime, rebuild the DashPathEffect when dash sizes change, and invalidate so onDraw redraws
 * with the updated Paint. The colour is kept as a resource id, so updatePaintColor can reload it
 * when applySkin runs; setDashLineColorStr instead sets a parsed colour directly. Each method
 * first offers the call to ThunderUtil through the companion thunder field.
 */
package com.netease.cbg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import dranera.MainThreadErrorCatcher
import app.darkmode.DarkModeManager
import skin.SkinResolver
import skinres.SkinResources
import skin.support.widget.SkinCompatView

/**
 * Dashed line drawn horizontally or vertically through the middle of the view.
 */
class DashLineView : SkinCompatView {
    /**
     * 0 draws a horizontal line, and any other value draws a vertical one in onDraw.
     * setLineThickness compares this field with LinearLayout.HORIZONTAL, which is also 0.
     */
    private var orientation = 0
    /**
     * Dash on and off lengths in pixels; both feed the DashPathEffect interval array as
     * [dashLength, dashGap].
     */
    private var dashLength = 0f
    private var dashGap = 0f
    /**
     * One Paint reused by every draw; the setters change it in place rather than replacing it.
     */
    private val paint = Paint()

    @ColorRes
    private var dashLineColorRes = -1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Switches the view to a software layer before any attribute is read; the null argument
        // means the layer uses no extra Paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun updatePaintColor() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null,
                this,
                DashLineView.thunder,
                false,
                5290
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(),
                null,
                this,
                DashLineView.thunder,
                false,
                5290
            )
            return
        }
        ThunderUtil.canTrace(5290)
        // The id is passed through SkinResolver.checkResourceId and the result is stored back, so
        // later calls start from the checked id.
        dashLineColorRes = SkinResolver.checkResourceId(dashLineColorRes)
        // A zero id skips the lookup and leaves the current paint colour as it is.
        if (dashLineColorRes != 0) {
            // If the lookup fails, the exception is reported and the paint keeps its previous
            // colour.
            try {
                val dlColor = SkinResources.getColor(context, dashLineColorRes)
                paint.color = dlColor
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(
                Context::class.java,
                AttributeSet::class.java,
                Int::class.javaPrimitiveType!!
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(context, attrs, defStyleAttr),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5282
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(context, attrs, defStyleAttr),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5282
                )
                return
            }
        }
        ThunderUtil.canTrace(5282)
        // With 0 for both style arguments, only the XML attributes and the theme are read; the
        // defStyleAttr parameter is not passed on here.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.DashLineView, 0, 0)
        var lineThickness = 0
        // The defaults are raw pixel counts, not dp: 5 for gap and length, 3 for thickness, plus
        // orientation 0. The recycle in finally runs even if a read throws.
        try {
            // Styleable indices: 0 gap, 1 length, 2 color, 3 orientation, 4 thickness
            dashGap = a.getDimensionPixelSize(0, 5).toFloat()
            dashLength = a.getDimensionPixelSize(1, 5).toFloat()
            lineThickness =
                a.getDimensionPixelSize(4, 3)
            dashLineColorRes =
                a.getResourceId(2, R.color.divider)
            orientation = a.getInt(3, 0)
        } finally {
            a.recycle()
        }
        paint.isAntiAlias = true
        updatePaintColor()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineThickness.toFloat()
        // Example: a length of 5 and a gap of 5 give 5 px dashes separated by 5 px gaps, starting
        // at phase 0 from the line's first end.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
    }

    override fun applySkin() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null,
                this,
                DashLineView.thunder,
                false,
                5291
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(),
                null,
                this,
                DashLineView.thunder,
                false,
                5291
            )
            return
        }
        ThunderUtil.canTrace(5291)
        // After the superclass applies its skin, the dash colour is reloaded from dashLineColorRes
        // and the view is redrawn. A colour from setDashLineColorStr survives this as long as
        // checkResourceId keeps 0 as 0.
        super.applySkin()
        updatePaintColor()
        invalidate()
    }

    fun setOrientation(orientation: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(orientation),
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                this,
                DashLineView.thunder,
                false,
                5288
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(orientation),
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                this,
                DashLineView.thunder,
                false,
                5288
            )
            return
        }
        ThunderUtil.canTrace(5288)
        // Only the drawing direction changes; the layout size and stroke width stay as they are.
        this.orientation = orientation
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Canvas::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(canvas),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5289
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(canvas),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5289
                )
                return
            }
        }
        ThunderUtil.canTrace(5289)
        // Example: a 300 x 4 view with orientation 0 draws from (0, 2) to (300, 2). A 4 x 300 view
        // with orientation 1 draws from (2, 0) to (2, 300).
        if (orientation == 0) {
            canvas.drawLine(
                0f,
                height * 0.5f,
                width.toFloat(),
                height * 0.5f,
                paint
            )
        } else {
            canvas.drawLine(
                width * 0.5f,
                0f,
                width * 0.5f,
                height.toFloat(),
                paint
            )
        }
    }

    fun setDashGap(dashGap: Float) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Float::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(dashGap),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5286
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(dashGap),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5286
                )
                return
            }
        }
        ThunderUtil.canTrace(5286)
        this.dashGap = dashGap
        // A new DashPathEffect is built because its intervals are fixed when it is created; the
        // current dashLength is kept.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, this.dashGap), 0f)
        invalidate()
    }

    fun setDashLength(dashLength: Float) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Float::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(dashLength),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5287
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(dashLength),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5287
                )
                return
            }
        }
        ThunderUtil.canTrace(5287)
        this.dashLength = dashLength
        // The same rebuild as in setDashGap, this time keeping the current dashGap.
        paint.pathEffect = DashPathEffect(floatArrayOf(this.dashLength, dashGap), 0f)
        invalidate()
    }

    fun setDashLineColor(@ColorRes dashLineColor: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(dashLineColor),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5283
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(dashLineColor),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5283
                )
                return
            }
        }
        ThunderUtil.canTrace(5283)
        // The resource id is stored first, so updatePaintColor resolves it now and later applySkin
        // calls reuse it.
        dashLineColorRes = dashLineColor
        updatePaintColor()
        invalidate()
    }

    fun setDashLineColorStr(colorStr: String) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(colorStr),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5284
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(colorStr),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5284
                )
                return
            }
        }
        ThunderUtil.canTrace(5284)
        try {
            // Color.parseColor throws IllegalArgumentException for a string it does not recognise;
            // the catch reports it and leaves both the paint colour and the resource id unchanged.
            val color = Color.parseColor(colorStr)
            paint.color = color
            // Setting the id to 0 keeps updatePaintColor from overwriting the parsed colour,
            // provided checkResourceId leaves 0 as 0.
            dashLineColorRes = 0
            invalidate()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportToServer(e, false, true)
        }
    }

    fun setLineThickness(dashThickness: Float) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Float::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(dashThickness),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5285
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(dashThickness),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5285
                )
                return
            }
        }
        ThunderUtil.canTrace(5285)
        // Sets the stroke and also sizes the view so its cross dimension equals the thickness,
        // truncated to whole pixels: 2.7 gives 2.
        paint.strokeWidth = dashThickness
        val params: ViewGroup.LayoutParams
        if (layoutParams == null) {
            // When no params exist yet, new ones fill the parent along the line. orientation is
            // read at this point, so when both change, setOrientation has to be called first.
            params = if (orientation == LinearLayout.HORIZONTAL) {
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dashThickness.toInt()
                )
            } else {
                ViewGroup.LayoutParams(
                    dashThickness.toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        } else {
            // Existing params are edited in place and then assigned back, so the view asks for a
            // new layout.
            if (orientation == LinearLayout.HORIZONTAL) {
                layoutParams.height = dashThickness.toInt()
            } else {
                layoutParams.width = dashThickness.toInt()
            }
            params = layoutParams
        }
        layoutParams = params
        invalidate()
    }

    override fun setId(id: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(id),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5292
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(id),
                    classes,
                    this,
                    DashLineView.thunder,
                    false,
                    5292
                )
                return
            }
        }
        ThunderUtil.canTrace(5292)
        // The old id is captured first, so DarkModeManager receives both the old and the new id
        // after super.setId has run.
        val prevId = getId()
        super.setId(id)
        DarkModeManager.traceViewIdChange(prevId, id)
    }

    companion object {
        /**
         * Null by default; while it is null, every method runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
