package com.netease.cbg.modules.smallwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.widget.RemoteViews
import androidx.core.content.ContextCompat

/**
 * The widget's background drawable as a bitmap with rounded corners (radius in dp), since a
 * RemoteViews image can't clip itself. Drawables without a size are drawn at 320 x 160 dp.
 */
fun decodeRoundedBitmap(context: Context, resId: Int, radius: Float): Bitmap {
    val density = context.resources.displayMetrics.density
    val drawable = ContextCompat.getDrawable(context, resId)
    val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: (320 * density).toInt()
    val height = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: (160 * density).toInt()
    val source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable?.run {
        setBounds(0, 0, width, height)
        draw(Canvas(source))
    }
    val rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    Canvas(rounded).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius * density, radius * density, paint)
    return rounded
}

/**
 * Pushes the views of a logged-in widget and remembers the token they were rendered with, so a
 * later failed refresh keeps them while that token is still current.
 */
fun updateWidget(appWidgetManager: AppWidgetManager, appWidgetId: Int, views: RemoteViews) {
    appWidgetManager.updateAppWidget(appWidgetId, views)
    WidgetTokenStore.saveRenderedToken(appWidgetId, WidgetTokenStore.getToken() ?: "")
}
