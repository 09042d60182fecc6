/*
 * Receives the verify-code dialog result for CreditResultFragment. A refusal shows the reason in a
 * message dialog. An accepted update disables submit, swaps the content for the progress bar and
 * starts the first credit-info request.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.view.View;

class ConfirmDialogListener implements VerifyCodeDialog.LoginCallback {
    final CreditResultFragment fragment;

    ConfirmDialogListener(CreditResultFragment creditResultFragment) {
        fragment = creditResultFragment;
    }

    @Override
    public void onResult(boolean updateRequested, String reason) {
        if (!updateRequested) {
            MessageDialog2.newInstance(fragment.getString(R.string.kc_pcr_title), reason).showDialog(fragment.getFragmentManager(), null);
            return;
        }
        fragment.submitButton.setEnabled(false);
        fragment.contentBlock.setVisibility(View.INVISIBLE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.requestCreditInfoFirst();
    }
}
