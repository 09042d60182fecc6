/*
 * Stand-in for xUtils 2's view annotations (com.lidroid.xutils), which no registry serves.
 * Marks a method as the click handler of the views with these ids; read at run time.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
