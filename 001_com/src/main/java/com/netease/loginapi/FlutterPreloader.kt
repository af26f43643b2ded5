package com.netease.loginapi

/** Whether the Flutter engine group was made ahead of the first Flutter page. */
object FlutterPreloader {
    @JvmStatic
    fun isPreloaded(): Boolean = FlutterEngineGroupHolder.getEngineGroup() != null
}
