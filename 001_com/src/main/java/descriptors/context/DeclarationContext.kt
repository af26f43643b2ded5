/*
 * Context for a declaration: it passes the receiver type and receiver to ContextBase and prints
 * the declaration in its string form.
 */
package descriptors.context

import names.TypeParameterOwner
import app.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.a

class DeclarationContext(
    val declarationDescriptor: a,
    receiverType: KotlinType,
    override val owner: TypeParameterOwner?,
    receiver: Receiver?
) : ContextBase(receiverType, receiver), Context {

    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
