/*
 * Returns a CbgTracingSender to the Jaeger client whenever a sender configuration is supplied, and
 * null when it is absent; getType gives the factory's identifying string.
 */
package com.netease.cbg.opentracing

import io.jaegertracing.Configuration
import io.jaegertracing.spi.Sender
import io.jaegertracing.spi.SenderFactory

class CbgTracingSenderFactory : SenderFactory {
    override fun getSender(conf: Configuration.SenderConfiguration?): Sender? {
        if (conf == null) {
            return null
        }
        return CbgTracingSender()
    }

    override fun getType(): String {
        return "CbgTracingSenderFactory"
    }

    companion object
}
