/*
 * Decodes a string as UTF-8 URL encoding, returning the input unchanged if decoding throws, and
 * hands URIs to UriLauncher.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import com.netease.cbg.util.UriLauncher
import java.net.URLDecoder

fun String.decodeUrl(): String {
    return try {
        URLDecoder.decode(this, "UTF-8")
    } catch (e: Exception) {
        this
    }
}

fun openUri(uri: Uri, context: Context) {
    UriLauncher.openUri(context, uri)
}
