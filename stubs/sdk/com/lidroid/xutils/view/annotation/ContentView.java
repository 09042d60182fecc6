/*
 * Stand-in for xUtils 2's view annotations (com.lidroid.xutils), which no registry serves.
 * Names the layout of an activity or fragment class; read at run time.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
