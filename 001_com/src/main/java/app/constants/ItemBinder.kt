package app.constants

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * Binds the click of a page's item (a menu entry, a row of the user centre) to its action; a click
 * that lands while the page is closing does nothing.
 */
object ItemBinder {

    @JvmStatic
    fun bindClick(view: View, context: Context, listener: View.OnClickListener) {
        view.setOnClickListener { v ->
            if (context !is Activity || !context.isFinishing) {
                listener.onClick(v)
            }
        }
    }

    @JvmStatic
    fun bind(view: View, context: Context, action: (View) -> Unit) {
        bindClick(view, context) { action(it) }
    }

    /** Runs action on the view's thread once the view is attached. */
    @JvmStatic
    fun postOnView(view: View, action: () -> Unit) {
        view.post { action() }
    }
}
