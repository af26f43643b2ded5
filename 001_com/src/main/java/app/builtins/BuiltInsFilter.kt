package app.builtins

import descriptors.ClassDescriptor
import resolve.BuiltInChecks
import util.toClassId

fun ClassIdMapping.isInAllowlist(classDescriptor: ClassDescriptor): Boolean {
    if (!BuiltInChecks.isBuiltIn(classDescriptor)) return false

    // Compares the class's own id, so a class passes when it is listed itself.
    return classDescriptor.toClassId() in classIds
}
