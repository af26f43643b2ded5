/*
 * Creates span contexts and spans for the tracer built by CbgTracerBuilder. Contexts take their
 * ids from a time-seeded Random, and only spans without a parent get a fresh trace id. Spans are
 * created as CbgSpan so TracingHelper can record scene roots on them. Spans for app-launch
 * operations are back-dated to when the app started. Each method first lets its thunder hook, when
 * set and accepting, supply the result.
 */
package com.netease.cbg.opentracing

import com.netease.cbg.BaseApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import io.jaegertracing.internal.JaegerObjectFactory
import io.jaegertracing.internal.JaegerSpan
import io.jaegertracing.internal.JaegerSpanContext
import io.jaegertracing.internal.JaegerTracer
import io.jaegertracing.internal.Reference
import servertime.ServerTime
import java.util.Random

class CbgObjectFactory : JaegerObjectFactory() {
    /**
     * Seeded with the construction time in milliseconds, and shared by both id paths in
     * createSpanContext.
     */
    private val random = Random(System.currentTimeMillis())
    override fun createSpanContext(
        traceIdHigh: Long,
        traceIdLow: Long,
        spanId: Long,
        parentId: Long,
        flags: Byte,
        baggage: MutableMap<String, String>?,
        debugId: String?
    ): JaegerSpanContext {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                Long::class.java,
                Long::class.java,
                Long::class.java,
                Long::class.java,
                Byte::class.java,
                Map::class.java,
                String::class.java
            )
            // If canDrop accepts call 3217, the value from drop is cast and returned, and no
            // context is built here.
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(traceIdHigh, traceIdLow, spanId, parentId, flags, baggage, debugId),
                    types, this, thunder, false, 3217
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(traceIdHigh, traceIdLow, spanId, parentId, flags, baggage, debugId),
                    types, this, thunder, false, 3217
                ) as JaegerSpanContext
            }
        }
        ThunderUtil.canTrace(3217)
        // Drawn before the branch, so in the root case this first draw becomes both traceIdLow and
        // spanId, and the second draw becomes traceIdHigh.
        val newId = random.nextLong()
        // 根 span 生成新的 trace id
        return if (parentId == 0L) {
            super.createSpanContext(
                random.nextLong(),
                newId,
                newId,
                parentId,
                flags,
                baggage,
                debugId
            )
        } else {
            // Child spans keep the caller's trace ids and parent id, and only get newId as their
            // span id.
            super.createSpanContext(
                traceIdHigh, traceIdLow, newId, parentId, flags, baggage, debugId
            )
        }
    }

    override fun createSpan(
        tracer: JaegerTracer?,
        operationName: String?,
        context: JaegerSpanContext?,
        startTimeMicroseconds: Long,
        startTimeNanoTicks: Long,
        computeDurationViaNanoTicks: Boolean,
        tags: MutableMap<String, Any>?,
        references: MutableList<Reference>?
    ): JaegerSpan {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                JaegerTracer::class.java,
                String::class.java,
                JaegerSpanContext::class.java,
                Long::class.java,
                Long::class.java,
                Boolean::class.java,
                Map::class.java,
                List::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        tracer,
                        operationName,
                        context,
                        startTimeMicroseconds,
                        startTimeNanoTicks,
                        computeDurationViaNanoTicks,
                        tags,
                        references
                    ),
                    types,
                    this,
                    thunder,
                    false,
                    3218
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(
                        tracer,
                        operationName,
                        context,
                        startTimeMicroseconds,
                        startTimeNanoTicks,
                        computeDurationViaNanoTicks,
                        tags,
                        references
                    ),
                    types,
                    this,
                    thunder,
                    false,
                    3218
                ) as JaegerSpan
            }
        }
        ThunderUtil.canTrace(3218)
        // 启动相关的 span 从应用启动时刻开始计时
        val startMicros = if (isAppLaunchEvent(operationName)) {
            (ServerTime.getInstance().currentTimeMillis() - BaseApp.getAppAliveMilliseconds()) * 1000
        } else {
            startTimeMicroseconds
        }
        // Gives the same moment in nanoseconds (997,500,000,000 for the example above) in place of
        // the tracer's nano tick; other operations keep what the tracer passed in.
        val startNanoTicks = if (isAppLaunchEvent(operationName)) {
            (ServerTime.getInstance().currentTimeMillis() - BaseApp.getAppAliveMilliseconds()) * 1000 * 1000
        } else {
            startTimeNanoTicks
        }
        // Returning CbgSpan is what lets TracingHelper's `is CbgSpan` checks pass and set
        // parentSpan on spans from tracers using this factory.
        return CbgSpan(
            tracer,
            operationName,
            context,
            startMicros,
            startNanoTicks,
            computeDurationViaNanoTicks,
            tags,
            references
        )
    }

    /**
     * Hook object for this class; while it is null, the hook branch in each method is skipped.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
