package com.netease.cbg.autoissue

import android.content.Intent

/**
 * Receives the result of a page the issue report opened (the album or the screenshot).
 */
fun interface OnActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
