/*
 * Base for annotated wrappers around reflection Types. Equality and hashing use only the wrapped
 * Type, so two wrappers of equal Types are equal whatever subclass create chose.
 */
package reflect

import names.FqName
import structure.Annotated
import structure.Annotation2
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class JavaTypeWrapper : Annotated {

	/**
	 * Returns the first annotation whose class id matches fqName; an annotation with a null
	 * classId never matches.
	 */
	override fun findAnnotation(fqName: FqName): Annotation2? =
		annotations.find { it.classId?.asSingleFqName() == fqName }

	protected abstract val reflectType: Type

	override fun equals(other: Any?): Boolean =
		other is JavaTypeWrapper && reflectType == other.reflectType

	override fun hashCode(): Int = reflectType.hashCode()

	override fun toString(): String = "${javaClass.name}: $reflectType"

	companion object {
		fun create(type: Type): JavaTypeWrapper {
			return when {
				// Primitives are checked first. An array class such as int[] is not primitive, so
				// it falls through to JavaArrayType.
				type is Class<*> && type.isPrimitive -> JavaPrimitiveType(type)

				type is GenericArrayType || (type is Class<*> && type.isArray) -> JavaArrayType(type)

				//类型X super/extends T
				type is WildcardType -> JavaWildcardType(type)

				else -> JavaClassType(type)
			}
		}
	}
}
