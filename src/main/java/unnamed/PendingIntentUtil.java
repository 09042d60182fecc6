/*
 * Static pass-through to Android's PendingIntent.getActivities. It forwards the context, request
 * code, intent array and flags unchanged and returns the result.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class PendingIntentUtil {

    public static PendingIntent getActivities(Context context,
                                              int requestCode,
                                              Intent[] intents,
                                              int flags) {
        return PendingIntent.getActivities(context,
                requestCode, intents, flags);
    }

}
