/*
 * Network callback for the client issue screen. Every response and every failure calls
 * hideLoading, which balances the showLoading made before the request. Request code 1 decodes an
 * ApplySubmitResponse. On status 0 it stores the apply id, deducts spent crystals from the current
 * user, copies three query fields into MApplication statics and asks for user details. On any
 * other status it toasts the server's description. Request code 14 passes the body to
 * handleUserDetails.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.ApplySubmitResponse;
import com.gartenix.quicka.activity.ClientIssueActivity;
import com.gartenix.quicka.common.MApplication;

public class ClientIssueRequestCallback extends RequestCallback2 {

    final ClientIssueActivity activity;

    public ClientIssueRequestCallback(ClientIssueActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int requestCode) {
        super.onResponse(response, requestCode);
        // This runs before the switch, so the loading count drops for every request code, whether
        // or not it is handled.
        activity.hideLoading();
        switch (requestCode) {
            case 1:
                ApplySubmitResponse applySubmitResponse = new ApplySubmitResponse();
                try {
                    PacketCodec.decode(response, applySubmitResponse);
                    LogUtil2.log("id", applySubmitResponse.getQuery().getId() + "");
                    if (applySubmitResponse.getQuery().getStatus() == 0) {
                        activity.applyId = (int) applySubmitResponse.getQuery().getId();
                        // Only a positive count is deducted. For example, balance 40 with count 15
                        // leaves 25.
                        if (ClientIssueActivity.getCrystalCount(activity) > 0) {
                            AppConfig.currentUser.setCrystal(AppConfig.currentUser.getCrystal() - ClientIssueActivity.getCrystalCount(activity));
                        }
                        // These are static fields, so every later reader in the app sees the
                        // values from this submit.
                        MApplication.deviceId   = applySubmitResponse.getQuery().getJumpimageurl();
                        MApplication.userId     = applySubmitResponse.getQuery().getJumpurl();
                        MApplication.channelName = applySubmitResponse.getQuery().getJumpcardimageurl();
                        // The details body is later parsed by handleUserDetails in the code-14
                        // branch below.
                        ClientIssueActivity.fetchUserDetailsFor(activity);
                    } else {
                        ToastUtil.showLongToast(activity.getActivity(), applySubmitResponse.getQuery().getDesc());
                    }
                } catch (Exception e) {
                    // Decode or field errors are printed and swallowed. The user gets no message
                    // and nothing after the failing step runs.
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    ClientIssueActivity.handleUserDetails(activity, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFailure(ErrorInfo request, String remark, int requestCode) {
        super.onFailure(request, remark, requestCode);
        // The remark is toasted before the loading count drops.
        ToastUtil.showLongToast(activity.getActivity(), remark);
        activity.hideLoading();
    }
}
