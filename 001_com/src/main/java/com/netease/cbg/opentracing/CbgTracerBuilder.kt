/*
 * Jaeger tracer builder preset to create contexts and spans through CbgObjectFactory.
 */
package com.netease.cbg.opentracing

import io.jaegertracing.internal.JaegerTracer

class CbgTracerBuilder(serviceName: String) :
    JaegerTracer.Builder(serviceName, CbgObjectFactory())
