package com.netease.loginapi

import io.flutter.embedding.engine.FlutterEngineGroup

/** The app's one Flutter engine group, which the Flutter pages' engines come from. */
object FlutterEngineGroupHolder {
    private var group: FlutterEngineGroup? = null

    @JvmStatic
    fun getEngineGroup(): FlutterEngineGroup? = group

    @JvmStatic
    fun setEngineGroup(group: FlutterEngineGroup) {
        this.group = group
    }
}
