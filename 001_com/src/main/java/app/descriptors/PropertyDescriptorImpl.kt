/*
 * Builds a property descriptor owned by the given class from a getter and an optional setter,
 * giving the superclass the getter's visibility and source and the name of the overridden
 * property.
 */
package app.descriptors

import app.declarations.ClassDescriptor
import app.declarations.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.g_2

/**
 * The fifth superclass argument is true only when a setter is supplied, and the kind is always
 * DECLARATION; the remaining false and null arguments are fixed.
 */
class PropertyDescriptorImpl(
  ownerDescriptor: ClassDescriptor,
  private val getterMethod: g_2,
  private val setterMethod: g_2?,
  private val overriddenProperty: PropertyDescriptor
) : JoinUtilsKt(
    ownerDescriptor,
    f_2.k1.b(),
    getterMethod.m(),
    getterMethod.visibility,
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
  )
