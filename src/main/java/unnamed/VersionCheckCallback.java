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
         if (results != null && results.size() > 1) {
            String remoteVersionName = results.get(1).getVersion();
            if (remoteVersionName.compareToIgnoreCase(currentVersionName) > 0) {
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

   @Override
   public void onFailure(ErrorInfo request, String errorMessage) {
   }
}
