package com.newland.mtypex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the card-reader maker's field annotation (the SDK is not served): field name,
 * position, length bounds and codec class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldSpec {
    String name();

    int index();

    int maxLength();

    int minLength() default 0;

    Class<?> codec();
}
