/*
 * Binds views and click handlers by reflection from the annotations. The activity form sets the
 * layout, then searches the decor view; the view form searches the view itself; both end in
 * inject(target, source). That walk starts at the target's class and climbs until Object or a
 * class whose name begins with android. A click later reaches invoke, which calls the handler with
 * or without the view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads the xUtils view annotations of an object: a @ContentView activity gets its layout, each
 * @ViewInject field gets the view with its id, and each @OnClick method becomes the click handler of
 * the views with its ids. Fields and methods of the object's superclasses are read too.
 */
public class ViewInjector {

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		// Must come after setContentView, or the decor view would not yet hold the layout's views.
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(View view) {
		inject(view, view);
	}

	public static void inject(final Object target, View source) {
		for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			// Framework classes and all above them are skipped; a subclass's fields are set before
			// its superclass's.
			if (type.getName().startsWith("android.")) {
				break;
			}
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = source.findViewById(inject.value());
				// An id absent from the layout leaves the field as it was instead of failing.
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			for (final Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				// Lets private handler methods be invoked from the listener.
				method.setAccessible(true);
				// One method may serve several ids; each view found gets its own listener.
				for (int id : onClick.value()) {
					View view = source.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								invoke(target, method, v);
							}
						});
					}
				}
			}
		}
	}

	static void invoke(Object target, Method method, View view) {
		try {
			// Only the parameter count is checked: a method with one parameter is handed the
			// clicked view.
			if (method.getParameterTypes().length == 0) {
				method.invoke(target);
			} else {
				method.invoke(target, view);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// A runtime exception from the handler is rethrown as itself; any other cause is
			// wrapped.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
