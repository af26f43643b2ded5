/*
 * Runtime-retained annotation for fields and methods that gives a required name plus optional
 * alternate names.
 */
package urs.login;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Alias {
    String[] alternate() default {};

    String value();
}
