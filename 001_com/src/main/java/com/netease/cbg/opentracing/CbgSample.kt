/*
 * Decides per trace whether it is recorded: sample() asks needTrace for a yes or no and wraps it
 * with two fixed sampler tags, while needTrace compares an id-derived bucket against either 1.0 or
 * the globally configured rate.
 */
package com.netease.cbg.opentracing

import com.netease.cbg.config.GlobalManualCenterConfig
import io.jaegertracing.internal.samplers.SamplingStatus
import io.jaegertracing.spi.Sampler
import kotlin.math.abs
import params.paramMap

/**
 * 按比例采样：启动和视频事件全部采样，其余按配置的比例采样
 * */
class CbgSample : Sampler {
    override fun sample(operation: String?, id: Long): SamplingStatus {
        // The tag map is identical for kept and dropped traces; only the boolean differs.
        return SamplingStatus.of(needTrace(operation, id), paramMap {
            add("sampler.type", "android_custom_sampler")
            add("sampler.param", "all_hit")
        }.toMap())
    }

    /**
     * The sampler holds no fields or resources, so closing it does nothing.
     */
    override fun close() {
    }

    /**
     * 判断本次trace是否需要采样
     * */
    private fun needTrace(operation: String?, id: Long): Boolean {
        // Every keepScale is at most 1.00, so a base of 1.0 keeps all launch and video events.
        val baseKeep = 1.0
        val base = if (isLaunchEvent(operation) || isVideoEvent(operation)){
            baseKeep
        } else{
            // The rate is read through the config instance on each call rather than stored in the
            // sampler.
            GlobalManualCenterConfig.getInstance().traceSampleRate.doubleValue()
        }
        // Buckets the id into 1..100, scaled to 0.01..1.00; a hash remainder of 57 gives 0.58,
        // kept only when base is at least 0.58.
        val keepScale = (abs(id.hashCode()) % 100 + 1) / 100F
        return keepScale <= base
    }

}
