/*
 * Enumerates the outcomes a share attempt can report, each with a fixed integer code.
 */
package com.example.cbg

enum class ShareResponseState(val value: Int) {
    /**
     * 在同意分享后开始分享
     */
    BEGAN(0),
    /**
     * 成功
     */
    SUCCESS(1),
    /**
     * 分享失败
     */
    FAIL(2),
    /**
     * 取消分享
     */
    CANCEL(3),
    /**
     * 系统没有安装微信或微博
     */
    NOT_INSTALLED(4)
}
