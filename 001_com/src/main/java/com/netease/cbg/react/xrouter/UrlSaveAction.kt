/*
 * Defers saving an already loaded bitmap to the gallery through the handler, passing the result to
 * the callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.graphics.Bitmap

class UrlSaveAction(private val outer: ImageSaveRouterHandler, private val bitmap: Bitmap, private val context: Context, private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        outer.saveBitmapToGallery(bitmap, context, callback)
    }
}
