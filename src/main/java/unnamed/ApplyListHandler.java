/*
 * Handles the server's application-list response for the card-transaction screen. It rebuilds the
 * activity's list from entries with status 1 or 2, chooses which application counts as current,
 * and switches the screen between issued, waiting and reset states. All of this state lives in the
 * activity and is read and written through its static accessors. Nonzero server statuses and any
 * exception are shown as long toasts.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyListResponse;
import com.gartenix.quicka.activity.TransactCardActivity;

import java.util.Iterator;

public class ApplyListHandler extends RequestCallback2 {
    final TransactCardActivity activity;

    public ApplyListHandler(TransactCardActivity ctx, Context cn) {
        super(cn);
        activity = ctx;
    }

    @Override
    public void handleResponse(String raw, int reqType) {
        // The base callback's handling runs first, before the loading indicator is dismissed.
        super.handleResponse(raw, reqType);
        activity.dismissLoading();
        try {
            ApplyListResponse listResponse = PacketCodec.parse(raw, ApplyListResponse.class);
            // A nonzero query status returns before the clearing below, so the previous list,
            // issued flag and salesman stay as they were.
            if (listResponse.getQuery().getStatus() != 0) {
                ToastUtil.showLongToast(activity.getActivity(), listResponse.getQuery().getStatus() + ": " + listResponse.getQuery().getDesc());
                return;
            }
            // The list, flag and salesman are reset before refilling, so nothing from an earlier
            // response survives a successful parse.
            TransactCardActivity.getApplyList(activity).clear();
            TransactCardActivity.setApplyIssued(activity, false);
            TransactCardActivity.setSalesman(activity, null);
            for (Apply apply : listResponse.getQuery().getApplys()) {
                if (apply.getStatus() == 1 || apply.getStatus() == 2) {
                    TransactCardActivity.getApplyList(activity).add(apply);
                }
            }
            // Set when the preferred pass already picked an application, so the fallback pass is
            // skipped.
            boolean issued = false;
            // Prefer the currently selected application if it has status 2
            if (TransactCardActivity.getApplyId(activity) != 0) {
                Iterator iterator = TransactCardActivity.getApplyList(activity).iterator();
                while (iterator.hasNext()) {
                    Apply current = (Apply) iterator.next();
                    if (current.getId() == TransactCardActivity.getApplyId(activity) && current.getStatus() == 2) {
                        issued = true;
                        TransactCardActivity.setApplyIssued(activity, true);
                        TransactCardActivity.setSalesman(activity, current.getSalesman());
                        TransactCardActivity.setApplyId(activity, current.getId());
                        activity.showIssuedState();
                        break;
                    }
                }
            }
            // Otherwise take the first application with status 2, remembering status-1 ones seen before it
            if (!issued) {
                Iterator fallbackIterator = TransactCardActivity.getApplyList(activity).iterator();
                while (fallbackIterator.hasNext()) {
                    Apply candidate = (Apply) fallbackIterator.next();
                    if (candidate.getStatus() == 2) {
                        TransactCardActivity.setApplyIssued(activity, true);
                        TransactCardActivity.setSalesman(activity, candidate.getSalesman());
                        TransactCardActivity.setApplyId(activity, candidate.getId());
                        activity.showIssuedState();
                        break;
                    } else if (candidate.getStatus() == 1) {
                        // Each status-1 entry passed before any status-2 one overwrites the id, so
                        // with [status 1 id 5, status 1 id 8] the id ends as 8 and nothing is
                        // issued.
                        TransactCardActivity.setApplyId(activity, candidate.getId());
                    }
                }
            }
            // A nonempty list with nothing issued means waiting; the notice dialog appears only
            // once because its flag is cleared after the first display.
            if (!TransactCardActivity.isApplyIssued(activity) && TransactCardActivity.getApplyList(activity).size() != 0) {
                if (activity.showNoticeOnLoad) {
                    activity.new NoticeDialog(activity.getActivity()).show();
                    activity.showNoticeOnLoad = false;
                }
                activity.showWaitingState();
            } else if (TransactCardActivity.getApplyList(activity).size() == 0) {
                activity.resetState();
            }
        } catch (Exception e) {
            // Any exception from parsing or list handling is printed and its text toasted.
            e.printStackTrace();
            ToastUtil.showLongToast(activity.getActivity(), e.toString());
        }
    }

    @Override
    public void onError(ErrorInfo req, String msg, int timeout) {
        // Network errors toast the message and also dismiss loading, as the success path does.
        super.onError(req, msg, timeout);
        ToastUtil.showLongToast(activity.getActivity(), msg);
        activity.dismissLoading();
    }
}
