/*
 * Routes successful replies on the sign screen by request code. Code 1 goes to the heartbeat
 * handler and code 14 goes to the user-details handler. Other codes are ignored, and failures get
 * only the base class's handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.SignActivity;

public class SignCallback extends RequestCallback2 {
   final SignActivity activity;

   public SignCallback(SignActivity act, Context context) {
      super(context);
      activity = act;
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
   }

   @Override
   public void onSuccess(String result, int requestCode) {
      super.onSuccess(result, requestCode);
      switch (requestCode) {
      case 1:
         SignActivity.forwardHeartbeat(activity, result, requestCode);
         break;
      case 14:
         try {
            // Exceptions thrown by the user-details handler are printed, so a bad reply does not
            // escape the callback.
            SignActivity.forwardUserDetails(activity, result);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      }
   }
}
