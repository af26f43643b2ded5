package app.player

import android.content.Context

/**
 * 播放器 ContextAware
 */
interface PlayerContextAware {

    // 设置绑定上下文
    fun attachContext(context: Context)
}
