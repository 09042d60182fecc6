/*
 * Handles the reply to an apply-update request. The request code passed back with the reply
 * decides what a status-0 reply does. ONE charges the activity's pay amount to the shown balance
 * and to the current salesman, then reselects the current apply. FIVE tells the map fragment to
 * consume a remedy. Success, cancellation, status errors and failures all set the activity's
 * updateLoading flag back to false.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.ApplyUpdateResponse;
import com.gartenix.quicka.activity.SearchClientActivity;

public class ApplyUpdateCallback extends RequestCallback2 {
   final SearchClientActivity activity;

   public ApplyUpdateCallback(SearchClientActivity act, Context context) {
      super(context);
      activity = act;
   }

   @Override
   public void onSuccess(String result, int requestCode) {
      super.onSuccess(result, requestCode);
      activity.dismissLoading();
      ApplyUpdateResponse response = new ApplyUpdateResponse();
      try {
         PacketCodec.parseInto(result, response);
         if (response.getQuery().getStatus() == 0) {
            // The request code is mapped through QueryAction.fromCode. Codes other than ONE and
            // FIVE succeed without any further action.
            switch (QueryAction.fromCode(requestCode)) {
            case ONE:
               // The pay amount is negated before being added, so a pay amount of 30 shows as a
               // drop of 30 in the tab view.
               activity.mapFragment.getTabViewInstance().addRmb(-SearchClientActivity.getPayMoney(activity));
               if (AppConfig.currentSalesman != null) {
                  // The stored salesman balance is reduced by the same amount so it matches the
                  // tab view. This step is skipped when no salesman is loaded.
                  AppConfig.currentSalesman.setRmb(AppConfig.currentSalesman.getRmb() - SearchClientActivity.getPayMoney(activity));
               }
               activity.selectApplyItem(SearchClientActivity.getCurrentApplyId(activity), null);
               break;
            case FIVE:
               activity.mapFragment.consumeRemedy();
               break;
            }
         } else {
            ToastUtil.showLongToast(activity.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Outside the try block, so the flag is cleared even when parsing fails.
      activity.updateLoading = false;
   }

   @Override
   public void onCancelled() {
      super.onCancelled();
      activity.updateLoading = false;
   }

   @Override
   public void onStatusError(int status) {
      super.onStatusError(status);
      activity.updateLoading = false;
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
      activity.updateLoading = false;
      ToastUtil.showLongToast(activity.getActivity(), msg);
      activity.dismissLoading();
   }
}
