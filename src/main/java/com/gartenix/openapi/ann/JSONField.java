package com.gartenix.openapi.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a field is written to and read from a packet's JSON (see unnamed.PacketCodec). name is the
 * JSON key (the field name when empty); isObject / isArray with classType give a nested object or
 * an array of classType; isEnum writes an enum as its int; notCombination keeps the field out of
 * the JSON that is sent, it is only read.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JSONField {
    String name() default "";

    boolean isObject() default false;

    boolean isArray() default false;

    boolean isEnum() default false;

    boolean notCombination() default false;

    Class<?> classType() default Object.class;
}
