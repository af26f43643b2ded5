/*
 * Immutable settings for a patch-based update built from a source APK and a diff file.
 */
package com.netease.cbgbase.filesynchronizer.model

data class IncrementalConfig(
    val sourceApkPath: String,
    val sourceApkMd5: String,
    val diffUrl: String,
    val diffMd5: String,
    val incrementalType: IncrementalType = IncrementalType.NORMAL,
    val diffErrorLimit: Int = 3,
    val allowFallbackToFull: Boolean = true
)
