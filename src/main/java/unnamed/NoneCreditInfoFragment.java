/*
 * Shows the logged-in user's name and masked ID while no credit info exists, and offers update,
 * view and logout actions. onCreate loads the user's details and the shared requester,
 * onCreateView binds the views and applies the theme color, and onViewCreated wires up the header
 * and buttons. An update runs as a chain: the verify-code dialog reports to ReportUpdateListener,
 * which calls requestCreditInfo. ApplyFirstInfoListener then starts the second request, and the
 * listeners restore the buttons when the chain ends. onDestroy cancels both requests by tag.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

public class NoneCreditInfoFragment extends Fragment {

    private TextView nameTitleView;
    private TextView idNumberTitleView;

    private TextView nameView;
    private TextView idNumberView;

    private String userName;
    private String idNumber;
    private String phoneNumber;

    /**
     * The tags identify the two requests so onDestroy can cancel them. The second tag is
     * package-visible because ApplyFirstInfoListener passes it when it starts the second request.
     */
    private static final String applyForCreditFirstTag = NoneCreditInfoFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String applyForCreditSecondTag = NoneCreditInfoFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    /**
     * Set in onCreate and shared with the apply listeners, which use it to start the second
     * request.
     */
    PersonalCreditReportRequester creditReportRequester;

    /**
     * Read once when the fragment is constructed; an empty or null value leaves the layout's
     * default colors.
     */
    private String themeColor = CreditReportSdk.getInstance().getThemeColor();

    private Button logoutButton;
    /**
     * Package-visible so the listeners can disable these buttons and show the progress bar during
     * a request, then restore them afterwards.
     */
    Button updateReportButton;
    Button viewReportButton;

    private Header header;
    ProgressBar progressBar;

    public static NoneCreditInfoFragment newInstance() {

        NoneCreditInfoFragment fragment = new NoneCreditInfoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userName = LoginInfoStore.getRealName(getActivity());
        idNumber = LoginInfoStore.getIdNumber(getActivity());
        // The raw ID is overwritten by its masked form, so showUserInfo only ever shows the masked
        // value.
        idNumber = AppUtils2.maskString(idNumber, 4);

        phoneNumber = LoginInfoStore.getLoginName(getActivity());

        creditReportRequester = PersonalCreditReportRequester.getInstance();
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

        View rootView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_logged_status_none_credit_info, container, false);

        header = (Header) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_header);

        nameView = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_name);
        idNumberView = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_id_number);

        nameTitleView = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_name_title);
        idNumberTitleView = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_id_number_title);

        updateReportButton = (Button) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_update_report);
        viewReportButton = (Button) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_view_report);

        logoutButton = (Button) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_logout);
        progressBar = (ProgressBar) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_progressbar);
        // Color.parseColor throws IllegalArgumentException when the theme color is non-empty but
        // is not a recognized color string.
        if(!TextUtils.isEmpty(themeColor)) {

            updateReportButton.setTextColor(Color.parseColor(themeColor));
            viewReportButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        header.setRightOnClickListener(new HeaderRightClickListener(this));
        header.setLeftOnClickListener(new HeaderLeftClickListener(this));

        configureMainActivity();

        showUserInfo();

        updateReportButton.setOnClickListener(new UpdateReportClickListener(this));
        viewReportButton.setOnClickListener(new ViewReportClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    public void onDestroy() {

        // Both tags are cancelled, the one passed in requestCreditInfo and the one
        // ApplyFirstInfoListener passes, so a request at either stage is covered.
        creditReportRequester.cancel(applyForCreditFirstTag);
        creditReportRequester.cancel(applyForCreditSecondTag);

        super.onDestroy();
    }

    final void backToHome() {
        ((MainActivity) getActivity()).finishActivity();
    }

    /**
     * Every call casts getActivity() to MainActivity, so this fragment must be hosted by one.
     */
    private void configureMainActivity() {

        ((MainActivity) getActivity()).setSendOnDestroy(true);
        ((MainActivity) getActivity()).setCancelled(false);
        ((MainActivity) getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_NONE_CREDIT_INFO);
    }

    /**
     * There are three cases. With a real name, it shows the name and the masked ID. With only an
     * ID, it shows "***" as the name. With neither, it relabels the name row as the login name,
     * blanks the ID title and shows the phone number.
     */
    private void showUserInfo() {

        if(!TextUtils.isEmpty(userName)) {

            nameView.setText(userName);
            idNumberView.setText(idNumber);
        } else if(!TextUtils.isEmpty(idNumber)) {
            nameView.setText("***");
            idNumberView.setText(idNumber);
        } else {

            nameTitleView.setText(getResources().getString(CreditReportResources.StringResources.kc_pcr_login_name));
            idNumberTitleView.setText("");
            nameView.setText(phoneNumber);
        }
    }

    /**
     * LogoutConfirmListener3 receives the dialog's onClose and carries out the logout.
     */
    final void showLogoutConfirm() {

        LogoutDialog logoutDialog = LogoutDialog.getInstance();
        logoutDialog.show(getFragmentManager(), null);
        logoutDialog.setListener(new LogoutConfirmListener3(this));
    }

    /**
     * Starts ReportActivity with a "display_report" extra whose value is an empty string.
     */
    final void openReportActivity() {

        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("display_report", "");
        startActivity(intent);
    }

    /**
     * The verify-code dialog's result goes to ReportUpdateListener, which calls requestCreditInfo
     * only on success.
     */
    final void showUpdateReportDialog() {

        VerifyCodeDialog updateDialog = VerifyCodeDialog.newInstance();
        updateDialog.show(getFragmentManager(), null);
        updateDialog.setListener(new ReportUpdateListener(this));
    }

    /**
     * ReportUpdateListener disables the buttons and shows the progress bar before this runs; the
     * apply listeners undo that when the chain ends.
     */
    final void requestCreditInfo() {

        creditReportRequester.applyForCreditInfoFirst(new
                ApplyFirstInfoListener(NoneCreditInfoFragment.this), applyForCreditFirstTag);
    }
}
