/*
 * Decodes a base64 image string, with or without a comma-separated prefix, into a bitmap. When
 * invoked as a no-argument function, it hands that bitmap, the context and the callback to the
 * handler's gallery save.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64

class Base64SaveAction(private val base64: String, private val outer: ImageSaveRouterHandler, private val context: Context, private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        // Strip a data URI prefix such as "data:image/png;base64," if present
        val base64Data = if (base64.contains(",")) {
            // Index 1 is the text between the first and second commas, which is the payload after
            // the prefix.
            base64.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        } else {
            base64
        }
        val decodedString = Base64.decode(base64Data, Base64.DEFAULT)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        outer.saveBitmapToGallery(decodedByte!!, context, callback)
    }
}
