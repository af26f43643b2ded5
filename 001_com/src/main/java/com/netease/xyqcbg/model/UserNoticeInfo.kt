package com.netease.xyqcbg.model

class UserNoticeInfo {
    /**
     * type is read-only; only info can be reassigned.
     */
    val type: String = ""
    var info: Info = Info()

}
