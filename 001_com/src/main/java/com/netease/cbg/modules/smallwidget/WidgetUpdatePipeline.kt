package com.netease.cbg.modules.smallwidget

import android.content.Context
import com.netease.cbgbase.common.LogHelper

/**
 * Widget 更新管线：TokenStore → InfoApi → callback。
 *
 * dataReady 变体（通过 onDataReady 回调）：
 *   - 成功 → 调用 onDataReady(data)
 *   - token 失效 → 清空存储并刷新 Widget
 *   - 网络失败 + token 已变化 → 调用 onDataReady(空 map)（展示空状态）
 *   - 网络失败 + token 无变化 → 调用 onSkip()（保留上次渲染）
 *
 */
object WidgetUpdatePipeline {

    /**
     * 执行 Widget 数据拉取，以回调方式返回结果。
     * 成功时 [onDataReady] 会携带各消息类型数据，调用方直接在此回调中渲染 UI。
     * 若请求失败且 token 未变化，调用 [onSkip]。
     *
     * @param onDataReady 数据回调，map key = msgType，可能为空 map。
     * @param onSkip token 未变化，跳过渲染（调用方不需操作）。
     */
    fun execute(
        context: Context,
        appWidgetId: Int,
        msgTypes: List<String>,
        onDataReady: (Map<String, String>) -> Unit,
        onSkip: () -> Unit = {}
    ) {
        // An empty type list reports an empty map at once, with no token check and no request.
        if (msgTypes.isEmpty()) {
            onDataReady(emptyMap())
            return
        }

        // A missing token comes back as onError(false), and a blank token never counts as current,
        // so it ends in onDataReady(empty map) rather than onSkip.
        WidgetInfoApi.fetchWidgetInfo(
            context = context,
            msgTypes = msgTypes,
            onSuccess = { data ->
                onDataReady(data)
            },
            onError = { isTokenInvalid, _ ->
                if (isTokenInvalid) {
                    // Neither callback runs on this path. The update broadcast from clearToken
                    // makes each placed widget update again.
                    WidgetTokenStore.clearToken(context)
                } else if (WidgetTokenStore.isRenderedTokenCurrent(appWidgetId)) {
                    // 网络失败且 token 未变化，保留上次渲染，不调用 onDataReady
                    LogHelper.debug("WidgetUpdatePipeline", "网络失败且 token 未变化，保留上次渲染 $appWidgetId")
                    onSkip()
                } else {
                    // token 已变化但请求失败，以空数据展示占位态
                    onDataReady(emptyMap())
                }
            }
        )
    }
}
