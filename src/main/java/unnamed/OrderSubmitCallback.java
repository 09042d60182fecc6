/*
 * Handles the reply to an order submission. On status 0 it adds one clock to the tab view and
 * charges the clock price, read from preferences, to the shown balance and to the current
 * salesman. It also adds one to the salesman's statTools count. Every path clears the activity's
 * ordering flag and hides the loading indicator.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.OrderSubmitResponse;
import com.gartenix.quicka.activity.SearchClientActivity;
import com.gartenix.quicka.view.BusinessTabView;

public class OrderSubmitCallback extends RequestCallback2 {
   final SearchClientActivity activity;

   public OrderSubmitCallback(SearchClientActivity act, Context context) {
      super(context);
      activity = act;
   }

   @Override
   public void onSuccess(String result, int requestCode) {
      super.onSuccess(result, requestCode);
      activity.dismissLoading();
      try {
         OrderSubmitResponse response = PacketCodec.parseAs(result, OrderSubmitResponse.class);
         if (response.getQuery().getStatus() == 0) {
            BusinessTabView businessTabView = activity.mapFragment.getTabViewInstance();
            // The price is read from the "clockPrice" preference as a float, so the same value
            // feeds both the tab view and the salesman's balance.
            float cost = PreferenceHelper.getFloat(activity.getActivity(), "clockPrice");
            if (businessTabView != null) {
               businessTabView.addClock(1);
               // The cast applies to the negated float and truncates toward zero, so a price of
               // 2.5 becomes -2 in the tab view. The salesman's balance below is reduced by the
               // full 2.5.
               businessTabView.addRmb((int) -cost);
            }
            if (AppConfig.currentSalesman != null) {
               AppConfig.currentSalesman.setRmb(AppConfig.currentSalesman.getRmb() - cost);
               try {
                  // statTools is held as a string and incremented through an int, so "3" becomes
                  // "4". A non-numeric value leaves the count unchanged and only prints the
                  // exception.
                  AppConfig.currentSalesman.setStatTools(String.valueOf(Integer.parseInt(AppConfig.currentSalesman.getStatTools()) + 1));
               } catch (NumberFormatException e) {
                  e.printStackTrace();
               }
            }
         } else {
            ToastUtil.showLongToast(activity.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Outside the try block, so ordering is cleared even when the reply cannot be parsed.
      SearchClientActivity.setOrdering(activity, false);
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
      SearchClientActivity.setOrdering(activity, false);
      ToastUtil.showLongToast(activity.getActivity(), msg);
      activity.dismissLoading();
   }
}
