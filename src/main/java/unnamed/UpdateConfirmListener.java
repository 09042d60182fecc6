/*
 * Positive-button handler for the update dialog. It starts a download from the track-view URL of
 * entry 1 in the results, the same entry that VersionCheckCallback compared and described. The
 * download runs on the activity of the callback's version-check task.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.business.model.Result;
import com.gartenix.quicka.activity.SearchClientActivity;

import java.util.ArrayList;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
   final VersionCheckCallback callback;
   final ArrayList results;

   UpdateConfirmListener(VersionCheckCallback _callback, ArrayList _results) {
      callback = _callback;
      results = _results;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      SearchClientActivity.startDownload(callback.activity.activity, ((Result) results.get(1)).getTrackViewUrl());
   }
}
