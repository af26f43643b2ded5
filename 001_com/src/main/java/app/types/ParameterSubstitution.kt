/*
 * Maps type parameters to type projections by position.
 */
package app.types

import app.declarations.TypeParameterDescriptor

class ParameterSubstitution : TypeSubstitution {
  val parameters: Array<TypeParameterDescriptor>
  val arguments: Array<TypeProjection>
  private val allowsNull: Boolean

  constructor(
    parameters: Array<TypeParameterDescriptor>,
    arguments: Array<TypeProjection>,
    allowsNull: Boolean = false
  ) {
    this.parameters = parameters
    this.arguments = arguments
    this.allowsNull = allowsNull
  }

  /**
   * List-based construction copies both lists into arrays and leaves allowsNull false.
   */
  constructor(parameters: List<TypeParameterDescriptor>, argumentsList: List<TypeProjection>) : this(
    parameters.toTypedArray(),
    argumentsList.toTypedArray()
  )

  override fun allowsNull(): Boolean {
    return allowsNull
  }

  /**
   * A key resolves only when its declaration is a type parameter and the parameter stored at that
   * parameter's index has the same type constructor; for example, with parameters [K, T], a key
   * declared by T at index 1 yields arguments[1], and every other key yields null.
   */
  override fun getSubstitution(key: KotlinType): TypeProjection? {
    val descriptor = key.constructor.declarationDescriptor
    if (descriptor is TypeParameterDescriptor) {
      val index = descriptor.index
      if (index < parameters.size && parameters[index].typeConstructor == descriptor.typeConstructor) {
        return arguments[index]
      }
    }
    return null
  }

  /**
   * Emptiness depends on the arguments alone, not on the parameters.
   */
  override fun isEmpty(): Boolean {
    return arguments.isEmpty()
  }
}
