/*
 * Static wrappers that post and cancel notifications through a given NotificationManager; a
 * notification is keyed by its tag plus its id, so cancelling needs the same pair that was used to
 * post it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

class NotificationHelper {
    static void cancelNotification(NotificationManager notifyMgr, final String localClassName, final int id) {
        notifyMgr.cancel(localClassName, id);
    }

    public static void postNotification(NotificationManager notifyMgr, String localClassName, int id, Notification notification) {
        notifyMgr.notify(localClassName, id, notification);
    }
}
