package com.netease.cbg.util

import android.text.TextUtils

/**
 * Prepares the URL params of a form POST the way a GET's params are prepared: a key whose value
 * is empty or null is left out of the URL.
 */
object FormParamsHelper {
    fun process(params: MutableMap<String, String?>?) {
        params?.entries?.removeAll { TextUtils.isEmpty(it.value) }
    }
}
