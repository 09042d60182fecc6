/*
 * Shows the credit-info result screen, whose submit button opens a verify-code dialog.
 * ConfirmDialogListener handles the dialog result and calls requestCreditInfoFirst;
 * CreditInfoFirstListener then starts the second step through the same requester singleton. Both
 * step listeners restore the form on failure. The two request tags are cancelled in onDestroy, and
 * configureActivity marks the host MainActivity as creating a report.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;

public class CreditResultFragment extends Fragment {
    /**
     * Both tags are built from CreditReportFragment2's class name, so cancelling here affects any
     * request queued under those strings; secondRequestTag is package-visible for
     * CreditInfoFirstListener.
     */
    private static final String firstRequestTag = CreditReportFragment2.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String secondRequestTag = CreditReportFragment2.class.getName() + ".APPLY_FOR_CREDIT_TWO";
    private Header header;
    LinearLayout contentBlock;
    ProgressBar progressBar;
    Button submitButton;
    PersonalCreditReportRequester requester;

    /**
     * The arguments are an empty Bundle, so getArguments is non-null but holds no values.
     */
    public static CreditResultFragment newInstance() {
        CreditResultFragment fragment = new CreditResultFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        requester = PersonalCreditReportRequester.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kc_pcr_fragment_apply_for_credit_info_result, container, false);
        header = (Header) v.findViewById(R.id.kc_pcr_header);
        contentBlock = (LinearLayout) v.findViewById(R.id.kc_pcr_block);
        progressBar = (ProgressBar) v.findViewById(R.id.kc_pcr_progressbar);
        submitButton = (Button) v.findViewById(R.id.kc_pcr_submit);
        String themeColor = CreditReportSdk.getInstance().getThemeColor();
        if (!TextUtils.isEmpty(themeColor)) {
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new ResultBackClickListener(this));
        configureActivity();
        submitButton.setOnClickListener(new ResultSubmitClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Cancels both steps of the application before the fragment's own teardown.
        requester.cancel(firstRequestTag);
        requester.cancel(secondRequestTag);
        super.onDestroy();
    }

    /**
     * Marks the host to send a result on destroy with status KC_PCR_REPORT_CREATING; the casts
     * require a MainActivity host.
     */
    private void configureActivity() {
        ((MainActivity) getActivity()).setSendOnDestroy(true);
        ((MainActivity) getActivity()).setCancelled(false);
        ((MainActivity) getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_REPORT_CREATING);
    }

    final void goBack() {
        // A logged-out activity navigates back within itself; otherwise the activity finishes.
        if (((MainActivity) getActivity()).isLoggedOut()) {
            ((MainActivity) getActivity()).back();
        } else {
            ((MainActivity) getActivity()).finishActivity();
        }
    }

    final void showConfirmDialog() {
        // The dialog is shown first and then given ConfirmDialogListener, which receives whether
        // the user asked for an update.
        VerifyCodeDialog dialog = VerifyCodeDialog.newInstance();
        dialog.showDialog(getFragmentManager(), null);
        dialog.setListener(new ConfirmDialogListener(this));
    }

    final void requestCreditInfoFirst() {
        requester.applyForCreditInfoFirst(new CreditInfoFirstListener(this), firstRequestTag);
    }
}
