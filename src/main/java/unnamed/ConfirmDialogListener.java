package unnamed;

import android.view.View;

class ConfirmDialogListener implements ReportUpdateDialog.ReportUpdateCallback {
    final CreditResultFragment fragment;

    ConfirmDialogListener(CreditResultFragment creditResultFragment) {
        fragment = creditResultFragment;
    }

    @Override
    public void onResult(boolean updateRequested, String reason) {
        // If declined, show the dialog's reason and leave the form untouched.
        if (!updateRequested) {
            DialogFactory.newInstance(fragment.getString(R.string.kc_pcr_title), reason).showDialog(fragment.getFragmentManager(), null);
            return;
        }
        // Lock the form until a step listener restores it.
        fragment.submitButton.setEnabled(false);
        fragment.contentBlock.setVisibility(View.INVISIBLE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.requestCreditInfoFirst();
    }
}
