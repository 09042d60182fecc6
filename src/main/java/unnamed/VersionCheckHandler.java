/*
 * Compares a version-check response with the running app's version and either starts an update or
 * prompts for one. The response text has its whitespace stripped, is parsed, and only the second
 * result entry is used. A newer version whose forced flag is "1" goes straight to
 * parseDetailResponse; otherwise a dialog offers to update now or later. Parse failures and a
 * missing second entry end without any message.
 */
package unnamed;

import android.app.AlertDialog;

import com.gartenix.business.model.Result;
import com.gartenix.business.packet.VersionCheckResponse;
import com.gartenix.quicka.activity.TransactCardActivity;

import java.util.ArrayList;

public class VersionCheckHandler extends RequestCallback<String> {
    final TransactCardActivity.VersionCheckTask host;

    public VersionCheckHandler(TransactCardActivity.VersionCheckTask host) {
        this.host = host;
    }

    @Override
    public void onSuccess(final ApiResponse<String> resp) {
        VersionCheckResponse vcr = null;
        // The stripped text is written back into the response before parsing.
        resp.result = TransactCardActivity.stripWhitespace(resp.result);
        try {
            vcr = PacketCodec.parse(resp.result, VersionCheckResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vcr != null) {
            ArrayList<Result> results = vcr.getResults();
            String versionName = TransactCardActivity.getVersionName(this.host.activity);
            // With fewer than two results index 1 does not exist, so nothing is shown.
            if (results == null || results.size() <= 1) {
                return;
            }
            // Only a positive comparison shows anything; equal or older server versions end here.
            if (VersionCheckCallback.compareVersions(results.get(1).getVersion(), versionName) > 0) {
                // A forced update skips the confirmation dialog
                if (results.get(1).getForcedUpdate().equals("1")) {
                    TransactCardActivity.parseDetailResponse(this.host.activity, results.get(1).getTrackViewUrl());
                    return;
                }
                AlertDialog.Builder versionDialog = new AlertDialog.Builder(this.host.activity);
                versionDialog.setTitle("\u65b0\u7248\u672c\u66f4\u65b0(V" + results.get(1).getVersion() + ")");
                versionDialog.setMessage(results.get(1).getDescription());
                // The confirm listener keeps the whole results list and reads index 1 again when
                // clicked.
                versionDialog.setPositiveButton("\u9a6c\u4e0a\u66f4\u65b0", new VersionUpdateConfirmListener(this, results));
                versionDialog.setNegativeButton("\u4ee5\u540e\u518d\u8bf4", new VersionUpdateCancelListener(this));
                versionDialog.create().show();
            }
        }
    }

    @Override
    public void onFailure(ErrorInfo req, final String msg) {
    }
}
