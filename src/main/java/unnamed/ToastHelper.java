package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a message at the top of a screen's view group as a {@link Crouton}; where the context is
 * no activity holding that view group, as a toast.
 */
public class ToastHelper {

	public static void show(Context context, CharSequence message, int viewGroupId) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			View group = activity.findViewById(viewGroupId);
			if (group instanceof ViewGroup) {
				Crouton.makeText(activity, message, CroutonStyle.RED_STYLE, (ViewGroup) group).show();
				return;
			}
		}
		ToastUtil.showToast(context, message);
	}
}
