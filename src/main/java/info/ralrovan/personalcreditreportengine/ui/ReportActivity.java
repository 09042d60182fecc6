/*
 * On first creation ReportFragment fills the container. The show*Records methods then swap in a
 * records fragment with slide animations and push it on the back stack, which navigateBack pops.
 * setLoginState and finishReport share the loggedIn flag: calling setLoginState(false) before
 * finishReport makes finishReport record LOGOUT in SdkDataStore before closing. Without that call
 * the flag stays true and nothing is stored.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import unnamed.CreditCardRecordsFragment;
import unnamed.CreditReportResources;
import unnamed.LoanRecordsFragment;
import unnamed.PublicRecordsFragment;
import unnamed.QueryRecordsFragment;
import unnamed.ReportFragment;
import unnamed.SdkDataStore;

/**
 * Shows a report (the extra "display_report") in ReportFragment, and its credit card, loan,
 * public and query records each on a page of its own.
 */
public class ReportActivity extends FragmentActivity {
    private boolean loggedIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CreditReportResources.LayoutResources.kc_pcr_activity);
        // Only on a fresh start: after recreation the fragment manager restores its fragments
        // itself, and adding again would stack a second ReportFragment.
        if (savedInstanceState == null) {
            String report = getIntent().getStringExtra("display_report");
            // A missing extra defaults to false.
            boolean onlyShowReport = getIntent().getBooleanExtra("onlyShowReport", false);
            getSupportFragmentManager().beginTransaction()
                    .add(CreditReportResources.IdResources.kc_pcr_container, ReportFragment.newInstance(report, onlyShowReport))
                    .commit();
        }
    }

    private void showRecords(Fragment fragment) {
        // Each records page is pushed under its class name; back or navigateBack reverses the
        // slide with the pop animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left,
                        CreditReportResources.AnimResources.kc_pcr_slide_in_left, CreditReportResources.AnimResources.kc_pcr_slide_out_right)
                .replace(CreditReportResources.IdResources.kc_pcr_container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void showCreditCardRecords(String report) {
        showRecords(CreditCardRecordsFragment.newInstance(report));
    }

    public void showLoanRecords(String report) {
        showRecords(LoanRecordsFragment.newInstance(report));
    }

    public void showPublicRecords(String report) {
        showRecords(PublicRecordsFragment.newInstance(report));
    }

    public void showQueryRecords(String report) {
        showRecords(QueryRecordsFragment.newInstance(report));
    }

    public void navigateBack() {
        // Pops asynchronously, returning to the previous fragment; on an empty stack nothing
        // happens.
        getSupportFragmentManager().popBackStack();
    }

    /** False when the user leaves the report logged out; the saved state then says so. */
    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void finishReport() {
        if (!loggedIn) {
            SdkDataStore.setReportStatus(this, SdkDataStore.ReportStatus.LOGOUT);
        }
        finish();
    }
}
