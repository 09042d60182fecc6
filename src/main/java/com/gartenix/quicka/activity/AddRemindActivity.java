/*
 * Collects a card number, a bank and a reminder time, then submits them as a reminder request. The
 * bank comes back from BankIntegralStoreActivity through onActivityResult. The time comes from a
 * four-wheel picker whose confirm listener is given this activity. onConfirmClick validates the
 * input, and submitRemind serialises a RemindSubmitRequest and sends it with responseCallback. The
 * reply reaches handleSubmitResult through forwardSubmitResult, which toasts the server message
 * and closes the screen.
 */
package com.gartenix.quicka.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Remind;
import com.gartenix.business.packet.RemindSubmitRequest;
import com.gartenix.business.packet.RemindSubmitResponse;
import com.gartenix.business.query.RemindRequestQuery;
import com.gartenix.quicka.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.QueryAction;
import unnamed.AppUtils;
import unnamed.QuickaDatabase;
import unnamed.CardValidator;
import unnamed.DateConfirmListener;
import unnamed.DateUtil;
import unnamed.DateWheelAdapter;
import unnamed.GroupSpacingWatcher;
import unnamed.JsonUtil;
import unnamed.LoadingHelper;
import unnamed.RemindRequestCallback2;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;
import unnamed.WheelPickerPopup;

public class AddRemindActivity extends BaseTitleBarActivity implements View.OnClickListener {

	EditText cardNumberInput;// 银行卡号
	TextView bankNameText;// 银行名称
	/**
	 * Public, unlike the other views, so code outside this class that holds the activity can write
	 * the chosen time into it.
	 */
	public TextView timeText; // 选择的时间
	QuickaDatabase bankService;
	RelativeLayout bankLayout;
	RelativeLayout timeLayout;
	/**
	 * Built once in initTimePicker and shown from onClick when the time row is tapped.
	 */
	public WheelPickerPopup timePicker;
	/**
	 * Starts as the moment the activity was created and is what submitRemind formats and sends,
	 * unless outside code replaces it; public for that reason.
	 */
	public Date remindTime = new Date();
	/**
	 * Set from the bank picker's result in onActivityResult; 0 is treated by submitRemind as no
	 * bank chosen.
	 */
	int bankId;
	LoadingHelper networkHelper;
	/**
	 * Shared by every request this screen sends, so replies come back through this one callback
	 * object.
	 */
	RequestCallback2 responseCallback = new RemindRequestCallback2(this, this);

	/**
	 * Public static route into the private handleSubmitResult for code outside this class, such as
	 * the response callback.
	 */
	public static void forwardSubmitResult(AddRemindActivity activity, String json, int cookie) throws Exception {
		activity.handleSubmitResult(json, cookie);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bankService = QuickaDatabase.getInstance(this);
		networkHelper = new LoadingHelper(this);
		// Views must exist before initTitleBar and before the picker is built, since both use
		// fields that initViews assigns.
		initViews(inflateContent(R.layout.activity_add_remind));
		initTitleBar();
	}

	private void initTitleBar() {

		setTitle("添加提醒");
		getTitleBar().subtitleView.setTextColor(Color.parseColor("#999999"));
	}

	@Override
	public void onConfirmClick() {

		// All three visible fields must be non-empty before the card number is checked; a missing
		// one only shows a toast and sends nothing.
		if (TextUtils.isEmpty(cardNumberInput.getText().toString()) || TextUtils.isEmpty(bankNameText.getText().toString()) || TextUtils.isEmpty(timeText.getText().toString())) {
			ToastUtil.showToastWithDuration(this, "信息填写不完整", Toast.LENGTH_LONG);
		} else {
			String cardNumber;
			// Spaces are stripped before validation, so grouped input such as 6222 0000 is checked
			// and sent as plain digits.
			cardNumber = cardNumberInput.getText().toString().replace(" ", "");
			if (CardValidator.isValid(cardNumber)) {
				submitRemind(cardNumber);
			} else {
				ToastUtil.showToastWithDuration(this, "银行卡号码不正确", Toast.LENGTH_LONG);
			}

		}

		// Reached on every branch, whether the input failed validation or a request was sent.
		super.onConfirmClick();
	}

