package com.netease.cbg.manager

/**
 * The home screen asks the server for the logged-in role's game host number once per run of the
 * app ("getHostNumForOnce"): the first shouldQuery() answers true, every later one false.
 */
object HostNumManager {
    private var queried = false

    @Synchronized
    fun shouldQuery(): Boolean {
        if (queried) {
            return false
        }
        queried = true
        return true
    }
}
