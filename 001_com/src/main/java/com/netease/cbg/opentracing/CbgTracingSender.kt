/*
 * Turns finished Jaeger spans into JSON log events and hands each one to EventTracker instead of
 * sending them over the network. append drops null spans and spans over 10 seconds. On the first
 * span it also builds a shared Process from the tracer's name and a whitelisted subset of its
 * tags. It then buffers the span in spanList and flushes right away. flush serialises every
 * buffered span with parseSpanToString, parseTracerTags and parseTagValue, adds flat dev_ fields,
 * and empties the buffer.
 */
package com.netease.cbg.opentracing

import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.common.LogHelper
import io.opentracing.tag.Tags
import params.json
import io.jaegertracing.internal.JaegerSpan
import io.jaegertracing.spi.Sender
import io.jaegertracing.thrift.internal.reporters.protocols.JaegerThriftSpanConverter
import io.jaegertracing.thriftjava.Log
import io.jaegertracing.thriftjava.Process
import io.jaegertracing.thriftjava.Tag
import io.jaegertracing.thriftjava.TagType
import java.util.Collections
import java.util.LinkedHashMap
import org.json.JSONArray
import org.json.JSONObject

class CbgTracingSender : Sender {
    companion object

    /**
     * Built once, from the first span that append accepts, and reused for all later spans. While
     * it is null, the "process" entry and dev_service_name are skipped.
     */
    private var process: Process? = null
    /**
     * Buffer between append and flush. flush walks it under the list's own lock and then clears
     * it.
     */
    private val spanList = Collections.synchronizedList(ArrayList<JaegerSpan>())

    /**
     * A non-empty String "service_name" tag on the span overrides the process-wide name. For
     * example, tag "pay" gives "pay", while an empty or non-String tag falls back to
     * process.serviceName.
     */
    private fun resolveServiceName(process: Process, span: JaegerSpan): String {
        val defaultServiceName = process.serviceName
        val serviceName = span.tags["service_name"]
        if (serviceName is String && serviceName.isNotEmpty()) {
            return serviceName
        }
        return defaultServiceName
    }

    /**
     * append uses this as a whitelist: only tracer tags whose key equals one of these eight names
     * are copied into the process tags.
     */
    private fun isReservedTagKey(key: String): Boolean {
        return key == "jaeger-baggage" ||
                key == "x-uber-source" ||
                key == "sampler.type" ||
                key == "sampler.param" ||
                key == "jaeger-debug-id" ||
                key == "jaeger.version" ||
                key == "hostname" ||
                key == "ip"
    }

    /**
     * Builds the JSON for one span. Context fields are read straight from the span, while tags and
     * logs come from its Thrift conversion. flags is fixed at 1.
     */
    private fun parseSpanToString(span: JaegerSpan): String {
        val thriftSpan = JaegerThriftSpanConverter.convertSpan(span)
        val spanContext = span.context()
        val param = json {
            put("parentSpanID", span.context().parentId)
            put("traceId", spanContext.traceId)
            put("traceIdHigh", spanContext.traceIdHigh)
            put("traceIdLow", spanContext.traceIdLow)
            put("spanId", spanContext.spanId)
            put("operationName", span.operationName)
            put("startTime", span.start)
            put("duration", span.duration)
            put("flags", 1)
            put("tags", parseTracerTags(thriftSpan.getTags()))
        }
        process?.let { p ->
            param.put(
                "process", json {
                    put("serviceName", resolveServiceName(p, span))
                    put("tags", parseTracerTags(p.tags))
                }
            )
        }
        val logsParam = JSONArray()
        val logs: List<Log>? = thriftSpan.logs
        logs?.forEach {
            logsParam.put(json {
                put("timestamp", it.timestamp)
                put("fields", parseTracerTags(it.fields))
            })
        }
        param.put("logs", logsParam)
        return param.toString()
    }

    /**
     * Puts all five value slots first, then fills only the one matching the tag's vType. A null
     * vType leaves the object as first built.
     */
    private fun parseTagValue(tag: Tag): JSONObject {
        val param = json {
            put("vStr", null)
            put("vDouble", null)
            put("vBool", null)
            put("vLong", null)
            put("vBinary", null)
        }
        tag.vType?.let {
            when (it) {
                TagType.STRING -> {
                    param.put("vStr", tag.getVStr())
                }
                TagType.DOUBLE -> {
                    param.put("vDouble", tag.getVDouble())
                }
                TagType.BOOL -> {
                    param.put("vBool", tag.isVBool())
                }
                TagType.LONG -> {
                    param.put("vLong", tag.getVLong())
                }
                TagType.BINARY -> {
                    param.put("vBinary", tag.getVBinary())
                }
            }
        }
        return param
    }

