package com.netease.cbg.channel

/**
 * The app's distribution channels: the name the package, settings and server use, and the name
 * shown to the user.
 */
enum class Channel(val channelName: String, val displayName: String) {
    OFFICIAL("official", "官方"),
    HUAWEI("huawei", "华为"),
    XIAOMI("xiaomi", "小米"),
    OPPO("oppo", "OPPO"),
    VIVO("vivo", "vivo");
}
