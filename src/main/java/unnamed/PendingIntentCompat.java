/*
 * Package-private helper that passes its arguments unchanged to PendingIntent.getActivities, which
 * builds one PendingIntent that starts the given activity intents.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PendingIntentCompat {
	public static PendingIntent createPendingActivities(Context context,
			int requestCode, Intent[] intents, int flags, Bundle options) {
		return PendingIntent.getActivities(context, requestCode, intents,
				flags, options);
	}
}