    /**
     * Null input gives an empty array. Each entry carries the key and the numeric vType, plus
     * every key present in parseTagValue's object.
     */
    private fun parseTracerTags(tags: List<Tag>?): JSONArray {
        if (tags == null) {
            return JSONArray()
        }
        val list = JSONArray()
        tags.forEach { t ->
            val p = json {
                put("key", t.key)
                put("vType", t.vType.value)
            }
            val jsObj = parseTagValue(t)
            jsObj.keys().forEach {
                p.put(it, jsObj.opt(it))
            }
            list.put(p)
        }
        return list
    }

    /**
     * Returns 0 for null spans and for spans longer than 10,000,000 duration units. Otherwise the
     * span is buffered and flushed at once, so the result is the buffer size flush reads.
     */
    override fun append(span: JaegerSpan?): Int {
        if (span == null) {
            return 0
        }
        if (span.duration > 10 * 1000 * 1000) {//span耗时大于10s
            return 0
        }
        if (process == null) {
            process = Process(span.tracer.serviceName)
            val tags = span.tracer.tags()
            val filterTags = LinkedHashMap<String, Any?>()
            tags.entries.forEach {
                val key = it.key
                if (isReservedTagKey(key)) {
                    filterTags[key] = it.value
                }
            }
            process?.tags = JaegerThriftSpanConverter.buildTags(filterTags)
        }
        spanList.add(span)
        return flush()
    }

    override fun close(): Int {
        return flush()
    }

    /**
     * Returns the buffer size read before the lock is taken. Each span gets its own event, holding
     * the message, merged extra keys, dev_ fields and a log line, and the event is tracked before
     * the buffer is cleared.
     */
    override fun flush(): Int {
        val unsafeCount = spanList.size
        synchronized(spanList) {
            for (s in spanList) {
                val spanEvent = TraceLogStatsModule()
                val params = spanEvent.params
                params.put("msg", "[JAEGER-LOG-SPAN] " + parseSpanToString(s))
                // Must be a JSON object string. Every value is stored via optString, so numbers
                // become text, and a parse failure is swallowed by runCatching. dev_ fields added
                // afterwards overwrite same-named keys.
                val extraParam = s.tags?.get("extra_business_json_param")
                extraParam?.let {
                    if (it is String) {
                        runCatching {
                            val jsObj = JSONObject(it)
                            for (k in jsObj.keys()) {
                                params.put(k, jsObj.optString(k))
                            }
                        }
                    }
                }
                try {
                    // Duration is divided by 1000 for the "ms" log line, so 2500 becomes "2.5".
                    params.put("dev_trace_duration", (s.duration / 1000f).toString())
                    params.put("dev_trace_operation_name", s.operationName)
                    params.put("dev_trace_id", s.context().traceId)
                    params.put("dev_span_id", s.context().spanId.toString())
                    process?.let {
                        params.put("dev_service_name", resolveServiceName(it, s))
                    }
                    s.tags?.let {
                        val component = it[Tags.COMPONENT.key]
                        if (component is String && component.isNotEmpty()) {
                            params.put("dev_component", component)
                        }
                    }
                    val serviceName = params["dev_service_name"]
                    val traceId = params["dev_trace_id"]
                    val spanId = params["dev_span_id"]
                    val operation = params["dev_trace_operation_name"]
                    val duration = params["dev_trace_duration"]
                    LogHelper.log(
                        "tracing_span",
                        "-service_name=${serviceName}, -trace_id=${traceId}, -span_id=${spanId}, -operation=${operation}, -duration=${duration}ms"
                    )
                } catch (e: Exception) {
                    // Any failure while adding dev_ fields or logging marks the duration "-1". The
                    // event is still tracked below.
                    params.put("dev_trace_duration", "-1")
                }
                EventTracker.getInstance().track(spanEvent)
            }
            // An append from another thread locks the same list, so it waits until this clear
            // finishes and its span is not lost.
            spanList.clear()
        }
        return unsafeCount
    }

}
