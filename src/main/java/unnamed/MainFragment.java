/*
 * Entry screen of the report flow. onCreateView inflates the layout and tints the two buttons with
 * the SDK's theme color, and onViewCreated wires the header and buttons to their listeners and
 * resets MainActivity's state. onResume turns back navigation off, and the button and header-right
 * listeners turn it on again before navigating. Every step casts getActivity() to MainActivity, so
 * the fragment must be hosted there.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;

public class MainFragment extends Fragment
{


    private Button firstCreditButton;
    private Button accountLoginButton;
    private Header header;
    /**
     * Read once when the fragment object is created, not on each view creation.
     */
    private String themeColor = CreditReportSdk.getInstance().getThemeColor();

    public MainFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_main, container, false);
        header = (Header) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        firstCreditButton = (Button)rootView.findViewById(CreditReportResources.IdResources.kc_pcr_first_credit);
        accountLoginButton = (Button)rootView.findViewById(CreditReportResources.IdResources.kc_pcr_account_login);
        // A null or empty color keeps the layout colors; otherwise parseColor needs a form such as
        // "#RRGGBB".
        if (!TextUtils.isEmpty(themeColor))
        {
            firstCreditButton.setBackgroundColor(Color.parseColor(themeColor));
            accountLoginButton.setTextColor(Color.parseColor(themeColor));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        header.setRightOnClickListener(new HeaderRightClickListener6(this));
        header.setLeftOnClickListener(new HeaderLeftClickListener5(this));
        // initialize the activity state
        initActivityState();

        firstCreditButton.setOnClickListener(new FirstCreditClickListener(this));
        accountLoginButton.setOnClickListener(new AccountLoginClickListener(this));
    }


    /**
     * True exactly when the SDK's id number is null or empty; AccountLoginClickListener shows the
     * report list when this is true and the detail screen otherwise.
     */
    public boolean isLoggedIn()
    {
        return TextUtils.isEmpty(CreditReportSdk.getInstance().getIdNumber());
    }

    @Override
    public void onResume() {
        super.onResume();

        // disable back navigation
        ((MainActivity) getActivity()).setBackEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every view creation, setting send-on-destroy on, cancelled off and status
     * KC_PCR_CANCEL.
     */
    private void initActivityState() {
        ((MainActivity) getActivity()).setSendOnDestroy(true);

        ((MainActivity) getActivity()).setCancelled(false);

        // track cancellation event
        ((MainActivity) getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_CANCEL);
    }

}
