/*
 * Context for a class declaration, holding its descriptor and type-parameter owner. The receiver
 * type and optional receiver are passed to ContextBase.
 */
package descriptors.context

import descriptors.ClassDescriptor
import names.TypeParameterOwner
import app.types.KotlinType

/**
 * 声明类型的上下文
 */
class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    override val owner: TypeParameterOwner?,
    classReceiver: Receiver?
) : ContextBase(receiverType, classReceiver), Context {

    override fun toString(): String {
        return "${getType()}: Ctx { $classDescriptor }"
    }
}
