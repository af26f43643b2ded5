/*
 * Holds one lazily created random UUID string, plus a flag saying whether it has been read since
 * creation or the last reset.
 */
package com.netease.cbg.util

import java.util.UUID

class UuidManager {

    private var uuid: String? = null

    //标识当前uuid是否尚未被获取过
    private var freshUuid = true

    fun getUuid(): String {
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
        }
        freshUuid = false
        return uuid!!
    }

    fun resetUuid() {
        freshUuid = true
        uuid = UUID.randomUUID().toString()
    }

    fun isFreshUuid() = freshUuid

}
