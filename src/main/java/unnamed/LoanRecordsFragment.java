/*
 * Displays the loan section of a report handed in as a JSON string, along the same path as the
 * credit-card records screen: arguments copied to reportData in onCreate, views cached in
 * onCreateView, and filling in onViewCreated from the "loanRecords" object. It has three item
 * lists (overdue, timely and guarantee) and no severe-overdue section. Unparsable text is only
 * logged and leaves the layout as inflated. An empty object is not caught up front, so each block
 * below fails on the missing "loanRecords" key and is skipped.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.customview.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRecordsFragment extends Fragment {
    /**
     * Bundle key prefixed with this class's name, kept distinct from the credit-card fragment's
     * key.
     */
    private static final String ARG_REPORT_DATA = LoanRecordsFragment.class.getName() + ".KEY_REPORT_DATA";

    private Header header;
    private TextView accountsText;
    private TextView holdsText;
    private TextView overduesText;
    private TextView guaranteesText;
    private TextView overduesTitleText;
    private TextView overduesTotalText;
    private TextView totalTimelyText;
    private TextView totalGuaranteesText;
    private LinearLayout overduesList;
    private LinearLayout timelyList;
    private LinearLayout guaranteesList;

    /**
     * Report JSON read in onCreate; null when no arguments were set.
     */
    private String reportData;

    /**
     * Public no-argument constructor required for framework recreation; data comes through
     * newInstance's arguments.
     */
    public LoanRecordsFragment() {
    }

    /**
     * Puts the report text in the arguments bundle, which outlives recreation, for onCreate to
     * read.
     */
    public static LoanRecordsFragment newInstance(String reportData) {
        LoanRecordsFragment fragment = new LoanRecordsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REPORT_DATA, reportData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reportData = getArguments().getString(ARG_REPORT_DATA);
        }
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
        // The loan layout is inflated without attaching; the container receives the returned view.
        View rootView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_records_loan, container, false);
        header = (Header) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        accountsText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_accounts);
        holdsText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_holds);
        overduesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_overdues);
        guaranteesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_guarantees);
        overduesTitleText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_overdues_title);
        overduesTotalText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_overdues);
        totalTimelyText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_timely);
        totalGuaranteesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_guarantees);
        // Generic list ids map to overduesList, timelyList and guaranteesList in that order;
        // list_two here is the timely list, unlike in the credit-card layout.
        overduesList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_one);
        timelyList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_two);
        guaranteesList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_three);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The back listener is set before parsing, so the header works even when the data is bad.
        header.setLeftOnClickListener(new LoanRecordsBackListener(this));
        JSONObject jsonObject = null;
        // Any parse failure is caught broadly and only logged; no dialog is shown, unlike on the
        // credit-card screen.
        try {
            jsonObject = new JSONObject(reportData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonObject stays null only when parsing threw, so this return skips all filling.
        if (jsonObject == null) {
            return;
        }
        // One try covers the summary: a missing "loanRecords" object or key throws at that line
        // and skips the rest of the block, keeping texts already set. With "{}" the very first
        // line throws and nothing here changes.
        try {
            accountsText.setText(String.format(getString(CreditReportResources.StringResources.kc_pcr_accounts_number), String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("accounts"))));
            holdsText.setText(String.format(getString(CreditReportResources.StringResources.kc_pcr_holds_number), String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("holds"))));
            // Positive overdue counts use the red HTML format string, and zero or fewer use the
            // plain one; for example 1 goes red and 0 stays plain.
            if (jsonObject.getJSONObject("loanRecords").getInt("overdues") > 0) {
                overduesText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_overdues_number_red), String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("overdues")))));
            } else {
                overduesText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_overdues_number), String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("overdues")))));
            }
            guaranteesText.setText(String.format(getString(CreditReportResources.StringResources.kc_pcr_guarantees_number), String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("guarantees"))));
            // Totals show the description array lengths; red is applied only for a non-empty
            // overdue array, so two entries show "2" in red.
            if (jsonObject.getJSONObject("loanRecords").getJSONArray("overduesDesc").length() > 0) {
                overduesTitleText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_red_1));
                overduesTotalText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_red_1));
            }
            overduesTotalText.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getJSONArray("overduesDesc").length()));
            // The timely total turns green when there are entries; the guarantee total keeps its
            // layout color.
            if (jsonObject.getJSONObject("loanRecords").getJSONArray("timelyDesc").length() > 0) {
                totalTimelyText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_green_1));
            }
            totalTimelyText.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getJSONArray("timelyDesc").length()));
            totalGuaranteesText.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getJSONArray("guaranteesDesc").length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lists are filled separately so one bad array does not block the others; rows added
        // before a failure stay.
        try {
            JSONArray overdues = jsonObject.getJSONObject("loanRecords").getJSONArray("overduesDesc");
            for (int i = 0; i < overdues.length(); i++) {
                // A null parent on inflate drops the row root's layout_ attributes, and addView
                // then applies default LinearLayout params. Entries are added in array order and
                // coerced to text by getString.
                View view1 = LayoutInflater.from(overduesList.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_records_item, null);
                overduesList.addView(view1);
                TextView textView = (TextView) view1.findViewById(CreditReportResources.IdResources.kc_pcr_item);
                textView.setText(overdues.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray timely = jsonObject.getJSONObject("loanRecords").getJSONArray("timelyDesc");
            for (int i = 0; i < timely.length(); i++) {
                View view1 = LayoutInflater.from(timelyList.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_records_item, null);
                timelyList.addView(view1);
                TextView textView = (TextView) view1.findViewById(CreditReportResources.IdResources.kc_pcr_item);
                textView.setText(timely.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray guarantees = jsonObject.getJSONObject("loanRecords").getJSONArray("guaranteesDesc");
            for (int i = 0; i < guarantees.length(); i++) {
                View view1 = LayoutInflater.from(guaranteesList.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_records_item, null);
                guaranteesList.addView(view1);
                TextView textView = (TextView) view1.findViewById(CreditReportResources.IdResources.kc_pcr_item);
                textView.setText(guarantees.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
