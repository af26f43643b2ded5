/*
 * Fetches the LayoutInflater system service for a Context; the result may be null.
 */
package app.ext

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat

fun Context.getLayoutInflater(): LayoutInflater? {
    return ContextCompat.getSystemService(this, LayoutInflater::class.java)
}
