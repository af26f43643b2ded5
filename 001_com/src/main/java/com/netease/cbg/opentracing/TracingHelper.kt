/*
 * Tracks named scenes as Jaeger spans: sceneSpans maps each open scene name to its span, and
 * childSpans maps each parent to its child spans. initTracer must run first; it registers the
 * lazily built tracer globally and installs applyTracedMethodConfig as ThunderUtil's hook, through
 * which configured method numbers start, nest or finish scenes. Root scenes come from startSpan
 * and children from startChildSpan, which ends the parent's previous child before starting the
 * next. finishScene ends a span together with its last child. Methods that change the two maps are
 * synchronized on this object.
 */
package com.netease.cbg.opentracing

import com.netease.cbg.common.AppLog
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.config.group.global.JaegerTracingConfigGroup
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import io.jaegertracing.internal.JaegerSpan
import io.jaegertracing.internal.JaegerTracer
import io.opentracing.tag.Tags
import io.opentracing.util.GlobalTracer

object TracingHelper {

    @JvmField
    var thunder: Thunder? = null

    /**
     * Hook object consulted by tracerLazy in place of thunder.
     */
    private var tracerThunder: Thunder? = null

    fun initTracer() {
        // When thunder is set and canDrop accepts the call number, the drop path stands in for the
        // body; every method below repeats this guard with its own number.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3199)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3199)
            return
        }
        ThunderUtil.canTrace(3199)
        val appLog = AppLog
        appLog.log("app_start", "CbgApp.initTracer")
        // Set before tracer is first read on the next line, because that read builds the tracer
        // through CbgTracingConfiguration and the property must already be in place.
        System.setProperty("JAEGER_SENDER_FACTORY", "CbgTracingSenderFactory")
        appLog.log("app_start", "System.setProperty")
        // registerIfAbsent keeps any tracer registered earlier, so a repeated initTracer does not
        // replace the global one.
        GlobalTracer.registerIfAbsent(tracer)
        appLog.log("app_start", "GlobalTracer.register")
        // From here on, the hook set on ThunderUtil passes method numbers to
        // applyTracedMethodConfig.
        ThunderUtil.sCanDropHook = ThunderUtil.ThunderHook {
            applyTracedMethodConfig(it)
        }
    }

    /**
     * The first read builds the tracer, unless the 3198 hook supplies one instead.
     */
    private val tracer: JaegerTracer
        get() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3198)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3198) as JaegerTracer
            }
            ThunderUtil.canTrace(3198)
            return tracerLazy.value
        }

    /**
     * Kotlin lazy initialises under a lock by default, so the configuration builds at most one
     * tracer even when threads race.
     */
    private val tracerLazy = lazy {
        val lambdaThunder = tracerThunder
        if (lambdaThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, lambdaThunder, false, 3224)) {
            return@lazy ThunderUtil.drop(arrayOf<Any?>(), null, this, tracerThunder, false, 3224) as JaegerTracer
        }
        ThunderUtil.canTrace(3224)
        CbgTracingConfiguration().tracer
    }

    /**
     * Scene or operation name to its open span; the latest span stored under a name replaces the
     * earlier entry.
     */
    private val sceneSpans = HashMap<String, JaegerSpan>()
    /**
     * Each parent span's children in start order; startChildSpan and finishScene only ever act on
     * the last entry.
     */
    private val childSpans = HashMap<JaegerSpan, ArrayList<JaegerSpan>>()

    @JvmStatic
    private fun applyTracedMethodConfig(tracedNum: Int): Boolean {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(tracedNum), types, null, thunder, true, 3215)) {
                return ThunderUtil.drop(arrayOf<Any?>(tracedNum), types, null, thunder, true, 3215) as Boolean
            }
        }
        ThunderUtil.canTrace(3215)
        val spanConfigs: List<JaegerTracingConfigGroup.SpanConfigModel>? =
            GlobalManualCenterConfig.getInstance().jaegerTracingConfig.getSpanConfigs(tracedNum)
        // When getSpanConfigs gives null for this number, nothing is logged or traced.
        if (spanConfigs == null) {
            return false
        }
        LogHelper.log("tracing_method", "traced method num = $tracedNum")
        for (config in spanConfigs) {
            // Precedence for each config: a parent plus an operation name nests a child, an
            // operation name alone starts a root scene, and finishOperationName is used only when
            // operationName is empty. Example: parent home_fragment with operation request_x
            // starts request_x under home_fragment.
            if (config.parentOperationName.isNotEmpty() && config.operationName.isNotEmpty()
            ) {
                startChildSpan(config.parentOperationName, config.operationName)
                continue
            }

            if (config.operationName.isNotEmpty()) {
                startSpan(config.operationName)
            } else if (config.finishOperationName.isNotEmpty()) {
                finishScene(config.finishOperationName)
            }
        }
        return false
    }

    fun getEnterEquipDetailSpan(
        parentScene: String,
        subScene: String,
        productFactory: ProductFactory
    ): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(parentScene, subScene, productFactory),
                    types,
                    this,
                    thunder,
                    false,
                    3205
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(parentScene, subScene, productFactory),
                    types,
                    this,
                    thunder,
                    false,
                    3205
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3205)
        // Starts subScene under parentScene only when the scene named by equipDetailPageName is
        // open and on the same trace as parentScene.
        return startSpanIfSameTrace(
            productFactory.equipDetailPageName, parentScene, subScene
        )
    }

    fun getEnterEquipListSpan(
        parentScene: String,
        subScene: String,
        productFactory: ProductFactory
    ): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(parentScene, subScene, productFactory),
                    types,
                    this,
                    thunder,
                    false,
                    3206
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(parentScene, subScene, productFactory),
                    types,
                    this,
                    thunder,
                    false,
                    3206
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3206)
        // Same check as above, against the scene named by equipListPageName.
        return startSpanIfSameTrace(
            productFactory.equipListPageName, parentScene, subScene
        )
    }

    fun getHomeFragmentSpan(parentScene: String, subScene: String): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(parentScene, subScene),
                    types,
                    this,
                    thunder,
                    false,
                    3204
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(parentScene, subScene),
                    types,
                    this,
                    thunder,
                    false,
                    3204
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3204)
        // Example: getHomeFragmentSpan("a", "b") returns null unless both home_fragment and a are
        // open on the same trace; when they are, b is started under a.
        return startSpanIfSameTrace("home_fragment", parentScene, subScene)
    }

    fun getStartUpSpan(parentScene: String, subScene: String): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(parentScene, subScene),
                    types,
                    this,
                    thunder,
                    false,
                    3203
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(parentScene, subScene),
                    types,
                    this,
                    thunder,
                    false,
                    3203
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3203)
        // Same check against the start_up scene.
        return startSpanIfSameTrace("start_up", parentScene, subScene)
    }

    @Synchronized
    private fun startSpanIfSameTrace(
        operationName: String,
        scene1: String,
        scene2: String
    ): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(operationName, scene1, scene2),
                    types,
                    this,
                    thunder,
                    false,
                    3212
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(operationName, scene1, scene2),
                    types,
                    this,
                    thunder,
                    false,
                    3212
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3212)
        // 父场景必须与根场景处于同一条 trace
        val span1 = sceneSpans[operationName] ?: return null
        // Returns null when either the root scene or scene1 is not open, so a sub-scene is only
        // attached when both names are registered.
        val span2 = sceneSpans[scene1] ?: return null
        // Returns null when the two spans belong to different traces, so a sub-scene is never
        // attached to a trace other than the root scene's.
        if (span1.context().traceId != span2.context().traceId) {
            return null
        }
        // scene1 must also carry a string service_name tag, which startChildSpan checks.
        return startChildSpan(scene1, scene2)
    }

    fun logToSpan(span: JaegerSpan?, msg: String) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(JaegerSpan::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(span, msg),
                    types,
                    this,
                    thunder,
                    false,
                    3201
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(span, msg),
                    types,
                    this,
                    thunder,
                    false,
                    3201
                )
                return
            }
        }
        ThunderUtil.canTrace(3201)
        // A null span is skipped, so marking a scene that is not open has no effect.
        span?.log(msg)
    }

    /** Marks a step of a running scene (the start-up, the home page) on that scene's span. */
    fun mark(scene: String, step: String) {
        // The map is read under the lock, but the log call runs outside it.
        logToSpan(synchronized(this) { sceneSpans[scene] }, step)
    }

    @JvmOverloads
    @Synchronized
    fun startSpan(operationName: String, parentScene: String? = null): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        operationName, parentScene
                    ), types, this, thunder, false, 3200
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(
                        operationName, parentScene
                    ), types, this, thunder, false, 3200
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3200)
        // With tracing disabled in config, nothing is started or finished, not even an open span
        // of the same name.
        if (!GlobalManualCenterConfig.getInstance().jaegerTracingConfig.isTraceEnabled()) {
            return null
        }
        // Names with these prefixes share one service name; for example, enter_equip_list_page_x
        // is tagged cbg_app_android_enter_equip_list_page.
        val tagString: String = if (operationName.startsWith("enter_equip_list_page")) {
            "enter_equip_list_page"
        } else if (operationName.startsWith("enter_equip_detail_page")) {
            "enter_equip_detail_page"
        } else {
            operationName
        }
        // Ends any open scene of the same name, along with its last child, before the replacement
        // is stored.
        finishScene(operationName)
        // ignoreActiveSpan keeps the active span from becoming the parent, so each scene is a root
        // span, and with CbgObjectFactory its context gets a new trace id.
        val span = tracer.buildSpan(operationName).ignoreActiveSpan().start()
        if (span is CbgSpan) {
            // A root marks itself, startSubScene accepts only spans with parentSpan set, and
            // children inherit this value.
            span.parentSpan = span
        }
        // Sets the service_name tag that startChildSpan requires on any parent.
        tagServerSpan(tagString, span)
        sceneSpans[operationName] = span
        childSpans[span] = arrayListOf()
        // parentScene is used as the name of a child started at once under the new span.
        if (parentScene != null) {
            startSubScene(span, parentScene)
        }
        return span
    }

    /**
     * The child goes under whatever span sceneSpans holds for span.operationName. Null spans and
     * spans whose parentSpan is unset, including spans that are not CbgSpan, give null.
     */
    @Synchronized
    fun startSubScene(span: JaegerSpan?, subScene: String): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(JaegerSpan::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(span, subScene), types, this, thunder, false, 3202
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(span, subScene), types, this, thunder, false, 3202
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3202)
        if (span == null) {
            return null
        }
        if (span is CbgSpan && span.parentSpan != null) {
            val parentOperationName = span.operationName ?: "empty"
            return startChildSpan(parentOperationName, subScene)
        }
        return null
    }

    /**
     * Returns null when the parent name is not open or the parent has no string service_name tag.
     */
    @Synchronized
    private fun startChildSpan(parentOperationName: String, operationName: String): JaegerSpan? {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(parentOperationName, operationName), types, this, thunder, false, 3213
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(parentOperationName, operationName), types, this, thunder, false, 3213
                ) as JaegerSpan?
            }
        }
        ThunderUtil.canTrace(3213)
        val parentSpan = sceneSpans[parentOperationName] ?: return null
        val serviceName = parentSpan.tags["service_name"] as? String ?: return null
        var children = childSpans[parentSpan]
        // Parents without a list get a fresh one, which is stored before it is used.
        if (children == null) {
            children = arrayListOf()
        }
        childSpans[parentSpan] = children
        // 只记录一层深的 span
        children.lastOrNull()?.let { finishSpan(it) }
        // The previous last child was finished just above through finishScene under its name,
        // which also removes it from sceneSpans and ends that child's own last child.
        val span = tracer.buildSpan(operationName).asChildOf(parentSpan).start()
        // Copying the tag lets this child act as a parent for deeper children.
        span.setTag("service_name", serviceName)
        if (span is CbgSpan && parentSpan is CbgSpan) {
            // Carries the scene root down, so the child passes startSubScene's check.
            span.parentSpan = parentSpan.parentSpan
        }
        tagSpanByScene(operationName, span)
        // Registered under its own name, so later children, logToSpan lookups and finishScene can
        // find it.
        sceneSpans[operationName] = span
        children.add(span)
        return span
    }

    @Synchronized
    fun finishSpan(span: JaegerSpan?) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(JaegerSpan::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(span), types, this, thunder, false, 3210)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(span), types, this, thunder, false, 3210)
                return
            }
        }
        ThunderUtil.canTrace(3210)
        if (span == null) {
            return
        }
        // Finishing goes by name: whichever span sceneSpans holds under this name is finished, and
        // nothing happens if none is held.
        val operationName = span.operationName
        finishScene(operationName)
    }

    @Synchronized
    fun finishScene(scene: String) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(scene), types, this, thunder, false, 3211)
            ) {
                ThunderUtil.dropVoid(arrayOf<Any?>(scene), types, this, thunder, false, 3211)
                return
            }
        }
        ThunderUtil.canTrace(3211)
        // Removing first means a repeated finishScene for the same name does nothing.
        val span = sceneSpans.remove(scene)
        if (span != null) {
            val children = childSpans.remove(span)
            // Only the last child is finished here, since earlier children were finished when
            // their successors started; finishSpan recurses one level per child.
            children?.lastOrNull()?.let { finishSpan(it) }
            // The parent ends after its last child.
            span.finish()
        }
    }

    @JvmStatic
    private fun tagServerSpan(operationName: String, span: JaegerSpan) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, JaegerSpan::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(operationName, span),
                    types,
                    null,
                    thunder,
                    true,
                    3216
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(operationName, span),
                    types,
                    null,
                    thunder,
                    true,
                    3216
                )
                return
            }
        }
        ThunderUtil.canTrace(3216)
        // Each root scene is marked as a server span, with the platform from ChannelConfig as
        // app_type.
        span.setTag(Tags.SPAN_KIND.key, "server")
        span.setTag(
            "app_type",
            ChannelConfig.getInstance().platform
        )
        // For example, start_up becomes cbg_app_android_start_up, and children copy this value.
        span.setTag("service_name", "cbg_app_android_$operationName")
    }

    private fun tagSpanByScene(operationName: String, span: JaegerSpan) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java, JaegerSpan::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(operationName, span), types, this, thunder, false, 3209)
            ) {
                ThunderUtil.dropVoid(arrayOf<Any?>(operationName, span), types, this, thunder, false, 3209)
                return
            }
        }
        ThunderUtil.canTrace(3209)
        // Component tag by operation name: page_animation and page_init share
        // page_create_and_init, names starting with request get request_data, and other names get
        // no component tag.
        when (operationName) {
            "page_animation" -> {
                span.setTag(
                    Tags.COMPONENT.key,
                    "page_create_and_init"
                )
            }

            "page_init" -> {
                span.setTag(
                    Tags.COMPONENT.key,
                    "page_create_and_init"
                )
            }

            "render_ui_by_data" -> {
                span.setTag(Tags.COMPONENT.key, "render_ui_by_data")
            }

            "application_create" -> {
                span.setTag(Tags.COMPONENT.key, "application_create")
            }

            "activity_create" -> {
                span.setTag(Tags.COMPONENT.key, "activity_create")
            }

            else -> {
                if (operationName.startsWith("request")) {
                    span.setTag(Tags.COMPONENT.key, "request_data")
                }
            }
        }
    }
}
