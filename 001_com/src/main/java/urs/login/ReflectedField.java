package urs.login;

import java.lang.reflect.Field;

/**
 * 代表类中的成员变量的反射实例，比如：可能某个类的 {@code private int myField;} 就可以用此类包装
 */
public final class ReflectedField {

  /**
   * 代表类中的成员变量的反射实例
   */
  private final Field field;

  /**
   * @param f 类中的成员变量的反射实例
   */
  public ReflectedField(Field f) {
    // The Field is checked for null before it is stored.
    Preconditions.requireNonNull(f);
    this.field = f;
  }

}
