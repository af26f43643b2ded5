package com.netease.cbg.module.idle

/** Request state of the idle (置换) pages: set once an idle equip detail page has opened. */
object NetworkManager {
    @JvmField
    var idleDetailFlag = false
}
