/*
 * A runtime-retained, documented annotation for fields and types that records a required version
 * as a double value.
 */
package urs.login;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
@Documented
public @interface VersionRequirement {
    double value();
}
