package com.newland.mtypex.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the card-reader maker's command annotation (short name of CommandSpec; the SDK is
 * not served). a = the two command code bytes, b = the response class, c = a second response class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface d {
    byte[] a();

    Class<?> b();

    Class<?> c() default Void.class;
}
