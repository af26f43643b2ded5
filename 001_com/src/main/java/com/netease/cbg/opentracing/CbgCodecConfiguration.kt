/*
 * Sets up how Jaeger writes span context into HTTP headers. After the base codec setup, it
 * registers a URL-encoding text-map injector with its own context key and baggage prefix, then
 * installs CbgSample as the sampler.
 */
package com.netease.cbg.opentracing

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import io.jaegertracing.Configuration
import io.jaegertracing.internal.JaegerObjectFactory
import io.jaegertracing.internal.JaegerTracer
import io.jaegertracing.internal.propagation.TextMapCodec
import io.opentracing.propagation.Format

class CbgCodecConfiguration : Configuration.CodecConfiguration() {

    override fun apply(builder: JaegerTracer.Builder?) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(JaegerTracer.Builder::class.java)
            // When thunder is set and canDrop accepts call 3233, dropVoid runs in place of the
            // whole body.
            if (ThunderUtil.canDrop(arrayOf<Any?>(builder), types, this, thunder, false, 3233)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(builder), types, this, thunder, false, 3233)
                return
            }
        }
        ThunderUtil.canTrace(3233)
        // The base setup runs first, so the injector and sampler below are added after whatever it
        // registers.
        super.apply(builder)
        val codec = TextMapCodec
            .builder()
            .withUrlEncoding(true)
            .withObjectFactory(JaegerObjectFactory())
            .withSpanContextKey("cbg-trace-id")
            .withBaggagePrefix("ntesctx-")
            .build()
        // The span context is written under cbg-trace-id, and each baggage item is written under
        // ntesctx- followed by its key, with values URL-encoded.
        builder?.registerInjector(Format.Builtin.HTTP_HEADERS, codec)
        builder?.withSampler(CbgSample())
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
