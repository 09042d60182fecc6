/*
 * Handles the reply to a search request. On success it hides the loading indicator and passes the
 * raw result and request code to the activity's apply-list handler. On failure it shows the
 * message in a toast. Both paths reload the list fragment, so the list is redrawn whether or not
 * the request succeeded.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.SearchClientActivity;

public class SearchRequestCallback extends RequestCallback2 {
   final SearchClientActivity activity;

   public SearchRequestCallback(SearchClientActivity act, Context context) {
      super(context);
      activity = act;
   }

   @Override
   public void onSuccess(String result, int requestCode) {
      super.onSuccess(result, requestCode);
      activity.dismissLoading();
      SearchClientActivity.forwardApplyList(activity, result, requestCode);
      activity.listFragment.reloadList();
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
      ToastUtil.showLongToast(activity.getActivity(), msg);
      activity.listFragment.reloadList();
      activity.dismissLoading();
   }
}
