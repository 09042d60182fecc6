/*
 * Adds or edits one credit-card bill record. onCreate injects the views and reads an optional Bill
 * from the "bill" intent extra. It then loads the 1–28 day lists and the bank table, fills the
 * form, wires the click handlers and builds two day pickers. The bank choice comes back through
 * onActivityResult. Saving or deleting writes through the BillDao, broadcasts the bill-update
 * action and finishes with RESULT_OK and an extra describing the outcome. The call order in
 * onCreate matters: showBill needs banks loaded, and onClick needs the bill that showBill creates
 * when none was passed.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.dbhss.model.Bill;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillNoticeDayClickListener;
import unnamed.BillRepaymentDayClickListener;
import unnamed.AppConfig;
import unnamed.QuickaDatabase;
import unnamed.BillDao;
import unnamed.BillDaoImpl;
import unnamed.ToastUtil;
import unnamed.WheelPickerPopup;
import unnamed.ViewInjector;
import unnamed.BroadcastManagerWrapper;

public class BillEditActivity extends BaseTitleBarActivity implements View.OnClickListener {

	private View rootView;
	private BillDao billManager;

	@ViewInject(R.id.bill_edit_card_code)
	private EditText cardCodeInput;
	@ViewInject(R.id.bill_bank_row)
	private RelativeLayout bankRow;
	@ViewInject(R.id.bill_bank_name)
	private TextView bankNameView;
	@ViewInject(R.id.bill_repayment_row)
	private RelativeLayout repaymentDayRow;
	@ViewInject(R.id.bill_repayment_day)
	private TextView repaymentDayView;
	@ViewInject(R.id.bill_notice_toggle)
	private ImageView noticeToggle;
	@ViewInject(R.id.notice_day_row)
	private RelativeLayout noticeDayRow;
	@ViewInject(R.id.bill_notice_day)
	private TextView noticeDayView;
	@ViewInject(R.id.bill_edit_save)
	private Button saveButton;

	private Bill bill;

	/**
	 * These static accessors hand the private pickers, day views and bill to code outside this
	 * class that only holds a reference to the activity.
	 */
	public static WheelPickerPopup getRepaymentPicker(BillEditActivity activity) {
		return activity.repaymentPicker;
	}

	public static TextView getRepaymentDayView(BillEditActivity activity) {
		return activity.repaymentDayView;
	}

	public static Bill getBill(BillEditActivity activity) {
		return activity.bill;
	}

	public static WheelPickerPopup getNoticePicker(BillEditActivity activity) {
		return activity.noticePicker;
	}

	public static TextView getNoticeDayView(BillEditActivity activity) {
		return activity.noticeDayView;
	}

	/**
	 * A non-null bill puts the screen in edit mode and copies every stored field into the form. A
	 * null bill puts it in add mode and creates an empty Bill, so later clicks and saves always
	 * have an object to write into.
	 */
	public void showBill() {
		if (bill != null) {
			setTitleBarMode(4097);
			titleBar.subtitleView.setText("删除");
			setTitle("编辑信用卡");
			cardCodeInput.setText(bill.getCardCode());
			// Linear scan over the loaded banks by id. If no bank matches, the bank name view
			// keeps its layout text.
			for (int i = 0; i < banks.size(); i++) {
				if (banks.get(i).getId() == bill.getBankId()) {
					bankNameView.setText(banks.get(i).getName());
					break;
				}
			}
			// Appending "" turns the int day into text; a day of 5 shows as "5".
			repaymentDayView.setText(bill.getRepaymentDay() + "");
			if (bill.isNotice())
				noticeToggle.setImageResource(R.drawable.toggle_on);
			else
				noticeToggle.setImageResource(R.drawable.toggle_off);
			noticeDayView.setText(bill.getNoticeDay() + "");
		} else {
			setTitle("添加信用卡");
			setTitleBarMode(4099);
			bill = new Bill();
		}
	}

	private void setClickListeners() {
		bankRow.setOnClickListener(this);
		repaymentDayRow.setOnClickListener(this);
		noticeToggle.setOnClickListener(this);
		noticeDayRow.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * These fields are initialised at construction, so the option lists exist before onCreate
	 * fills them.
	 */
	private List<Bank> banks;

	List<String[]> repaymentOptions = new ArrayList<String[]>();
	private WheelPickerPopup repaymentPicker;

	List<String[]> noticeOptions = new ArrayList<String[]>();
	private WheelPickerPopup noticePicker;

	private void loadOptionsAndBanks() {
		// both pickers share the same day list 1..28
		String[] dayOptions = new String[28];
		// Index i-1 receives the text of i, so index 0 holds "1" and index 27 holds "28"; the same
		// array object goes into both lists.
		for (int i = 1; i <= dayOptions.length; i++)
			dayOptions[i - 1] = i + "";
		repaymentOptions.add(dayOptions);
		noticeOptions.add(dayOptions);

		banks = QuickaDatabase.getInstance(this).queryAllBanks();
	}

	private void createPickers() {
		// The column count is the list size, which is 1 here because each list holds a single day
		// array.
		repaymentPicker = new WheelPickerPopup(this, repaymentOptions.size(), null, repaymentOptions);
		repaymentPicker.setOnConfirmClickListener(new BillRepaymentDayClickListener(this));

		noticePicker = new WheelPickerPopup(this, noticeOptions.size(), null, noticeOptions);
		noticePicker.setOnConfirmClickListener(new BillNoticeDayClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflateContent(R.layout.layout_bill_edit);
		ViewInjector.inject(this, rootView);
		// A missing extra yields null, which showBill treats as add mode.
		bill = (Bill) getIntent().getSerializableExtra("bill");
		billManager = new BillDaoImpl(this);
		loadOptionsAndBanks();
		showBill();
		setClickListeners();
		createPickers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3000) {
			// Only result code 3000 is handled. The bank id arrives as a long with -1 as the
			// default and is narrowed to int, so 7L becomes 7. The name lookup then repeats the
			// scan used in showBill.
			bill.setBankId((int) data.getLongExtra("bank", -1));
			for (int i = 0; i < banks.size(); i++) {
				if (banks.get(i).getId() == bill.getBankId()) {
					bankNameView.setText(banks.get(i).getName());
					break;
				}
			}
		}
	}

	/**
	 * Deletes the bill by its id and broadcasts the update action so other screens can reload. It
	 * then returns RESULT_OK with delete=true, so the caller can tell a deletion from a save.
	 */
	@Override
	public void onConfirmClick() {
		Log.e("",billManager.deleteById(bill.getId())+"::........delete.......::"+bill.getId());
		billManager.deleteById(bill.getId());
		BroadcastManagerWrapper.getInstance(this).sendBroadcast(new Intent("com.gartenix.quicka.hss.bill.update"));
		Intent result = new Intent();
		result.putExtra("delete", true);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_bank_row:
			BankIntegralStoreActivity.launch(this, 3, null);
			break;
		case R.id.bill_repayment_row:
			// Picker indexes are the day minus one, so day 15 preselects index 14. A day of -1
			// means none has been chosen, and the picker keeps its current position.
			if (bill.getRepaymentDay() != -1)
				repaymentPicker.setSelectedIndexes(new int[] { bill.getRepaymentDay() - 1 });
			repaymentPicker.show(v);
			break;
		case R.id.bill_notice_toggle:
			bill.setNotice(!bill.isNotice());
			if (bill.isNotice())
				noticeToggle.setImageResource(R.drawable.toggle_on);
			else
				noticeToggle.setImageResource(R.drawable.toggle_off);
			break;
		case R.id.notice_day_row:
			// A notice day can only be picked once a repayment day exists; otherwise a toast asks
			// for the repayment day first.
			if (bill.getRepaymentDay() != -1)
				noticePicker.show(v);
			else
				ToastUtil.showToast(this, "请先选择还款日期");
			break;
		case R.id.bill_edit_save:
			// The notice day may equal the repayment day but not exceed it. For example, notice 20
			// with repayment 15 shows a toast and nothing is saved.
			if (bill.getNoticeDay() > bill.getRepaymentDay()) {
				ToastUtil.showToast(this, "提醒日不能在还款日之后");
				return;
			}
			bill.setCardCode(cardCodeInput.getText().toString());
			// An id of -1 takes the insert path. The new record gets an id in epoch seconds and
			// the current user's mobile number; any other id updates the existing row.
			if (bill.getId() == -1) {
				bill.setId(System.currentTimeMillis() / 1000);
				bill.setPhone(AppConfig.currentUser.getMobile());
				billManager.insert2(bill);
			} else
				billManager.save(bill);
			// Broadcasts the same update action as a delete, then returns the saved bill in the
			// "bill" extra.
			BroadcastManagerWrapper.getInstance(this).sendBroadcast(new Intent("com.gartenix.quicka.hss.bill.update"));
			Intent result = new Intent();
			result.putExtra("bill",bill);
			setResult(RESULT_OK, result);
			finish();
			break;
		}
	}
}
