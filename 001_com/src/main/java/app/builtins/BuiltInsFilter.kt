package app.builtins

import descriptors.ClassDescriptor
import resolve.BuiltInChecks
import util.toClassId

fun ClassIdMapping.isInAllowlist(classDescriptor: ClassDescriptor): Boolean {
    if (!BuiltInChecks.isBuiltIn(classDescriptor)) return false

    // Compares the enclosing class's id, so a nested class passes when its outer class is listed.
    return classDescriptor.toClassId()?.outerClassId in classIds
}
