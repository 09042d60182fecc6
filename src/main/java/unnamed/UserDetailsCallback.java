/*
 * Handles user-details replies on the search screen. On status 0 the replied salesman replaces
 * AppConfig.currentSalesman for every request code. Request code 257 then shows one of two fixed
 * toasts, depending on whether the audit status equals 1. Non-zero statuses show "status:
 * description". Parse errors show a fixed message, and failures only hide the loading indicator.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.quicka.activity.SearchClientActivity;

public class UserDetailsCallback extends RequestCallback2 {
   final SearchClientActivity activity;

   public UserDetailsCallback(SearchClientActivity act, Context context) {
      super(context);
      activity = act;
   }

   @Override
   public void onSuccess(String result, int requestCode) {
      super.onSuccess(result, requestCode);
      activity.dismissLoading();
      try {
         UserDetailsResponse response = PacketCodec.parseAs(result, UserDetailsResponse.class);
         if (response.getQuery().getStatus() == 0) {
            // The global salesman is replaced before the switch, so the other callbacks that
            // change its balance work on the new object.
            AppConfig.currentSalesman = response.getQuery().getSalesman();
            switch (requestCode) {
            case 257:
               // Only an audit status of exactly 1 gets the first message. Any other value,
               // including 0 or 2, gets the second.
               if (AppConfig.currentSalesman.getAuditStatus() == 1) {
                  ToastUtil.showLongToast(activity.getActivity(), "您的审核已通过，可以抢单了");
               } else {
                  ToastUtil.showLongToast(activity.getActivity(), "您的审核不通过");
               }
               break;
            }
         } else {
            ToastUtil.showLongToast(activity.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
         }
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtil.showLongToast(activity.getActivity(), "服务器数据异常");
      }
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
      activity.dismissLoading();
   }
}
