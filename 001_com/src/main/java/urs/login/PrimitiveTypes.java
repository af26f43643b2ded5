package urs.login;

import java.lang.reflect.Type;

/**
 * This class holds information about types.
 *
 */
public final class PrimitiveTypes {

  /**
   * Returns true if {@code type} is Integer.TYPE, etc.
   */
  public static boolean isPrimitiveType(Type type) {
    // Only Class instances qualify: int.class is true, while Integer.class and parameterized types
    // are false.
    return type instanceof Class<?> && ((Class<?>) type).isPrimitive();
  }

  /**
   * Returns the corresponding wrapper type of {@code type} if it is a primitive type; otherwise
   * returns {@code type} itself. Idempotent.
   */
  @SuppressWarnings("unchecked")
  public static <T> Class<T> box(Class<T> type) {
    // void maps to Void as well. Wrappers and other classes fall through unchanged, which makes
    // box idempotent.
    if (type == int.class) {
      return (Class<T>) Integer.class;
    } else if (type == float.class) {
      return (Class<T>) Float.class;
    } else if (type == byte.class) {
      return (Class<T>) Byte.class;
    } else if (type == double.class) {
      return (Class<T>) Double.class;
    } else if (type == long.class) {
      return (Class<T>) Long.class;
    } else if (type == char.class) {
      return (Class<T>) Character.class;
    } else if (type == boolean.class) {
      return (Class<T>) Boolean.class;
    } else if (type == short.class) {
      return (Class<T>) Short.class;
    } else if (type == void.class) {
      return (Class<T>) Void.class;
    }
    return type;
  }

}
