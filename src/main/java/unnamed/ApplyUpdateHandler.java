/*
 * Handles the response to an application status update, choosing the follow-up by the request type
 * mapped through QueryAction.fromRequestType. On success, SIX shows the notice dialog and reloads
 * details for the returned id, TWO opens the confirmation dialog, and THREE or FOUR toast and
 * remove the current application. On a nonzero status the status and description are toasted, and
 * THREE or FOUR still remove the current application.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.ApplyUpdateResponse;
import com.gartenix.quicka.activity.TransactCardActivity;

public class ApplyUpdateHandler extends RequestCallback2 {
    final TransactCardActivity activity;

    public ApplyUpdateHandler(TransactCardActivity ctx, Context cn) {
        super(cn);
        activity = ctx;
    }

    @Override
    public void handleResponse(String raw, int reqType) {
        super.handleResponse(raw, reqType);
        // Loading is dismissed before parsing, so the indicator clears even when parsing throws.
        activity.dismissLoading();
        ApplyUpdateResponse updateResponse = new ApplyUpdateResponse();
        try {
            PacketCodec.parseInto(raw, updateResponse);
            if (updateResponse.getQuery().getStatus() == 0) {
                switch (QueryAction.fromRequestType(reqType)) {
                    case SIX:
                        activity.new NoticeDialog(activity.getActivity()).show();
                        TransactCardActivity.loadApplyDetails(activity, updateResponse.getQuery().getId());
                        return;
                    case TWO:
                        activity.showConfirmDialog();
                        return;
                    case THREE:
                    case FOUR:
                        ToastUtil.showLongToast(activity.getActivity(), "\u5df2\u53d6\u6d88\u8ba2\u5355");
                        activity.removeApply(TransactCardActivity.getApplyId(activity));
                        return;
                    default:
                        return;
                }
            }
            ToastUtil.showLongToast(activity.getActivity(), updateResponse.getQuery().getStatus() + ": " + updateResponse.getQuery().getDesc());
            switch (QueryAction.fromRequestType(reqType)) {
                case THREE:
                case FOUR:
                    activity.removeApply(TransactCardActivity.getApplyId(activity));
                // Other request types need nothing beyond the error toast.
                default:
            }
        } catch (Exception e) {
            // Exceptions here are only printed; unlike the list handler, no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorInfo req, String msg, int timeout) {
        super.onError(req, msg, timeout);
        ToastUtil.showLongToast(activity.getActivity(), msg);
        activity.dismissLoading();
    }
}
