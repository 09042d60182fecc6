/*
 * Handles replies to ApplyFragment.sendUpdate, where the request code carries the QueryAction that
 * picks the follow-up. On success, TWO opens the cancel share dialog, THREE and FOUR toast and
 * remove the tracked apply, and SIX shows the success dialog and fetches the returned apply. On a
 * server error the status is toasted, and THREE and FOUR still remove the apply locally.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.ApplyUpdateResponse;

class ApplyUpdateCallback2 extends RequestCallback2 {
    final ApplyFragment fragment;

    ApplyUpdateCallback2(ApplyFragment applyFragment, Context context) {
        super(context);
        this.fragment = applyFragment;
    }

    @Override
    public void onResponse(String data, int code) {
        super.onResponse(data, code);
        this.fragment.hideLoading();
        ApplyUpdateResponse response = new ApplyUpdateResponse();
        try {
            PacketCodec.decodeInto(data, response);
            // Every success case returns, so the toast below is reached only for a non-zero
            // status.
            if (response.getQuery().getStatus() == 0) {
                switch (QueryAction.fromCode(code)) {
                    case TWO:
                        this.fragment.showCancelDialog();
                        return;
                    case THREE:
                    case FOUR:
                        ToastUtil.showLongToast(this.fragment.getActivity(), "已取消订单");
                        // Removes by the fragment's applyId at reply time, not by the id that was
                        // sent.
                        this.fragment.removeApply(this.fragment.applyId);
                        return;
                    case SIX:
                        this.fragment.new IssueSuccessDialog(this.fragment.getActivity()).show();
                        // Fetches by the id in the reply; ApplyDetailsCallback2 then merges it and
                        // tracks it if it has status 2.
                        this.fragment.requestApplyDetails(response.getQuery().getId());
                        return;
                    default:
                        return;
                }
            }
            ToastUtil.showLongToast(this.fragment.getActivity(), response.getQuery().getStatus() + ": " + response.getQuery().getDesc());
            switch (QueryAction.fromCode(code)) {
                case THREE:
                case FOUR:
                    this.fragment.removeApply(this.fragment.applyId);
                    return;
                default:
                    return;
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
