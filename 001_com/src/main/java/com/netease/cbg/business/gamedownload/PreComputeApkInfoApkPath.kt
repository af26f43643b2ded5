/*
 * Internal suspend function whose empty body returns at once, doing nothing.
 */
package com.netease.cbg.business.gamedownload

internal suspend fun preComputeApkInfoApkPath() {
}
