/*
 * Handles the second apply request started by ApplyFirstListener and reaches the fragment through
 * that listener's field. On success it runs the report query handled by VerifyReportCallback. When
 * credit info already exists, it runs the query handled by OverdueReportCallback instead. Failure
 * restores the schedule button and progress bar and shows the generic request-error dialog.
 */
package unnamed;

import android.view.View;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

class ApplySecondListener implements ApplyForCreditInfoSecondListener {

    final ApplyFirstListener firstListener;

    ApplySecondListener(ApplyFirstListener firstListener) {
        this.firstListener = firstListener;
    }

    @Override
    public void onRequestingSucceed(final String requestToken,
                                    final String requestKey, final String[] idcardSendTime,
                                    final String[] idcardNumber,
                                    final String[] idcardRelation,
                                    final String[] cellphoneSendTime,
                                    final String[] cellphoneNumber,
                                    final String[] cellphoneRelation, final String[] cellphoneName) {
        // Only the fact of success is used here; the token, key and all the returned record arrays
        // go no further.
        firstListener.fragment.queryReportFirst();
    }

    @Override
    public void onRequestingFail(final int errorCode) {
        firstListener.fragment.progressBar.setVisibility(View.INVISIBLE);
        firstListener.fragment.scheduleButton.setEnabled(true);
        MessageDialog2.newInstance(firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_title),
                firstListener.fragment.getString(CreditReportResources.StringResources.kc_pcr_request_error))
                .show(firstListener.fragment.getFragmentManager(), null);
    }

    @Override
    public void onExisteCreditInfo(String requestToken, String requestKey, String sessionId) {
        firstListener.fragment.queryReportSecond();
    }
}
