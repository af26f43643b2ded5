/*
 * Installs a GuardedClickListener that runs the given action on click.
 */
package app.ui.click

import android.view.View
import app.listener.GuardedClickListener

fun View.setOnClickAction(f: () -> Unit) {
    setOnClickListener(GuardedClickListener { f.invoke() })
}
