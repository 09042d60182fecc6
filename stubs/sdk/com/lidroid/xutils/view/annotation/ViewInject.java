/*
 * Stand-in for xUtils 2's view annotations (com.lidroid.xutils), which no registry serves.
 * Marks a field to be set to the view with this id; the app's own injector reads it at run time.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
