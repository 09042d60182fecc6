/*
 * Posts one notification each time the broadcast arrives, creating the notification channel first.
 * Tapping the notification opens MainActivity in a new task, and the notification clears itself.
 * The notification id comes from the intent's login name, so a second alarm for the same name
 * replaces the first instead of adding another.
 */
package info.ralrovan.personalcreditreportengine.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import unnamed.CreditReportResources;

/**
 * The next-day alarm set when the questionnaire was submitted: it tells the user that the
 * activation code for the report should have arrived, and opens the credit report flow.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Both the channel and the notification use this id, so they must stay equal.
     */
    static final String CHANNEL_ID = "kc_pcr_report";

    @Override
    public void onReceive(Context context, Intent intent) {
        String loginName = intent.getStringExtra("loginName");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(CreditReportResources.StringResources.kc_pcr_title);
        // Runs on every broadcast. Android keeps an existing channel with the same id rather than
        // adding a second one, so the repeat does no harm.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so starting MainActivity from it needs a new
        // task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(CreditReportResources.DrawableResources.kc_pcr_titlebar_report)
                .setContentTitle(title)
                .setContentText(context.getString(CreditReportResources.StringResources.kc_pcr_notification_content))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        // A null login name gives id 0. Otherwise the id is the name's hashCode, so two names with
        // equal hashes also replace each other's notification.
        manager.notify(loginName == null ? 0 : loginName.hashCode(), notification);
    }
}
