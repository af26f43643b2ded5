/*
 * Declares one hook that turns a reflected Field into a String name.
 */
package urs.login;

import java.lang.reflect.Field;

/**
 * 属性转键名中间器
 */
public interface FieldNameTranslator {
    String translateName(Field field);
}
