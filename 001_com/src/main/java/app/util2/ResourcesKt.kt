/*
 * Resolves color and string resource ids through the context held by BoxProvider, so callers need
 * no Context of their own.
 */
package app.util2

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.netease.cbg.utilbox.BoxProvider

fun getColorRes(@ColorRes id: Int): Int {
    return ContextCompat.getColor(BoxProvider.context, id)
}

fun getStringRes(@StringRes id: Int): String {
    return BoxProvider.context.resources.getString(id)
}
