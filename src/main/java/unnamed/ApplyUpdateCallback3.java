/*
 * Handles the reply to an apply-update request from VieForBusinessFragment. It picks its action by
 * mapping the request identifier through QueryAction.fromId. On status 0, action ONE charges the
 * fragment's pay amount to the current salesman, refreshes the stats and reselects the current
 * apply. Action FIVE takes one from the salesman's tool count and resumes the info control. Any
 * other status is toasted as "status: desc", and updateRequested is reset on success, cancel,
 * progress and failure.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.ApplyUpdateResponse;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ApplyUpdateCallback3 extends RequestCallback2 {
    final VieForBusinessFragment fragment;
    public ApplyUpdateCallback3(VieForBusinessFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(String json, int identifier) {
        super.onSuccess(json, identifier);
        VieForBusinessFragment fragment = this.fragment;
        fragment.hideLoading();
        ApplyUpdateResponse resp = new ApplyUpdateResponse();
        try {
            PacketCodec.parseInto(json, resp);
            if (resp.getQuery().getStatus() == 0) {
                // Actions other than ONE and FIVE pass through the switch with no effect.
                switch (QueryAction.fromId(identifier)) {
                    case ONE:
                        if (AppConfig.currentSalesman != null) {
                            // Example: a balance of 10.0 with a pay amount of 3.0 leaves 7.0. The
                            // change is made only locally, and only when a salesman is loaded.
                            AppConfig.currentSalesman.setRmb(AppConfig.currentSalesman.getRmb() - VieForBusinessFragment.getPayMoney(fragment));
                            fragment.infoControl.controlPanel.updateStats();
                        }
                        fragment.selectApplyItem(VieForBusinessFragment.getCurrentApplyId(fragment), null);
                        break;
                    case FIVE:
                        if (AppConfig.currentSalesman != null) {
                            // The tool count is stored as a string. A non-numeric value throws
                            // into the outer catch and skips the decrement and resume, but
                            // updateRequested is still reset afterwards.
                            int toolCount = Integer.valueOf(AppConfig.currentSalesman.getStatTools());
                            AppConfig.currentSalesman.setStatTools(String.valueOf(toolCount - 1));
                            fragment.infoControl.resume();
                        }
                        break;
                }
            } else {
                ToastUtil.showLongToast(fragment.getActivity(), resp.getQuery().getStatus() + ": " + resp.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.updateRequested = false;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        fragment.updateRequested = false;
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        fragment.updateRequested = false;
    }

    @Override
    public void onFailure(ErrorInfo request, String s, int what) {
        super.onFailure(request, s, what);
        VieForBusinessFragment fragment = this.fragment;
        fragment.updateRequested = false;
        ToastUtil.showLongToast(fragment.getActivity(), s);
        fragment.hideLoading();
    }
}
