/*
 * Stores and reads a share code in a ShareContent's extras under one private key. hasShareCode
 * treats a null or empty value as absent.
 */
package com.netease.cbg.unishare

import com.netease.ps.unisharer.ShareContent

private const val KEY_SHARE_CODE_CONTENT = "KEY_SHARE_CODE_CONTENT"

fun ShareContent.getShareCode(): String? {
    return extras.getString(KEY_SHARE_CODE_CONTENT)
}

fun ShareContent.hasShareCode(): Boolean {
    return !extras.getString(KEY_SHARE_CODE_CONTENT).isNullOrEmpty()
}

fun ShareContent.setShareCode(code: String?) {
    extras.putString(KEY_SHARE_CODE_CONTENT, code)
}
