/*
 * Incremental update variants; IncrementalConfig defaults to NORMAL.
 */
package com.netease.cbgbase.filesynchronizer.model

enum class IncrementalType {
    NORMAL,
    UNSIGN_APK
}
