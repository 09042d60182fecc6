/*
 * Checks the reply of a version lookup and offers an update. The reply text has its whitespace
 * stripped and is parsed into a VersionCheckResponse. Entry 1 of the results is compared with the
 * installed version name, and if it is newer a forced update downloads at once. Otherwise a dialog
 * lets the user choose between UpdateConfirmListener and UpdateDismissListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.gartenix.business.model.Result;
import com.gartenix.business.packet.VersionCheckResponse;
import com.gartenix.quicka.activity.SearchClientActivity;

import java.util.ArrayList;

public class VersionCheckCallback extends RequestCallback<String> {
   final SearchClientActivity.VersionCheckTask activity;

   public VersionCheckCallback(SearchClientActivity.VersionCheckTask act) {
      activity = act;
   }

   @Override
   public void onSuccess(ApiResponse<String> response) {
      // Whitespace is stripped before parsing, and the stripped text is written back into the
      // response.
      response.data = SearchClientActivity.stripWhitespace(response.data);
      VersionCheckResponse responsePacket = null;
      try {
         responsePacket = PacketCodec.parseAs(response.data, VersionCheckResponse.class);
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (responsePacket != null) {
         ArrayList<Result> results = responsePacket.getResults();
         String currentVersionName = SearchClientActivity.getVersionName(activity.activity);
         // At least two results are needed because entry 1 is the one read. A list of size 0 or 1
         // does nothing.
         if (results != null && results.size() > 1) {
            String remoteVersionName = results.get(1).getVersion();
            // Only a strictly newer remote version goes further. An equal or older one, such as
            // 1.2 against 1.2.0, is ignored.
            if (compareVersions(remoteVersionName, currentVersionName) > 0) {
               // A forced-update value of "1" skips the dialog and starts the download directly.
               if (results.get(1).getForcedUpdate().equals("1")) {
                  SearchClientActivity.startDownload(activity.activity, results.get(1).getTrackViewUrl());
               } else {
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                  builder.setTitle("新版本更新(V" + remoteVersionName + ")");
                  builder.setMessage(results.get(1).getDescription());
                  builder.setPositiveButton("马上更新", new UpdateConfirmListener(this, results));
                  builder.setNegativeButton("以后再说", new UpdateDismissListener(this));
                  AlertDialog dialog = builder.create();
                  dialog.show();
               }
            }
         }
      }
   }

   /**
    * Compares dotted versions part by part, numerically where both parts are numbers, so 1.10 is
    * newer than 1.9.
    */
   static int compareVersions(String a, String b) {
      String[] pa = a.split("\\.");
      String[] pb = b.split("\\.");
      // The shorter version is padded with "0" parts, so "1.2" and "1.2.0" compare as equal.
      for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
         String sa = i < pa.length ? pa[i].trim() : "0";
         String sb = i < pb.length ? pb[i].trim() : "0";
         int c;
         try {
            // Both parts numeric: compared as longs, so "10" beats "9" and "007" equals "7".
            c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
         } catch (NumberFormatException e) {
            // A part that is not a long (for example "2b", an empty part from "1..2", or a number
            // too large for a long) falls back to a case-insensitive text comparison, so "2B"
            // equals "2b".
            c = sa.compareToIgnoreCase(sb);
         }
         // The first differing part decides the result, and later parts are not examined.
         if (c != 0) {
            return c;
         }
      }
      return 0;
   }

   @Override
   public void onFailure(ErrorInfo request, String errorMessage) {
   }
}
