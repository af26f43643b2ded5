/*
 * Replaces the annotations attribute carried by a BaseRouteHandler, or builds a fresh attribute
 * set from an annotations value.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.f_2

fun BaseRouteHandler.withAnnotations(newAnnotations: f_2): BaseRouteHandler {
    var `type` = this
    // Identity comparison: when the same annotations instance is already attached, the receiver is
    // returned unchanged.
    if (AttrsParser.getAnnotations(`type`) === newAnnotations) {
        return `type`
    }

    // Drop the current annotations attribute before the new one is added
    val innerType = AttrsParser.getAnnotationsAttribute(`type`)
    if (innerType != null) type=`type`.remove(innerType)
    // With empty new annotations only the old attribute is removed and nothing is added.
    return if (!newAnnotations.iterator().hasNext() && newAnnotations.isEmpty()) `type` else `type`.add(
        ResultCallback(newAnnotations)
    )
}

fun f_2.createWithAnnotations(): BaseRouteHandler {
    return DefaultAttributeTranslator.toAttributes(this)
}
