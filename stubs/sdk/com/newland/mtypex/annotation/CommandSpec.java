package com.newland.mtypex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the card-reader maker's command annotation (the SDK is not served): the two command
 * code bytes and the response class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandSpec {
    byte[] code();

    Class<?> response();
}
