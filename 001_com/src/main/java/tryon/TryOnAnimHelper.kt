package tryon

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * The "added to try-on" animation: a copy of the equip's image flies from where it stands to the
 * try-on entrance, shrinking on the way, and is removed when it arrives.
 */
object TryOnAnimHelper {
    private const val DURATION = 500L

    @JvmStatic
    fun playAddAnim(context: Context, imageView: ImageView?, target: View, parent: ViewGroup) {
        if (imageView == null || imageView.drawable == null) return
        val base = IntArray(2).also { parent.getLocationInWindow(it) }
        val from = IntArray(2).also { imageView.getLocationInWindow(it) }
        val to = IntArray(2).also { target.getLocationInWindow(it) }
        val copy = ImageView(context)
        copy.setImageDrawable(imageView.drawable.constantState?.newDrawable() ?: imageView.drawable)
        parent.addView(copy, ViewGroup.LayoutParams(imageView.width, imageView.height))
        copy.x = (from[0] - base[0]).toFloat()
        copy.y = (from[1] - base[1]).toFloat()
        copy.animate()
            .x((to[0] - base[0] + (target.width - imageView.width) / 2).toFloat())
            .y((to[1] - base[1] + (target.height - imageView.height) / 2).toFloat())
            .scaleX(0.2f).scaleY(0.2f)
            .setDuration(DURATION)
            .withEndAction { parent.removeView(copy) }
            .start()
    }
}
