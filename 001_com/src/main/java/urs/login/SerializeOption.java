/*
 * Field annotation with two flags, both true by default, for whether a field is read on
 * deserialization and written on serialization. It is kept at runtime so reflection can see it.
 */
package urs.login;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeOption {
    boolean deserialize() default true;

    boolean serialize() default true;
}
