/*
 * Callback for the SMS code request sent by ProfileFragment; each handler calls the base handler
 * first. On failure it hides the fragment's loading helper and toasts the error text. On success
 * it decodes an SMSCodeResponse and shows the returned query id in codeIdText, but only when the
 * status is 0.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.SMSCodeResponse;

class SmsCodeCallback2 extends RequestCallback2 {
    final ProfileFragment fragment;

    SmsCodeCallback2(ProfileFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ErrorInfo request, String result, int tag) {
        super.onFailure(request, result, tag);
        fragment.loadingHelper.hide();
        ToastUtil.showToast(fragment.getActivity(), result);
    }

    @Override
    public void onSuccess(String result, int tag) {
        super.onSuccess(result, tag);
        try {
            SMSCodeResponse response = PacketCodec.decode(result, SMSCodeResponse.class);
            String str = String.valueOf(response.getQuery().getId());
            int status = response.getQuery().getStatus();
            if (status == 0) { // 0成功
                fragment.codeIdText.setText(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
