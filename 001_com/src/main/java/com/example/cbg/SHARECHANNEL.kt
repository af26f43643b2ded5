package com.example.cbg

/**
 * Codes start at 1 and skip 14 to 16, so map by value, never by ordinal.
 */
enum class SHARECHANNEL(val value: Int) {
    /**
     * Private message to wx user
     */
    WECHAT_FRIEND(1),
    /**
     * Wechat timeline
     */
    WECHAT_TIMELINE(2),
    /**
     * Weibo public post
     */
    SINA_WEIBO(3),
    /**
     * QQ Private message
     */
    QQ(4),
    /**
     * Qzone
     */
    QZONE(5),
    /**
     * Baidu tieba
     */
    BAIDU(6),
    /**
     * Grab url
     */
    COPY_LINK(7),
    /**
     * Save poster to local photo app
     */
    SAVE_IMAGE_TO_ALBUM(8),
    GL_FEED(9),
    GL_FRIEND(10),
    /**
     * Game friend
     */
    GAME_FRIEND(11),
    /**
     * Generate poster
     */
    POSTER(12),
    GETSNAPSHOT(13),
    /**
     * 浏览器打开
     */
    OUTSIDE_WEBVIEW(17),

    /**
     * cbg_word
     */
    CBG_WORD(18)
}
