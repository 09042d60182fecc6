/*
 * Receives the result of the activation-code request that ObtainCodeClickListener2 starts, and
 * writes it into that listener's fragment. On success it stores the trimmed code. It shows a
 * message dialog only for two specific error codes.
 */
package unnamed;

import com.talk.personalcreditreport.listener.GetActivateCodeListener;

class ActivateCodeListener2 implements GetActivateCodeListener {
    final ObtainCodeClickListener2 obtainCodeClickListener;

    ActivateCodeListener2(ObtainCodeClickListener2 obtainCodeClickListener) {
        this.obtainCodeClickListener = obtainCodeClickListener;
    }
    @Override
    public void onRequestingSucceed(String data) {
        // The trimmed value becomes the activateCode that doSignInThird later sends. A null data
        // throws NullPointerException here.
        obtainCodeClickListener.fragment.activateCode = data.trim();
    }

    @Override
    public void onRequestingFail(int errorCode) {
        // Only 103 and -1 produce a dialog. Any other error code is ignored and leaves
        // activateCode unchanged.
        if (errorCode == 103) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    obtainCodeClickListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    obtainCodeClickListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_get_activate_code_error));
            messageDialog2.showDialog(obtainCodeClickListener.fragment.getFragmentManager(), null);
        } else if (errorCode == -1) {
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    obtainCodeClickListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                    obtainCodeClickListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error));
            messageDialog2.showDialog(obtainCodeClickListener.fragment.getFragmentManager(), null);
        }
    }
}
