/*
 * Shows query-record totals and two lists, one of organization queries and one of personal
 * queries, taken from a report JSON string passed through the fragment's arguments. The argument
 * flow matches PublicRecordsFragment: newInstance stores the string, onCreate reads it,
 * onCreateView caches the views, and onViewCreated parses the JSON and fills them. Each list is
 * backed by an inner BaseAdapter over a JSONArray that renders date, operator and reason for each
 * row and disables rows. When the organization array is empty, its block's layout weight is
 * raised.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.customview.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRecordsFragment extends Fragment
{

	private static final String REPORT_DATA_KEY = QueryRecordsFragment.class.getName() + ".KEY_REPORT_DATA";

	private String reportJson;

	private Header header;

	private TextView organizationTotalText;

	private TextView personalTotalText;

	private LinearLayout organizationBlock;

	private ListView organizationList;

	private ListView personalList;

	/**
	 * Same factory shape as PublicRecordsFragment.newInstance; the JSON survives recreation
	 * through the arguments Bundle.
	 */
	public static QueryRecordsFragment newInstance(String jsonData)
	{
		QueryRecordsFragment fragment = new QueryRecordsFragment();
		Bundle args = new Bundle();
		args.putString(REPORT_DATA_KEY, jsonData);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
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
		View view = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_records_query, container, false);
		header = (Header) view.findViewById(CreditReportResources.IdResources.kc_pcr_header);
		organizationTotalText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_organization_query_total);
		personalTotalText = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_personal_query_total);
		organizationList = (ListView) view.findViewById(CreditReportResources.IdResources.kc_pcr_list_one);
		personalList = (ListView) view.findViewById(CreditReportResources.IdResources.kc_pcr_list_two);
		// The block is cast to LinearLayout here, and its layout params are later cast to
		// LinearLayout.LayoutParams, which holds only if the block's parent is a LinearLayout.
		organizationBlock = (LinearLayout) view.findViewById(CreditReportResources.IdResources.kc_pcr_block_one);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		header.setLeftOnClickListener(new QueryBackListener(this));
		
		JSONObject report;
        try
        {
            report = new JSONObject(reportJson);
        }
        catch (Exception e)
        {
            // An explicit null on failure lets the check below skip all filling, leaving the
            // totals and lists as laid out.
            report = null;
            e.printStackTrace();
        }
        
		if (report != null)
		{
			try
            {
                // Every step below reads queryRecords in sequence, and any missing key throws and
                // stops the rest; for example, a missing organizationQueryTotal leaves both lists
                // without adapters.
                organizationTotalText.setText(String.valueOf(report.getJSONObject("queryRecords").getInt("organizationQueryTotal")));
                // getString is used where the line above uses getInt; JSONObject turns a numeric
                // value into its string form, so either a number or a string works here.
                personalTotalText.setText(String.valueOf(report.getJSONObject("queryRecords").getString("personalQueryTotal")));

                JSONArray organizationArray = report.getJSONObject("queryRecords").getJSONArray("listOrganizationQuery");
                organizationList.setAdapter(new OrganizationQueryAdapter(organizationArray));
                // An empty organization array (length 0) sets the block's weight to 10, changing
                // its share of the parent's space relative to its siblings' weights; a non-empty
                // array keeps the weight from the layout.
                if(organizationArray.length() == 0)
                {
                	((LinearLayout.LayoutParams)organizationBlock.getLayoutParams()).weight = 10.0f;
                }

                // Set after the organization list, so any error while setting that list up leaves
                // the personal list without an adapter.
                JSONArray personalArray = report.getJSONObject("queryRecords").getJSONArray("listPersonalQuery");
                personalList.setAdapter(new PersonalQueryAdapter(personalArray));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}
	}


	/**
	 * Holds the JSONArray it was given and reads from it on each getView call, rather than
	 * building row objects up front.
	 */
	public class OrganizationQueryAdapter extends BaseAdapter
	{
		JSONArray records;

		public OrganizationQueryAdapter(JSONArray records)
		{
			this.records = records;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Every row is disabled, so the list treats none as clickable or selectable; getItem
			// returns null and getItemId returns 0 for every position.
			return false;
		}

		@Override
		public int getCount()
		{
			// The row count is the array length, so an empty array shows no rows.
			return records.length();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			OrganizationQueryHolder holder;
			// View-holder pattern: a row is inflated and its three TextViews are found only when
			// the list has no view to recycle, and recycled rows carry their holder in the tag.
			if (convertView == null)
			{
				// Inflated with a null root, so the layout parameters set on the row layout's root
				// in XML are not applied.
				convertView = LayoutInflater.from(parent.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_organization_item, null);
				holder = new OrganizationQueryHolder();
				holder.dateText = (TextView) convertView.findViewById(CreditReportResources.IdResources.kc_pcr_query_date);
				holder.operatorText = (TextView) convertView.findViewById(CreditReportResources.IdResources.kc_pcr_query_operator);
				holder.reasonText = (TextView) convertView.findViewById(CreditReportResources.IdResources.kc_pcr_query_reason);
				convertView.setTag(holder);
			}
			else
			{
				holder = (OrganizationQueryHolder) convertView.getTag();
			}

			// The texts are cleared first, so when a row's object or field is missing, the texts
			// not yet set stay empty instead of keeping a recycled view's previous values.
			holder.dateText.setText("");
			holder.operatorText.setText("");
			holder.reasonText.setText("");
			try
			{
				// Each field is read separately; if queryOperator is missing, the date is shown,
				// the operator and reason stay empty, and the JSONException is ignored.
				holder.dateText.setText(records.getJSONObject(position).getString("queryDate"));
				holder.operatorText.setText(records.getJSONObject(position).getString("queryOperator"));
				holder.reasonText.setText(records.getJSONObject(position).getString("queryReason"));
			}
			catch (JSONException e)
			{

			}

			return convertView;
		}

		/**
		 * Caches one row's three TextViews so that recycled rows skip findViewById.
		 */
		class OrganizationQueryHolder
		{
			TextView dateText;

			TextView operatorText;

			TextView reasonText;

			private OrganizationQueryHolder()
			{
			}
		}
	}

	/**
	 * Same structure as OrganizationQueryAdapter, but it inflates the personal row layout and uses
	 * its own holder type, looking up the same view IDs in it.
	 */
	public class PersonalQueryAdapter extends BaseAdapter
	{
		JSONArray records;

		public PersonalQueryAdapter(JSONArray records)
		{
			this.records = records;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return false;
		}

		@Override
		public int getCount()
		{
			return records.length();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			PersonalQueryHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(CreditReportResources.LayoutResources.kc_pcr_personal_item, null);
				holder = new PersonalQueryHolder();
				holder.dateText = (TextView) convertView.findViewById(CreditReportResources.IdResources.kc_pcr_query_date);
				holder.operatorText = (TextView) convertView.findViewById(CreditReportResources.IdResources.kc_pcr_query_operator);
				holder.reasonText = (TextView) convertView.findViewById(CreditReportResources.IdResources.kc_pcr_query_reason);
				convertView.setTag(holder);
			}
			else
			{
				holder = (PersonalQueryHolder) convertView.getTag();
			}

			// Same clearing as in the organization adapter, so recycled personal rows do not keep
			// text from an earlier position.
			holder.dateText.setText("");
			holder.operatorText.setText("");
			holder.reasonText.setText("");
			try
			{
				holder.dateText.setText(records.getJSONObject(position).getString("queryDate"));
				holder.operatorText.setText(records.getJSONObject(position).getString("queryOperator"));
				holder.reasonText.setText(records.getJSONObject(position).getString("queryReason"));
			}
			catch (JSONException e)
			{

			}

			return convertView;
		}

		class PersonalQueryHolder
		{
			TextView dateText;

			TextView operatorText;

			TextView reasonText;

			private PersonalQueryHolder()
			{
			}
		}
	}
}
