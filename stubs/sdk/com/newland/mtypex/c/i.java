package com.newland.mtypex.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import unnamed.Alignment;

/**
 * Stand-in for the card-reader maker's field annotation (short name of FieldSpec; the SDK is not
 * served). a = name, b = index, d = max length, e = min length, f = padding byte,
 * g = alignment inside the field, h = codec class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface i {
    String a();

    int b();

    int d();

    int e() default 0;

    byte f() default 0;

    Alignment g() default Alignment.LEFT;

    Class<?> h();
}
