/*
 * Handles apply-details replies on the card transaction screen. Applies with status 1 or 2 are
 * merged into the activity's apply list by id. Status 2 also records the apply's salesman and id,
 * and shows the issued state. Status 1 shows the waiting state, but only when nothing has been
 * issued and no card is showing. A non-zero reply status or a parse error shows a toast.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyDetailsResponse;
import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardCallback extends RequestCallback2 {
   final TransactCardActivity activity;

   public TransactCardCallback(TransactCardActivity act, Context context) {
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
            // Applies with any status other than 1 or 2 are not stored, and the switch below
            // ignores them as well.
            if (apply.getStatus() == 1 || apply.getStatus() == 2) {
               // Only status 2 records the salesman; status 1 sets the apply id below, and only
               // under its own conditions.
               if (apply.getStatus() == 2) {
                  TransactCardActivity.setSalesman(activity, apply.getSalesman());
                  TransactCardActivity.setApplyId(activity, apply.getId());
               }
               // replace the stored entry with the same id, or append it
               boolean found = false;
               // A linear scan by id keeps at most one entry per id. An apply with id 7 replaces
               // the existing entry with id 7, or is appended if there is none.
               for (int i = 0; i < TransactCardActivity.getApplyList(activity).size(); i++) {
                  Apply currApply = TransactCardActivity.getApplyList(activity).get(i);
                  if (currApply.getId() == apply.getId()) {
                     TransactCardActivity.getApplyList(activity).set(i, apply);
                     found = true;
                     break;
                  }
               }
               if (!found) {
                  TransactCardActivity.getApplyList(activity).add(apply);
               }
            }
            switch (apply.getStatus()) {
            case 1:
               // The waiting state is not shown once an apply is issued or a card is on screen, so
               // a late status-1 reply cannot undo the issued view.
               if (!TransactCardActivity.isApplyIssued(activity) && !TransactCardActivity.isShowCard(activity)) {
                  TransactCardActivity.setApplyId(activity, apply.getId());
                  activity.showWaitingState();
               }
               break;
            case 2:
               activity.showIssuedState();
               break;
            }
         } else {
            ToastUtil.showLongToast(activity.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
         }
      } catch (Exception e) {
         e.printStackTrace();
         // A parse or processing error shows a fixed message instead of the exception text.
         ToastUtil.showLongToast(activity.getActivity(), "服务器数据异常");
      }
   }

   @Override
   public void onFailure(ErrorInfo request, String msg, int requestCode) {
      super.onFailure(request, msg, requestCode);
      ToastUtil.showLongToast(activity.getActivity(), msg);
      activity.dismissLoading();
   }
}
