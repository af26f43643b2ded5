package com.netease.cbg.opentracing

import app.event.BaseLogEvent

/**
 * Description:链路日志统计模块
 */
class TraceLogStatsModule : BaseLogEvent(
    "app_jaeger_tracing",
    "全链路日志统计", true
)
