/*
 * Receiver that represents a class by its default type. Equality and hashing use only the
 * descriptor, so the outer context is ignored when two instances are compared.
 */
package descriptors.context

import descriptors.ClassDescriptor
import app.types.SimpleType

class ClassTypeContext(
    classDescriptor: ClassDescriptor,
    outer: ClassTypeContext?
) : Receiver, ClassHolder {

    private val descriptor = classDescriptor

    /**
     * This is the immediate outer context when one is given, otherwise this instance itself, and
     * not the outermost context in a chain.
     */
    private val root = outer ?: this

    private val declaredDescriptor = classDescriptor

    override fun getClassDescriptor(): ClassDescriptor = descriptor

    override fun getType(): SimpleType {
        return descriptor.defaultType
    }

    override fun equals(other: Any?): Boolean {
        return descriptor == (other as? ClassTypeContext)?.descriptor
    }

    override fun hashCode(): Int = descriptor.hashCode()

    override fun toString(): String {
        return "Class{${getType()}}"
    }
}
