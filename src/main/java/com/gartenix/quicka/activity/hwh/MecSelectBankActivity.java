/*
 * Fetches the bank list in the background and shows each bank's name and icon for the user to pick
 * from. BankTask calls BankApi, parses the reply into Bank, and on success installs BankAdapter
 * together with a MecSelectBankItemClickListener built from the task. BankAdapter reuses row views
 * through a ViewHolder kept in each row's tag and loads icons with Universal Image Loader.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.Bank;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankApi;
import unnamed.BaseDialogActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonParser;
import unnamed.MecSelectBankItemClickListener;

public class MecSelectBankActivity extends BaseDialogActivity {

	private Context context = null;
	private TextView titleView = null;
	private ListView bankList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mec_select_bank_layout);

		context = this;

		initViews();
		loadBanks();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvMecHwhArea_title);
		titleView.setText("选择发卡行");

		bankList = (ListView) findViewById(R.id.lvBankList);
	}

	private void loadBanks() {
		new BankTask().execute();
	}

	@Override
	public void back(View v) {
		finish();
	}

	public class BankTask extends AsyncTask<String, Integer, String> {
		/**
		 * Exposes the enclosing activity to whatever holds the task; the click listener set in
		 * onPostExecute is constructed with the task.
		 */
		public final MecSelectBankActivity activity = MecSelectBankActivity.this;

		protected String doInBackground(String... params) {
			String result = null;
			BankApi bankApi = new BankApi();
			try {
				result = bankApi.queryBanks();
				// If queryBanks returns null, result.toString() throws here and the catch turns it
				// into a null result, which onPostExecute reports as a network problem.
				Log.i("SelectBank的数据是",result.toString());
			
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null) {
				showToast("请检查网络是否可用");
			} else {
				JsonParser jsonParser = new JsonParser();
				Bank bank;
				try {
					bank = jsonParser.parse(result.toString(), Bank.class);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请检查网络是否可用");
					return;
				}
				// A non-empty error string takes precedence even when a list came back; only an
				// empty error installs the list and the click listener.
				if (bank.error.length() > 0) {
					showToast("" + bank.error);
				} else {
					bankList.setAdapter(new BankAdapter(bank.list));
					bankList.setOnItemClickListener(new MecSelectBankItemClickListener(
							this));
				}
			}
		}
	}

	public class BankAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this with the caller's list, which is used directly rather than
		 * copied.
		 */
		List<Bank.BankItem> banks = new ArrayList<Bank.BankItem>();

		/**
		 * Shared by all getView calls but reassigned on each one, so it always refers to the row
		 * being bound.
		 */
		ViewHolder holder = null;

		ImageLoader imageLoader = ImageLoader.getInstance();

		public BankAdapter(List<Bank.BankItem> banks) {
			this.banks = banks;
		}

		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as item ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bank.BankItem bankItem = (Bank.BankItem) getItem(position);
			// Only new rows are inflated and given a holder; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.mec_select_bank_item_layout, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.ivBankItemIcon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tvBankItemName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Name and icon are set on every call, so a recycled row never keeps the previous
			// bank's data.
			holder.nameText.setText(bankItem.getName());
			imageLoader.displayImage(bankItem.getIcon(), holder.icon);

			return convertView;
		}

		public class ViewHolder {
			public ImageView icon;
			public TextView nameText;
		}
	}
}
