/*
 * Handles the reply to an apply-details request on the search screen. On success it hides the
 * loading indicator, parses the text into an ApplyDetailsResponse, and on status 0 stores the
 * apply's id on the activity and passes the apply to onApplyStatusChanged. Any other status is
 * shown as "status: description" in a toast. Every success and failure path ends with the
 * activity's detailsLoading flag set to false.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyDetailsResponse;
import com.gartenix.quicka.activity.SearchClientActivity;

public class ApplyDetailsCallback extends RequestCallback2 {
   final SearchClientActivity activity;

   public ApplyDetailsCallback(SearchClientActivity act, Context context) {
      super(context);
      activity = act;
   }

   @Override
   public void onSuccess(String result, int requestCode) {
      super.onSuccess(result, requestCode);
      activity.dismissLoading();
      ApplyDetailsResponse response = new ApplyDetailsResponse();
      try {
         PacketCodec.parseInto(result, response);
         if (response.getQuery().getStatus() == 0) {
            Apply apply = response.getQuery().getApply();
            SearchClientActivity.setCurrentApplyId(activity, apply.getId());
            activity.onApplyStatusChanged(apply);
            // The no-nearby toast appears only when a fallback search was requested and the apply
            // list is still empty, for example zero items after a widened search.
            if (SearchClientActivity.isNeedsFallbackSearch(activity) && SearchClientActivity.getApplyItems(activity).size() == 0) {
               activity.showNoNearbyToast();
            }
            // The fallback flag is cleared after every status-0 reply, so the toast can appear at
            // most once per request that set the flag.
            SearchClientActivity.setNeedsFallbackSearch(activity, false);
         } else {
            ToastUtil.showLongToast(activity.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // This line sits outside the try block, so the flag is still reset when parsing throws and
      // the exception is only printed.
      activity.detailsLoading = false;
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
      // On failure the flag is reset before the toast and the dismissal, so the activity never
      // stays marked as loading.
      activity.detailsLoading = false;
      ToastUtil.showLongToast(activity.getActivity(), msg);
      activity.dismissLoading();
   }
}