	private void submitRemind(String cardNumber) {

		RemindSubmitRequest requestPacket = new RemindSubmitRequest();
		RemindRequestQuery query = new RemindRequestQuery();
		// The action code and the reminder are packed into the query, which is then placed in the
		// request packet before serialising.
		query.setAction(QueryAction.get(0));

		Remind remind = new Remind();
		if (bankId != 0) {
			remind.setBankId(bankId);
		} else {
			ToastUtil.showToastWithDuration(this, "还没选择银行", Toast.LENGTH_LONG);
		}
		remind.setNumber(cardNumber);
		// The time is sent as text produced by DateUtil.formatDate, not as a raw timestamp.
		remind.setTimestamp(DateUtil.formatDate(remindTime));
		query.setRemind(remind);
		requestPacket.setQuery(query);

		try {
			String requestJson = JsonUtil.toJson(requestPacket);
			// A serialisation failure is only printed, so the user gets no feedback and the screen
			// stays open.
			apiClient.send(requestJson, responseCallback, 12);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void initViews(View rootView) {

		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		bankNameText = (TextView) rootView.findViewById(R.id.tv_bankname);
		cardNumberInput = (EditText) rootView.findViewById(R.id.et_cardnumber);
		// Numeric input type brings up the number keypad for the card field.
		cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		bankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_remindbank);
		bankLayout.setOnClickListener(this);
		timeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_remindtime);
		timeLayout.setOnClickListener(this);
		addCardNumberWatcher(cardNumberInput);
		initTimePicker();
	}

	// 初始化时间选择器
	private void initTimePicker() {

		Calendar calendar = Calendar.getInstance();
		// The picker defaults to one hour from now; the add can roll over into the next day, month
		// or year, and the fields read below reflect that.
		calendar.add(Calendar.HOUR, 1);
		List<String[]> timeValueList = new ArrayList<String[]>();

		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		// Year wheel covers the current year plus the next 50, so index 0 is the current year.
		String[] yearItemArray = buildNumberRange(currentYear, currentYear + 50, null);
		String[] monthItemArray = buildNumberRange(1, 12, "月");
		// Day count is taken for the starting month only, when the picker is built.
		String[] dayItemArray = buildNumberRange(1, DateUtil.getDaysInMonth(currentYear, currentMonth), null);
		String[] hourItemArray = buildNumberRange(0, 23, null);

		timeValueList.add(yearItemArray);
		timeValueList.add(monthItemArray);
		timeValueList.add(dayItemArray);
		timeValueList.add(hourItemArray);

		timePicker = new DateWheelAdapter(this, this, timeValueList.size(), null, timeValueList);
		timePicker.setOnConfirmClickListener(new DateConfirmListener(this));
		// Indexes are offsets into each wheel: month and day lists start at 1, so 1 is subtracted,
		// while the hour list starts at 0, so an hour of 14 maps straight to index 14.
		int[] initialIndexArray = new int[] { 0, currentMonth - 1, calendar.get(Calendar.DATE) - 1, calendar.get(Calendar.HOUR_OF_DAY) };
		timePicker.setSelectedIndexes(initialIndexArray);
	}

	// 创建数字选项列表，可附加单位
	public String[] buildNumberRange(int startValue, int endValue, String unitText) {

		// Size is end minus start plus one, for example 0 to 23 gives 24 items "0" to "23"; a unit
		// such as 月 on 1 to 12 gives "1月" to "12月". An end one below start yields an empty array,
		// and a lower end throws.
		String[] result = new String[endValue - startValue + 1]; // 初始化数组
		for (int index = 0; index <= (endValue - startValue); ++index) {
			result[index] = String.valueOf(startValue + index);
			// A null or empty unit leaves the plain number.
			if (!TextUtils.isEmpty(unitText)) {
				result[index] = result[index] + unitText;
			}
		}
		return result;
	}

	private void addCardNumberWatcher(EditText cardInput) {

		cardInput.addTextChangedListener(new GroupSpacingWatcher(this,cardInput));
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rl_remindbank:
			// Both rows hide the soft keyboard first so it does not stay over the next screen or
			// the picker.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cardNumberInput.getWindowToken(), 0);
			Intent intent = new Intent(this, BankIntegralStoreActivity.class);
			// Request code 3000 and a type extra of 2 are passed to the bank list screen.
			intent.putExtra("type", 2);
			startActivityForResult(intent, 3000);
			break;
		case R.id.rl_remindtime:
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(cardNumberInput.getWindowToken(), 0);
			timePicker.show(view);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 3000 that carries data is handled; the bank id arrives as a long
		// extra, is cast to int, and is resolved against the local QuickaDatabase.
		if (resultCode == 3000 && data != null) {
			Bank bank = bankService.queryBankById((int) data.getLongExtra("bank", 0));
			// Storing the id here is what lets submitRemind attach the bank to the reminder.
			bankId = (int) bank.getId();
			bankNameText.setText(bank.getName());

		}
	}

	/**
	 * The cookie argument is not read; the server's description is toasted whatever the status,
	 * and the screen closes.
	 */
	private void handleSubmitResult(String json, int cookie) throws Exception {
		RemindSubmitResponse response = JsonUtil.fromJson(json, RemindSubmitResponse.class);
		response.getQuery();
		ToastUtil.showToastWithDuration(this, response.getQuery().getDesc(), Toast.LENGTH_LONG);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself, outside any view that consumes them, dismiss the
		// keyboard.
		AppUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

}
