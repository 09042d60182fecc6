/*
 * Positive button of the update dialog: passes the second result's track-view URL to
 * parseDetailResponse on the activity held by the check task, the same call a forced update makes
 * without asking.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.business.model.Result;
import com.gartenix.quicka.activity.TransactCardActivity;

import java.util.ArrayList;

class VersionUpdateConfirmListener implements DialogInterface.OnClickListener {
    final ArrayList results;
    final VersionCheckHandler handler;

    VersionUpdateConfirmListener(VersionCheckHandler x, ArrayList arrayList) {
        handler = x;
        results = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransactCardActivity.parseDetailResponse(handler.host.activity, ((Result) results.get(1)).getTrackViewUrl());
    }
}
