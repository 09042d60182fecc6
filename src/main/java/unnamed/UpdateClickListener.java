/*
 * Positive-button handler for the update dialog of VersionCheckCallback2. It starts the download
 * from the track-view URL of the result at index 1, the same entry the callback compared against
 * the installed version.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.business.model.Result;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

import java.util.ArrayList;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final VersionCheckCallback2 owner;
    final ArrayList results;

    UpdateClickListener(VersionCheckCallback2 owner, ArrayList results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        VieForBusinessFragment.downloadUpdateFrom(owner.owner.fragment, ((Result) this.results.get(1)).getTrackViewUrl());
    }
}
