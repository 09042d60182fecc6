/*
 * Callback for a credit info request made by ApplyForCreditFragment2. It forwards success and
 * existing-info results to the owner's fragment field, and handles failure here by hiding the
 * progress view and re-enabling the apply button.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class RequestResultListener implements ApplyForCreditInfoSecondListener {
    final ApplyForCreditFragment2 owner;

    RequestResultListener(ApplyForCreditFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestingSucceed(String idName, String idNumber, String[] reportDate,
			String[] personalLoanOverdues, String[] personalLoanRecords,
			String[] guaranteeLoanRecords, String[] governmentOverdues,
			String[] creditCardOverdues, String[] creditCardRecords) {
        owner.fragment.onRequestSucceeded();
    }

    @Override
    public void onRequestingFail(int errorCode) {
        // UI work runs only while the fragment still has an activity and is not detached;
        // otherwise the failure is dropped.
        if (owner.fragment.getActivity() != null && !owner.fragment.isDetached()) {
            owner.fragment.progressView.setVisibility(View.INVISIBLE);
            owner.fragment.applyButton.setEnabled(true);
            // Code 18 records a none-credit-info login event and switches MainActivity to the
            // no-credit-info screen; any other code shows the request error dialog and restores
            // the fragment's state.
            if (errorCode == 18) {
                DeviceInfo.recordLoginEvent(owner.fragment.getActivity(), DeviceInfo.LoginEvent.LOGGED_NONE_CREDIT_INFO);
                ((MainActivity) owner.fragment.getActivity()).showNoCreditInfoFragment();
            } else {
                MessageDialog2.newInstance(owner.fragment.getActivity().getString(CreditReportResources.StringResources.kc_pcr_title),
                        owner.fragment.getActivity().getString(CreditReportResources.StringResources.kc_pcr_request_error)).show(owner.fragment.getFragmentManager(), null);
                owner.fragment.restoreState();
            }
        }
    }

    @Override
    public void onExisteCreditInfo(String idName, String idNumber, String reportDate) {
        owner.fragment.onCreditInfoExists();
    }
};
