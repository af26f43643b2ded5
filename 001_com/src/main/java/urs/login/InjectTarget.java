/*
 * Runtime-visible annotation for types and fields that carries a target Class and a nullSafe flag,
 * which is true unless set.
 */
package urs.login;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface InjectTarget {

    Class<?> value();

    boolean nullSafe() default true;
}
