/*
 * Handles the reply to the full apply-list request from ApplyFragment.requestApplyList. It
 * rebuilds the fragment's applies from the status 1 and 2 entries and picks the apply to track,
 * keeping the tracked one when it is still status 2. It finishes in the assigned, pending or idle
 * view. Server errors and transport failures become toasts, with loading hidden first.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyListResponse;
import com.gartenix.quicka.activity.hss.ClientActivity;

import java.util.Iterator;

class ApplyListCallback extends RequestCallback2 {
    final ApplyFragment fragment;

    ApplyListCallback(ApplyFragment applyFragment, Context context) {
        super(context);
        this.fragment = applyFragment;
    }

    @Override
    public void onResponse(String data, int code) {
        super.onResponse(data, code);
        this.fragment.hideLoading();

        try {
            ApplyListResponse response = PacketCodec.decode(data, ApplyListResponse.class);
            if (response.getQuery().getStatus() == 0) {
                // The reply replaces the list rather than merging into it: applies,
                // hasLoanApplication and salesman are reset before filtering.
                this.fragment.applies.clear();
                ((ClientActivity) this.fragment.getActivity()).hasLoanApplication = false;
                this.fragment.salesman = null;
                for (Apply apply : response.getQuery().getApplys()) {
                    if (apply.getStatus() == 1 || apply.getStatus() == 2) {
                        this.fragment.applies.add(apply);
                    }
                }
                // hasProcessingApply is still false here, so this block runs whenever an apply is
                // tracked and keeps it only if it is still status 2.
                boolean hasProcessingApply = false;
                if (!(this.fragment.applyId == 0 || hasProcessingApply)) {
                    Iterator<Apply> iterator = this.fragment.applies.iterator();
                    while (iterator.hasNext()) {
                        Apply current = iterator.next();
                        if (current.getId() == this.fragment.applyId && current.getStatus() == 2) {
                            hasProcessingApply = true;
                            ((ClientActivity) this.fragment.getActivity()).hasLoanApplication = true;
                            this.fragment.salesman = current.getSalesman();
                            this.fragment.applyId = current.getId();
                            this.fragment.markAssigned();
                            break;
                        }
                    }
                }
                // Otherwise the first status-2 entry wins; status-1 entries met before it
                // overwrite applyId in turn. Example: [3 status 1, 4 status 1] tracks 4 as
                // pending; [3 status 1, 4 status 2, 5 status 1] tracks 4 as assigned.
                if (!hasProcessingApply) {
                    for (Apply candidate : this.fragment.applies) {
                        if (candidate.getStatus() == 2) {
                            ((ClientActivity) this.fragment.getActivity()).hasLoanApplication = true;
                            this.fragment.salesman = candidate.getSalesman();
                            this.fragment.applyId = candidate.getId();
                            this.fragment.markAssigned();
                            break;
                        } else if (candidate.getStatus() == 1) {
                            this.fragment.applyId = candidate.getId();
                        }
                    }
                }
                // Entries without a status-2 one give the pending view, with the success dialog
                // only while shouldShowTip holds; an empty list goes idle. When a status-2 apply
                // was found, markAssigned has already run.
                if (!((ClientActivity) this.fragment.getActivity()).hasLoanApplication && this.fragment.applies.size() != 0) {
                    if (this.fragment.shouldShowTip) {
                        this.fragment.new IssueSuccessDialog(this.fragment.getActivity()).show();
                        this.fragment.shouldShowTip = false;
                    }
                    this.fragment.markPending();
                } else if (this.fragment.applies.size() == 0) {
                    this.fragment.markIdle();
                }
            } else {
                ToastUtil.showLongToast(this.fragment.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is toasted only while the fragment still has an activity.
            if (this.fragment.getActivity() != null) {
                ToastUtil.showLongToast(this.fragment.getActivity(), e.toString());
            }
        }
    }

    @Override
    public void onFailure(ErrorInfo apiRequest, String msg, int errorCode) {
        super.onFailure(apiRequest, msg, errorCode);
        ToastUtil.showLongToast(this.fragment.getActivity(), msg);
        this.fragment.hideLoading();
    }
}
