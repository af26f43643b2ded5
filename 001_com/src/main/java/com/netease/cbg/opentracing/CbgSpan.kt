/*
 * Extends JaegerSpan with one mutable field for the root scene span, and passes every constructor
 * argument to JaegerSpan unchanged.
 */
package com.netease.cbg.opentracing

import io.jaegertracing.internal.JaegerSpan
import io.jaegertracing.internal.JaegerSpanContext
import io.jaegertracing.internal.JaegerTracer
import io.jaegertracing.internal.Reference

class CbgSpan(
    tracer: JaegerTracer?,
    operationName: String?,
    context: JaegerSpanContext?,
    startTimeMicroseconds: Long,
    startTimeNanoTicks: Long,
    computeDurationViaNanoTicks: Boolean,
    tags: Map<String, Any>?,
    references: MutableList<Reference>?
) : JaegerSpan(
    tracer,
    operationName,
    context,
    startTimeMicroseconds,
    startTimeNanoTicks,
    computeDurationViaNanoTicks,
    tags,
    references
) {
    /**
     * TracingHelper sets this to the span itself for scene roots and copies it from the parent to
     * children; startSubScene requires it to be non-null.
     */
    var parentSpan: JaegerSpan? = null
}
