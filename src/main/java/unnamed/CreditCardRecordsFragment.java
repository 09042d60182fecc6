/*
 * Displays the credit-card section of a report handed in as a JSON string. newInstance stores the
 * string in the fragment arguments, onCreate copies it into reportData, onCreateView inflates the
 * layout and caches its views, and onViewCreated parses the JSON and fills those views from its
 * "creditCardRecords" object. Text that fails to parse, or parses to an empty object, shows an
 * error dialog and leaves the layout as inflated. The summary and each of the four item lists are
 * filled in separate try blocks, so a missing key stops only the block it is in.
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
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardRecordsFragment extends Fragment {
    /**
     * Bundle key prefixed with this class's name, so it never equals the key LoanRecordsFragment
     * builds the same way.
     */
    private static final String ARG_REPORT_DATA = CreditCardRecordsFragment.class.getName() + ".KEY_REPORT_DATA";

    private Header header;
    private TextView accountsText;
    private TextView holdsText;
    private TextView overduesText;
    private TextView guaranteesText;
    private TextView overduesTitleText;
    private TextView overduesTotalText;
    private TextView totalSixtyOverduesTotalText;
    private TextView totalSixtyOverduesText;
    private TextView totalTimelyText;
    private TextView totalGuaranteesText;
    private LinearLayout overduesList;
    private LinearLayout severityOverduesList;
    private LinearLayout timelyList;
    private LinearLayout guaranteesList;

    /**
     * Raw report JSON copied from the arguments in onCreate; stays null when the fragment was
     * built without arguments.
     */
    private String reportData;

    /**
     * The framework recreates fragments through this public no-argument constructor, so the report
     * text travels in the arguments rather than in constructor parameters.
     */
    public CreditCardRecordsFragment() {
    }

    /**
     * Stores the report text under ARG_REPORT_DATA; arguments are kept across recreation, so
     * onCreate can read it back each time.
     */
    public static CreditCardRecordsFragment newInstance(String reportData) {
        CreditCardRecordsFragment fragment = new CreditCardRecordsFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_records_credit_card, container, false);
        header = (Header) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        accountsText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_accounts);
        holdsText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_holds);
        overduesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_overdues);
        guaranteesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_guarantees);
        overduesTitleText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_overdues_title);
        overduesTotalText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_overdues);
        totalSixtyOverduesTotalText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_sixty_overdues_total);
        totalSixtyOverduesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_sixty_overdues);
        totalTimelyText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_timely);
        totalGuaranteesText = (TextView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_total_guarantees);
        // The four generic list ids map in order to overduesList, severityOverduesList, timelyList
        // and guaranteesList; onViewCreated fills rows through these fields, so changing the
        // mapping moves rows between sections.
        overduesList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_one);
        severityOverduesList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_two);
        timelyList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_three);
        guaranteesList = (LinearLayout) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_list_four);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The back button is wired first, so it works even when the data below fails to load.
        header.setLeftOnClickListener(new CreditCardRecordsBackListener(this));
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reportData);
            // An empty object parses without error but holds nothing to show, so it gets the same
            // error dialog as unparsable text.
            if (jsonObject.length() == 0) {
                MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_report_data_error)).show(getFragmentManager(), null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // printStackTrace only logs; the dialog is what the user sees, and returning leaves
            // every view at its layout default.
            MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_report_data_error)).show(getFragmentManager(), null);
            return;
        }
        // One try covers the whole summary: the first missing key, or a missing
        // "creditCardRecords" object, throws and skips the rest, while lines already run keep
        // their text. For example, with no "guarantees" key the accounts, holds and overdues texts
        // are set but guaranteesText and all totals below it are not.
        try {
            accountsText.setText(String.format(getString(CreditReportResources.StringResources.kc_pcr_accounts_number), String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("accounts"))));
            holdsText.setText(String.format(getString(CreditReportResources.StringResources.kc_pcr_holds_number), String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("holds"))));
            // A positive overdue count picks the red format string; both branches pass through
            // Html.fromHtml, so these format strings may hold markup. For example overdues 2 uses
            // kc_pcr_overdues_number_red, while overdues 0 uses kc_pcr_overdues_number.
            if (jsonObject.getJSONObject("creditCardRecords").getInt("overdues") > 0) {
                overduesText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_overdues_number_red), String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("overdues")))));
            } else {
                overduesText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_overdues_number), String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("overdues")))));
            }
            guaranteesText.setText(String.format(getString(CreditReportResources.StringResources.kc_pcr_guarantees_number), String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("guarantees"))));
            // Totals count the entries of the description arrays, not the numeric fields above; an
            // empty array keeps the layout's text color. For example three "overduesDesc" entries
            // show "3" in red on both the title and the total.
            if (jsonObject.getJSONObject("creditCardRecords").getJSONArray("overduesDesc").length() > 0) {
                overduesTitleText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_red_1));
                overduesTotalText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_red_1));
            }
            overduesTotalText.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getJSONArray("overduesDesc").length()));
            // Both sixty-overdue views turn red when the array has entries, but only
            // totalSixtyOverduesText receives the count.
            if (jsonObject.getJSONObject("creditCardRecords").getJSONArray("severityOverduesDesc").length() > 0) {
                totalSixtyOverduesTotalText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_red_1));
                totalSixtyOverduesText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_red_1));
            }
            totalSixtyOverduesText.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getJSONArray("severityOverduesDesc").length()));
            // Timely entries turn the total green rather than red; the guarantee total below gets
            // no color change.
            if (jsonObject.getJSONObject("creditCardRecords").getJSONArray("timelyDesc").length() > 0) {
                totalTimelyText.setTextColor(getResources().getColor(CreditReportResources.ColorResources.kc_pcr_c_green_1));
            }
            totalTimelyText.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getJSONArray("timelyDesc").length()));
            totalGuaranteesText.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getJSONArray("guaranteesDesc").length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each list is built in its own try, so a failure in one list leaves the others intact; a
        // failure part-way through keeps the rows already added.
        try {
            JSONArray overdues = jsonObject.getJSONObject("creditCardRecords").getJSONArray("overduesDesc");
            for (int i = 0; i < overdues.length(); i++) {
                // Inflating with a null parent ignores the item root's layout_ attributes, so
                // addView gives the row the LinearLayout's default layout params. One row is added
                // per array entry, in array order.
                View view1 = LayoutInflater.from(overduesList.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_records_item, null);
                overduesList.addView(view1);
                TextView textView = (TextView) view1.findViewById(CreditReportResources.IdResources.kc_pcr_item);
                // getString coerces non-string entries such as numbers into their text form.
                textView.setText(overdues.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray severityOverdues = jsonObject.getJSONObject("creditCardRecords").getJSONArray("severityOverduesDesc");
            for (int i = 0; i < severityOverdues.length(); i++) {
                View view1 = LayoutInflater.from(severityOverduesList.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_records_item, null);
                severityOverduesList.addView(view1);
                TextView textView = (TextView) view1.findViewById(CreditReportResources.IdResources.kc_pcr_item);
                textView.setText(severityOverdues.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray timely = jsonObject.getJSONObject("creditCardRecords").getJSONArray("timelyDesc");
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
            JSONArray guarantees = jsonObject.getJSONObject("creditCardRecords").getJSONArray("guaranteesDesc");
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
