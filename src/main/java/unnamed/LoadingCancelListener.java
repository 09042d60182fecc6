/*
 * Cancel listener for the loading dialog that clears the activity's pending-request count and then
 * calls its onLoadingCancelled hook.
 */
package unnamed;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final LoadingBaseActivity activity;


    LoadingCancelListener(LoadingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reset before the hook runs, so an override already sees a zero count.
        activity.pendingRequests = 0;
        activity.onLoadingCancelled();
    }
}
