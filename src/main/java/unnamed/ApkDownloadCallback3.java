/*
 * Launches the installer for a downloaded file. On success it logs the file name and starts a view
 * intent typed as an Android package archive. Failures are ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

import java.io.File;

public class ApkDownloadCallback3 extends RequestCallback<File> {
    final VieForBusinessFragment fragment;
    public ApkDownloadCallback3(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(ApiResponse<File> resp) {
        String downloadFileName = resp.result.getName();
        LogUtil2.e("update","downloadFileName:" + downloadFileName);
        // The action string is the platform's Intent.ACTION_VIEW. With the package-archive MIME
        // type set next, the system hands the file to the package installer.
        Intent installIntent = new Intent("android.intent.action.VIEW");
        installIntent.setDataAndType(Uri.fromFile(resp.result), "application/vnd.android.package-archive");
        fragment.startActivity(installIntent);

    }

    @Override
    public void onFailure(ErrorInfo request, String message) {

    }

}
