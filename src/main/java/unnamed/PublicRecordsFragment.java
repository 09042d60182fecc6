/*
 * Shows five public-record counts taken from a report JSON string passed in through the fragment's
 * arguments. newInstance stores the string in a Bundle, onCreate reads it back into reportJson,
 * and onCreateView inflates the layout and caches the header and five TextViews. onViewCreated
 * then parses the JSON and fills each TextView. Each count chooses between a red and a plain
 * string resource depending on whether it is above zero, and the header's left button navigates
 * the host activity back.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.customview.Header;

import org.json.JSONObject;

public class PublicRecordsFragment extends Fragment
{

	/**
	 * Prefixed with the fully qualified class name, so it differs from the key
	 * QueryRecordsFragment builds the same way.
	 */
	private static final String REPORT_DATA_KEY = PublicRecordsFragment.class.getName() + ".KEY_REPORT_DATA";

	private String reportJson;

	private Header header;

	private TextView taxRecordsText;

	private TextView civilJudgementText;

	private TextView enforceText;

	private TextView punishmentText;

	private TextView teleconOwnText;

	/**
	 * The JSON travels in the arguments Bundle, which the framework keeps when the fragment is
	 * recreated, so onCreate can read it again after a rebuild.
	 */
	public static PublicRecordsFragment newInstance(String jsonData)
	{
		PublicRecordsFragment fragment = new PublicRecordsFragment();
		Bundle args = new Bundle();
		args.putString(REPORT_DATA_KEY, jsonData);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments are null when setArguments was never called, that is, when the fragment was
		// not built through newInstance; reportJson then stays null, and parsing in onViewCreated
		// throws and is caught.
		if (getArguments() != null)
		{
			// 传进来的json数据
			reportJson = getArguments().getString(REPORT_DATA_KEY);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views are looked up once here and kept in fields, because onViewCreated, which runs
		// after this method returns, fills them.
		View view = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_records_public, container, false);
		header = (Header) view.findViewById(CreditReportResources.IdResources.kc_pcr_header);
		taxRecordsText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_tax_records);
		civilJudgementText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_civil_judgement_records);
		enforceText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_enforce_records);
		punishmentText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_punishment_records);
		teleconOwnText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_telecon_own_records);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		header.setLeftOnClickListener(new HeaderBackListener(this));
		
		// Left null if the string is not valid JSON; the first report access below then throws a
		// NullPointerException that the outer catch absorbs, so all five texts keep their layout
		// defaults.
		JSONObject report = null;
		try
        {
            report = new JSONObject(reportJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
		// One try covers all five counts in order: if a key such as enforceRecords is missing or
		// not an integer, getInt throws, the texts already set stay set, and the remaining ones
		// keep their layout defaults.
		try
        {
            // Example: a taxRecords of 3 uses the _red resource formatted with "3", while 0 or a
            // negative value uses the plain one. The formatted string is parsed as HTML before
            // display.
            if(report.getJSONObject("publicRecords").getInt("taxRecords") > 0)
            {
            	taxRecordsText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_tax_records_number_red),String.valueOf(report.getJSONObject("publicRecords").getInt("taxRecords")))));
            }
            else
            {
            	taxRecordsText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_tax_records_number),String.valueOf(report.getJSONObject("publicRecords").getInt("taxRecords")))));
            }
            
            if(report.getJSONObject("publicRecords").getInt("civilJudgementRecords") > 0)
            {
            	civilJudgementText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_civil_judgement_records_number_red),String.valueOf(report.getJSONObject("publicRecords").getInt("civilJudgementRecords")))));
            }
            else
            {
            	civilJudgementText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_civil_judgement_records_number),String.valueOf(report.getJSONObject("publicRecords").getInt("civilJudgementRecords")))));
            }
            
            if(report.getJSONObject("publicRecords").getInt("enforceRecords") > 0)
            {
            	enforceText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_enforce_records_number_red),String.valueOf(report.getJSONObject("publicRecords").getInt("enforceRecords")))));
            }
            else
            {
            	enforceText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_enforce_records_number),String.valueOf(report.getJSONObject("publicRecords").getInt("enforceRecords")))));
            }
            
            if(report.getJSONObject("publicRecords").getInt("punishmentRecords") > 0)
            {
            	punishmentText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_punishment_records_number_red),String.valueOf(report.getJSONObject("publicRecords").getInt("punishmentRecords")))));
            }
            else
            {
            	punishmentText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_punishment_records_number),String.valueOf(report.getJSONObject("publicRecords").getInt("punishmentRecords")))));
            }
            
            if(report.getJSONObject("publicRecords").getInt("teleconOwnRecords") > 0)
            {
            	// Unlike the four counts above, the int goes to String.format without
            	// String.valueOf, so the format placeholder receives an Integer.
            	teleconOwnText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_telecon_own_records_number_red),report.getJSONObject("publicRecords").getInt("teleconOwnRecords"))));
            }
            else
            {
            	teleconOwnText.setText(Html.fromHtml(String.format(getString(CreditReportResources.StringResources.kc_pcr_telecon_own_records_number),report.getJSONObject("publicRecords").getInt("teleconOwnRecords"))));
            }
        }
        catch (Exception e)
        {
            // Errors are only printed; the fragment still shows, with whatever texts were set
            // before the failure.
            e.printStackTrace();
        }
	}
}
