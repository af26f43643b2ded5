/*
 * Sampler configuration whose type is always reported as const.
 */
package com.netease.cbg.opentracing

import io.jaegertracing.Configuration

class ConstSamplerConfiguration : Configuration.SamplerConfiguration() {
    override fun getType(): String {
        return "const"
    }
}
