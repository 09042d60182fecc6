/*
 * Checks the server's version reply against the installed app version and offers or forces an
 * update. The raw text is stripped of whitespace and parsed; a parse error, or a result list with
 * fewer than two entries, ends silently. Only entry 1 is used. If it compares newer, a
 * forced-update flag of "1" starts the download at once; otherwise a dialog offers
 * UpdateClickListener and DismissClickListener2.
 */
package unnamed;

import android.app.AlertDialog;

import com.gartenix.business.model.Result;
import com.gartenix.business.packet.VersionCheckResponse;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

import java.util.ArrayList;

public class VersionCheckCallback2 extends RequestCallback<String> {
    /**
     * The task that holds the fragment. UpdateClickListener reaches the fragment through
     * owner.owner.fragment.
     */
    final VieForBusinessFragment.VersionCheckTask owner;

    public VersionCheckCallback2(VieForBusinessFragment.VersionCheckTask task) {
        this.owner = task;
    }

    @Override
    public void onSuccess(ApiResponse<String> resp) {
        resp.result = VieForBusinessFragment.stripWhitespace(resp.result);
        VersionCheckResponse versionCheckResponse;
        try {
            versionCheckResponse = PacketCodec.parse(resp.result, VersionCheckResponse.class);
        } catch (Exception e2) {
            versionCheckResponse = null;
            e2.printStackTrace();
        }

        if (versionCheckResponse != null) {
            ArrayList<Result> result = versionCheckResponse.getResults();
            String currentVersion = VieForBusinessFragment.getAppVersion(owner.fragment);
            if (result != null && result.size() > 1) {
                String checkVersion = result.get(1).getVersion();// 最新版本号
                // Only a positive compareVersions result leads to an update. Any other result does
                // nothing.
                if (VersionCheckCallback.compareVersions(checkVersion, currentVersion) > 0) {

                    if (result.get(1).getForcedUpdate().equals("1")) {
                        VieForBusinessFragment.downloadUpdateFrom(owner.fragment, result.get(1).getTrackViewUrl());
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.getActivity());
                        builder.setTitle("新版本更新(V" + checkVersion + ")");
                        builder.setMessage(result.get(1).getDescription());
                        builder.setPositiveButton("马上更新", new UpdateClickListener(this, result));
                        builder.setNegativeButton("以后再说", new DismissClickListener2(this));
                        builder.create().show();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(ErrorInfo request, String message) {

    }
}
