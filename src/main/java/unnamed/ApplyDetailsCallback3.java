/*
 * Handles the JSON reply to an apply-details request for VieForBusinessFragment and hides its
 * loading view. On status 0 it stores the returned Apply's id as the current apply and passes the
 * Apply to onApplyStatusChanged. A non-zero status is shown as a long toast of the form "status:
 * desc". On success, parse failure and network failure alike, detailsRequested is reset to false.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.model.Apply;
import com.gartenix.business.packet.ApplyDetailsResponse;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ApplyDetailsCallback3 extends RequestCallback2 {
    final VieForBusinessFragment fragment;
    public ApplyDetailsCallback3(VieForBusinessFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(String json, int identifier) {
        super.onSuccess(json, identifier);
        VieForBusinessFragment fragment = this.fragment;
        fragment.hideLoading();
        ApplyDetailsResponse resp = new ApplyDetailsResponse();
        try {
            PacketCodec.parseInto(json, resp);
            if (resp.getQuery().getStatus() == 0) {
                Apply info = resp.getQuery().getApply();
                VieForBusinessFragment.setCurrentApplyId(fragment, info.getId());
                fragment.onApplyStatusChanged(info);
                // The no-nearby toast fires only when the fragment was still waiting for applies
                // and its apply list is empty. The waiting flag is then cleared, so the toast
                // shows at most once per wait.
                if (VieForBusinessFragment.isWaitingForApplies(fragment) && VieForBusinessFragment.getApplyItems(fragment).size() == 0) {
                    fragment.showNoNearbyToast();
                }
                VieForBusinessFragment.setWaitingForApplies(fragment, false);
            } else {
                ToastUtil.showLongToast(fragment.getActivity(), resp.getQuery().getStatus() + ": " + resp.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.detailsRequested = false;
    }

    @Override
    public void onFailure(ErrorInfo request, String s, int what) {
        super.onFailure(request, s, what);
        VieForBusinessFragment fragment = this.fragment;
        fragment.detailsRequested = false;
        ToastUtil.showLongToast(fragment.getActivity(), s);
        fragment.hideLoading();
    }
}
