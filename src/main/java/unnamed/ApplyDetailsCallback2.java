/*
 * Handles the reply to a single-apply details request from ApplyFragment.requestApplyDetails. It
 * decodes into a fresh response, merges the returned apply into the fragment's applies by id, and
 * then moves the fragment to the assigned or pending view by that apply's status. Server errors
 * and transport failures become long toasts, and loading is hidden on both paths.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyDetailsResponse;
import com.gartenix.quicka.activity.hss.ClientActivity;

class ApplyDetailsCallback2 extends RequestCallback2 {
    final ApplyFragment fragment;

    ApplyDetailsCallback2(ApplyFragment applyFragment, Context context) {
        super(context);
        this.fragment = applyFragment;
    }

    @Override
    public void onResponse(String data, int code) {
        super.onResponse(data, code);
        this.fragment.hideLoading();
        ApplyDetailsResponse response = new ApplyDetailsResponse();
        try {
            PacketCodec.decodeInto(data, response);
            // A query status of 0 is the only success case; any other value goes to the toast with
            // the status and its description.
            if (response.getQuery().getStatus() == 0) {
                Apply apply = response.getQuery().getApply();
                // Only status 1 and 2 applies are merged; other statuses leave the list as it is
                // and then match nothing in the switch below.
                if (apply.getStatus() == 1 || apply.getStatus() == 2) {
                    if (apply.getStatus() == 2) {
                        this.fragment.salesman = apply.getSalesman();
                        this.fragment.applyId = apply.getId();
                    }
                    // An entry with the same id is replaced in place, so a refreshed apply is
                    // never listed twice; the apply is appended only when no id matches.
                    boolean found = false;
                    for (int i = 0; i < this.fragment.applies.size(); i++) {
                        if (this.fragment.applies.get(i).getId() == apply.getId()) {
                            this.fragment.applies.set(i, apply);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        this.fragment.applies.add(apply);
                    }
                }
                switch (apply.getStatus()) {
                    case 1:
                        // A status-1 apply makes the fragment pending only when neither activity
                        // flag is set, so an existing assigned or pending view is kept.
                        if (!((ClientActivity) this.fragment.getActivity()).hasLoanApplication && !((ClientActivity) this.fragment.getActivity()).hasBankCard) {
                            this.fragment.applyId = apply.getId();
                            this.fragment.markPending();
                        }
                        break;
                    case 2:
                        this.fragment.markAssigned();
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.showLongToast(this.fragment.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(ErrorInfo apiRequest, String errorString, int errorCode) {
        super.onFailure(apiRequest, errorString, errorCode);
        ToastUtil.showLongToast(this.fragment.getActivity(), errorString);
        this.fragment.hideLoading();
    }
}
