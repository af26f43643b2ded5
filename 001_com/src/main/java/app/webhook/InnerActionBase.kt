package app.webhook

import app.webview3.DefaultWebHandler
import com.netease.cbg.inneraction.InnerAction

/**
 * 内嵌协议Handler
 */
abstract class InnerActionBase : DefaultWebHandler() {

    /**
     * 返回多个InnerAction列表
     */
    abstract fun getInnerActions(): List<InnerAction>
}
