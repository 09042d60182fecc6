/*
 * Sends a downloaded file to the platform's package installer. On success it logs the file's name,
 * then starts an ACTION_VIEW intent carrying a file URI typed as an Android package archive; that
 * MIME type is what lets the installer handle it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.gartenix.quicka.activity.SearchClientActivity;

import java.io.File;

public class ApkDownloadCallback extends RequestCallback<File> {
   final SearchClientActivity activity;

   public ApkDownloadCallback(SearchClientActivity act) {
      activity = act;
   }

   @Override
   public void onSuccess(ApiResponse<File> response) {
      String name = response.data.getName();
      LogUtil2.e("gartenix", "downloadFileName:" + name);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(response.data), "application/vnd.android.package-archive");
      activity.startActivity(intent);
   }

   @Override
   public void onFailure(ErrorInfo request, String errorMsg) {
   }
}
