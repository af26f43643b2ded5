/*
 * Sets up Jaeger tracing for service "cbg-app-android" with a custom codec, 128-bit trace ids and
 * fixed tracer tags, then supplies its own tracer builder with a custom clock.
 */
package com.netease.cbg.opentracing

import io.jaegertracing.Configuration
import io.jaegertracing.internal.JaegerTracer
import params.paramMap

class CbgTracingConfiguration : Configuration("cbg-app-android") {
    /**
     * Constant values, shared by every tracer built from this configuration.
     */
    private val tagsMap = paramMap {
        add("hostname", "localhost")
        add("ip", "127.0.0.1")
    }

    init {
        this.withCodec(CbgCodecConfiguration())
            .withTraceId128Bit(true)
            .withSampler(
                ConstSamplerConfiguration()
            )
            .withTracerTags(tagsMap)
    }

    override fun createTracerBuilder(serviceName: String): JaegerTracer.Builder {
        val builder = CbgTracerBuilder(serviceName)
        builder.withClock(CbgClock())
        return builder
    }
}
