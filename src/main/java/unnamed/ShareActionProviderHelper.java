/*
 * Attaches a share intent to a menu item, reusing the item's ShareActionProvider when it already
 * has one and creating a new one otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

final class ShareActionProviderHelper {

    private static final String SHARE_HISTORY_PREFIX = ".sharecompat_";

    public static void attachShareIntent(MenuItem item, Activity context, Intent shareIntent) {

        ActionProvider actionProvider = item.getActionProvider();

        ShareActionProvider shareActionProvider;
        if (!(actionProvider instanceof ShareActionProvider)) {
            shareActionProvider = new ShareActionProvider(context);
        } else {
            shareActionProvider = (ShareActionProvider) actionProvider;
        }
        // The history file name is keyed by activity class, so each activity keeps its own share
        // history; for example, app.MainActivity gives ".sharecompat_app.MainActivity".
        shareActionProvider.setShareHistoryFileName(SHARE_HISTORY_PREFIX
                + context.getClass().getName());
        shareActionProvider.setShareIntent(shareIntent);

        // Needed when a new provider was created; when the existing one was reused, this sets the
        // same object again.
        item.setActionProvider(shareActionProvider);
    }
}
