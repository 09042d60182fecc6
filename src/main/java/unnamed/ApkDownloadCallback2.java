/*
 * Opens a downloaded file as an Android package install request once the download succeeds; a
 * failed download produces no feedback.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.gartenix.quicka.activity.TransactCardActivity;

import java.io.File;

public class ApkDownloadCallback2 extends RequestCallback<File> {
    final TransactCardActivity activity;

    public ApkDownloadCallback2(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onSuccess(final ApiResponse<File> resp) {
        String downloadFileName = resp.result.getName();
        LogUtil2.e("examplecorp", "downloadFileName:" + downloadFileName);
        // The VIEW intent with the package-archive MIME type hands the file URI to whichever
        // installer activity resolves it; the file name is only logged beforehand.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(resp.result), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(ErrorInfo req, final String msg) {
    }
}
