/*
 * Handles the user-details reply for VieForBusinessFragment, hiding the loading view and parsing
 * the JSON. On status 0 it replaces AppConfig.currentSalesman with the returned salesman, the
 * object whose balance and tool count ApplyUpdateCallback3 and ClockSubmitCallback later change. A
 * non-zero status is toasted as "status: desc", and a parse failure shows a server-data-error
 * toast. Network failures only hide the loading view.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class UserDetailsCallback2 extends RequestCallback2 {
    final VieForBusinessFragment fragment;
    public UserDetailsCallback2(VieForBusinessFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(String json, int identifier) {
        super.onSuccess(json, identifier);
        VieForBusinessFragment fragment = this.fragment;
        fragment.hideLoading();
        try {
            UserDetailsResponse resp = PacketCodec.parse(json, UserDetailsResponse.class);
            if (resp.getQuery().getStatus() == 0) {
                AppConfig.currentSalesman = resp.getQuery().getSalesman();
                switch (identifier) {
                    // request that reports the audit result
                    case 257:
                        // An audit status of 1 shows the approved message, and any other value
                        // shows the rejected one.
                        if (AppConfig.currentSalesman.getAuditStatus() == 1) {
                            ToastUtil.showLongToast(fragment.getActivity(), "您的审核已通过，可以抢单了");
                        } else {
                            ToastUtil.showLongToast(fragment.getActivity(), "您的审核不通过");
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.showLongToast(fragment.getActivity(), resp.getQuery().getStatus() + ": " + resp.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(fragment.getActivity(), "服务器数据异常");
        }
    }

    @Override
    public void onFailure(ErrorInfo request, String s, int what) {
        super.onFailure(request, s, what);
        VieForBusinessFragment fragment = this.fragment;
        fragment.hideLoading();
    }
}
