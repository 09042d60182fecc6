/*
 * Collects a client's profile (name, sex, age, job, education, certificate and, for card holders
 * only, card number, overdue record and card use) and posts it as a user-update request. onCreate
 * injects the views and binds listeners. loadData then reads five Item categories from the local
 * database and closes the screen if any category is missing or empty. Otherwise it fills the form
 * from AppConfig.currentUser, and initPickers builds one wheel popup per category. Picker
 * listeners and dialogs are separate classes given the activity or a dialog. submitInfo validates
 * the form, builds a User and sends it as JSON through apiClient, with saveCallback receiving the
 * reply.
 */
package com.gartenix.quicka.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Item;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.UserUpdateRequest;
import com.gartenix.quicka.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.FillClientInfoJobClickListener;
import unnamed.ToastUtil;
import unnamed.FillClientInfoOverdueClickListener;
import unnamed.FillClientInfoCertificateClickListener;
import unnamed.FillClientInfoCardUsingClickListener;
import unnamed.FillClientInfoStudyLevelClickListener;
import unnamed.FillClientInfoCardNumberWatcher;
import unnamed.FillClientInfoUpdateCallback;
import unnamed.FillClientInfoCreditCardYesListener;
import unnamed.FillClientInfoCreditCardNoListener;
import unnamed.FillClientInfoDialogCancelListener;
import unnamed.FillClientInfoMaleListener;
import unnamed.FillClientInfoFemaleListener;
import unnamed.AppConfig;
import unnamed.BaseDialog;
import unnamed.AppUtils;
import unnamed.WheelPickerPopup;
import unnamed.DatabaseHelper;
import unnamed.ViewInjector;
import unnamed.DbSelector;
import unnamed.ErrorHandler;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;

public class FillClientInfoActivity extends BaseTitleBarActivity implements View.OnClickListener {
	public static final String HAS_CREDIT_CARD = "有信用卡";
	public static final String NO_CREDIT_CARD = "没有信用卡";
	/**
	 * MALE and FEMALE are the labels shown in sexText. submitInfo maps MALE to 1 and any other
	 * text to 2.
	 */
	public static final String MALE = "男";
	public static final String FEMALE = "女";
	/**
	 * Preference keys read through getPreferences(0) in loadData. A stored id is used only when
	 * the current user's own id is not among the loaded items.
	 */
	public static final String JOB_KEY = "job";
	public static final String OVERDUE_KEY = "overdue";
	public static final String CARD_USING_KEY = "cardUsing";
	public static final String CERTIFICATE_KEY = "certificate";
	public static final String EDUCATIONAL_KEY = "educational";
	/**
	 * These annotated views are filled by ViewInjector.inject in onCreate. bindListeners and
	 * loadData run after that call and use them directly.
	 */
	@ViewInject(R.id.name_edit)
	private EditText nameEdit;
	@ViewInject(R.id.sex_text)
	private TextView sexText;
	@ViewInject(R.id.sex_layout)
	private LinearLayout sexLayout;
	@ViewInject(R.id.age_edit)
	private EditText ageEdit;
	@ViewInject(R.id.job_text)
	private TextView jobText;
	@ViewInject(R.id.job_layout)
	private LinearLayout jobLayout;
	@ViewInject(R.id.card_using_text)
	private TextView cardUsingText;
	@ViewInject(R.id.card_using_layout)
	private LinearLayout cardUsingLayout;
	@ViewInject(R.id.overdue_text)
	private TextView overdueText;
	@ViewInject(R.id.overdue_layout)
	private LinearLayout overdueLayout;
	@ViewInject(R.id.certificate_text)
	private TextView certificateText;
	@ViewInject(R.id.certificate_layout)
	private LinearLayout certificateLayout;
	@ViewInject(R.id.study_level_layout)
	private LinearLayout studyLevelLayout;
	@ViewInject(R.id.study_level_text)
	private TextView studyLevelText;
	@ViewInject(R.id.card_number_edit)
	private EditText cardNumberEdit;
	/**
	 * The pickers are built only in initPickers, so they stay null when loadData has finished the
	 * activity.
	 */
	private WheelPickerPopup jobPicker;
	private WheelPickerPopup overduePicker;
	private WheelPickerPopup certificatePicker;
	private WheelPickerPopup studyLevelPicker;
	private WheelPickerPopup cardUsingPicker;
	/**
	 * Items loaded from the database for each category. Each matching options list holds one array
	 * of their names in the same order.
	 */
	private List<Item> jobItems;
	private List<Item> overdueItems;
	private List<Item> certificateItems;
	private List<Item> studyLevelItems;
	private List<Item> cardUsingItems;
	private List<String[]> jobOptions;
	private List<String[]> overdueOptions;
	private List<String[]> certificateOptions;
	private List<String[]> studyLevelOptions;
	private List<String[]> cardUsingOptions;
	/**
	 * A value of -1 means nothing is chosen. submitInfo refuses to send while jobId or
	 * certificateId is -1, and also while overdueId or cardUsingId is -1 when hasCard is set.
	 */
	private int jobId = -1;
	private int overdueId = -1;
	private int certificateId = -1;
	private int studyLevelId = -1;
	private int unusedId = -1;
	private int cardUsingId = -1;
	/**
	 * Receives the reply to the request that submitInfo sends.
	 */
	private RequestCallback2 saveCallback = new FillClientInfoUpdateCallback(this, this);
	/**
	 * Set in loadData when the saved card number is above zero. It gates the overdue and card-use
	 * rows and their checks in submitInfo.
	 */
	private boolean hasCard;
	/**
	 * Stays null until submitInfo builds the User it sends.
	 */
	private User user;
	private View rootView;

	/**
	 * Opens the form with no extras; every field comes from AppConfig.currentUser and the local
	 * database.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, FillClientInfoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflateContent(R.layout.activity_fill_client_info);
		ViewInjector.inject(this, rootView);

		setTitle("填写个人信息");
		// Listeners are bound before loadData, which can call finish() and return early.
		bindListeners();
		loadData();
		// When loadData has failed and called finish(), the option lists are still null, so
		// initPickers must not run.
		if (isFinishing()) {
			return;
		}
		initPickers();
	}

	private void initPickers() {
		// Each picker gets options.size(), which is 1 because every options list holds a single
		// name array.
		cardUsingPicker = new WheelPickerPopup(getActivity(), cardUsingOptions.size(), null, cardUsingOptions);
		cardUsingPicker.setOnConfirmClickListener(new FillClientInfoJobClickListener(this));
		jobPicker = new WheelPickerPopup(getActivity(), jobOptions.size(), null, jobOptions);
		jobPicker.setOnConfirmClickListener(new FillClientInfoOverdueClickListener(this));
		overduePicker = new WheelPickerPopup(getActivity(), overdueOptions.size(), null, overdueOptions);
		overduePicker.setOnConfirmClickListener(new FillClientInfoCertificateClickListener(this));
		certificatePicker = new WheelPickerPopup(getActivity(), certificateOptions.size(), null, certificateOptions);
		certificatePicker.setOnConfirmClickListener(new FillClientInfoCardUsingClickListener(this));
		studyLevelPicker = new WheelPickerPopup(getActivity(), studyLevelOptions.size(), null, studyLevelOptions);
		studyLevelPicker.setOnConfirmClickListener(new FillClientInfoStudyLevelClickListener(this));
	}

	private void loadData() {
		// Guarantees a user object, so the getters below, including the study-level block outside
		// the null check, always have something to read.
		if (AppConfig.currentUser == null) {
			AppConfig.currentUser = new User();
		}
		DatabaseHelper dbHelper = DatabaseHelper.create(this);
		try {
			// Each category is selected by its type value. If one query throws, the later queries
			// never run and their lists stay null, which the check below catches.
			jobItems = dbHelper.findAll(DbSelector.from(Item.class).where("type", "=", Integer.valueOf(5)));
			overdueItems = dbHelper.findAll(DbSelector.from(Item.class).where("type", "=", Integer.valueOf(6)));
			certificateItems = dbHelper.findAll(DbSelector.from(Item.class).where("type", "=", Integer.valueOf(7)));
			cardUsingItems = dbHelper.findAll(DbSelector.from(Item.class).where("type", "=", Integer.valueOf(17)));
			studyLevelItems = dbHelper.findAll(DbSelector.from(Item.class).where("type", "=", Integer.valueOf(18)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A query that threw, or choices not downloaded yet, leave nothing to pick: the screen says
		// so and closes.
		if (jobItems == null || jobItems.isEmpty() || overdueItems == null || overdueItems.isEmpty()
				|| certificateItems == null || certificateItems.isEmpty() || cardUsingItems == null
				|| cardUsingItems.isEmpty() || studyLevelItems == null || studyLevelItems.isEmpty()) {
			ToastUtil.showToast(this, "获取数据失败");
			finish();
			return;
		}
		// Each category becomes a one-element list whose array is the item names, so array index i
		// matches list index i.
		jobOptions = new ArrayList<String[]>();
		if (jobItems != null) {
			jobOptions.add(toNameArray(jobItems));
		}
		overdueOptions = new ArrayList<String[]>();
		if (overdueItems != null) {
			overdueOptions.add(toNameArray(overdueItems));
		}
		certificateOptions = new ArrayList<String[]>();
		if (certificateItems != null) {
			certificateOptions.add(toNameArray(certificateItems));
		}
		cardUsingOptions = new ArrayList<String[]>();
		if (cardUsingItems != null) {
			cardUsingOptions.add(toNameArray(cardUsingItems));
		}
		studyLevelOptions = new ArrayList<String[]>();
		if (studyLevelItems != null) {
			studyLevelOptions.add(toNameArray(studyLevelItems));
		}
		// The overdue row starts hidden and unclickable; updateCardViews sets the final state once
		// hasCard is known.
		overdueText.setVisibility(View.INVISIBLE);
		overdueLayout.setClickable(false);
		if (AppConfig.currentUser != null) {
			String realName = AppConfig.currentUser.getRealName();
			if (realName != null) {
				nameEdit.setText(realName);
			}
			int sex = AppConfig.currentUser.getSex();
			// A sex of 1 shows MALE and 2 shows FEMALE. Any other value, such as 0 for an unset
			// user, also shows MALE.
			sexText.setText(sex == 1 ? MALE : sex == 2 ? FEMALE : MALE);
			int age = AppConfig.currentUser.getAge();
			// An unset age of 0 leaves the field empty rather than showing "0".
			if (age > 0) {
				ageEdit.setText(age + "");
			}

			// Fallback order is the user's own id, then the id stored under JOB_KEY, then the
			// first item. For example, a user job id of 0 that matches no item, with 12 stored in
			// preferences and present in the list, selects item 12.
			Item item = findItemById(AppConfig.currentUser.getJobId(), jobItems);
			if (item != null) {
				jobText.setText(item.getName());
				jobId = AppConfig.currentUser.getJobId();
			} else {
				item = findItemById(getPreferences(0).getInt(JOB_KEY, 0), jobItems);
				if (item != null) {
					jobText.setText(item.getName());
					jobId = (int) item.getId();
				} else {
					jobText.setText(jobItems.get(0).getName());
					jobId = (int) jobItems.get(0).getId();
				}
			}
			// A card number above zero fills the field and marks the client as a card holder; zero
			// or less means no card.
			int cardNumber = AppConfig.currentUser.getCardNumber();
			if (cardNumber > 0) {
				cardNumberEdit.setText(cardNumber + "");
				hasCard = true;
			} else {
				hasCard = false;
			}
			// Shows or hides the card rows for the hasCard just decided.
			updateCardViews();
			// Without a card, overdueId and cardUsingId are left at -1, and submitInfo does not
			// require them.
			if (hasCard) {
				item = findItemById(AppConfig.currentUser.getOverdueId(), overdueItems);
				if (item != null) {
					overdueText.setText(item.getName());
					overdueId = AppConfig.currentUser.getOverdueId();
				} else {
					item = findItemById(getPreferences(0).getInt(OVERDUE_KEY, 0), overdueItems);
					if (item != null) {
						overdueText.setText(item.getName());
						overdueId = (int) item.getId();
					} else {
						overdueText.setText(overdueItems.get(0).getName());
						overdueId = (int) overdueItems.get(0).getId();
					}
				}

				item = findItemById(AppConfig.currentUser.getCardUsing(), cardUsingItems);
				if (item != null) {
					cardUsingText.setText(item.getName());
					cardUsingId = AppConfig.currentUser.getCardUsing();
				} else {
					item = findItemById(getPreferences(0).getInt(CARD_USING_KEY, 0), cardUsingItems);
					if (item != null) {
						cardUsingText.setText(item.getName());
						cardUsingId = (int) item.getId();
					} else {
						cardUsingText.setText(cardUsingItems.get(0).getName());
						cardUsingId = (int) cardUsingItems.get(0).getId();
					}
				}
			}
			item = findItemById(AppConfig.currentUser.getCertificateId(), certificateItems);
			if (item != null) {
				certificateText.setText(item.getName());
				certificateId = AppConfig.currentUser.getCertificateId();
			} else {
				item = findItemById(getPreferences(0).getInt(CERTIFICATE_KEY, 0), certificateItems);
				if (item != null) {
					certificateText.setText(item.getName());
					certificateId = (int) item.getId();
				} else {
					certificateText.setText(certificateItems.get(0).getName());
					certificateId = (int) certificateItems.get(0).getId();
				}
			}

		}
		// currentUser cannot be null here because the start of loadData creates one, so this block
		// runs outside the null check.
		Item item = findItemById(AppConfig.currentUser.getStudyLevel(), studyLevelItems);
		if (item != null) {
			studyLevelText.setText(item.getName());
			studyLevelId = AppConfig.currentUser.getStudyLevel();
		} else {
			item = findItemById(getPreferences(0).getInt(EDUCATIONAL_KEY, 0), studyLevelItems);
			if (item != null) {
				studyLevelText.setText(item.getName());
				studyLevelId = (int) item.getId();
			} else {
				studyLevelText.setText(studyLevelItems.get(0).getName());
				studyLevelId = (int) studyLevelItems.get(0).getId();
			}
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the rows' space, so the layout does not shift when the card
	 * state changes.
	 */
	private void updateCardViews() {
		if (hasCard) {
			overdueText.setVisibility(View.VISIBLE);
			overdueLayout.setClickable(true);
			cardUsingText.setVisibility(View.VISIBLE);
			cardUsingLayout.setClickable(true);
		} else {
			overdueText.setVisibility(View.INVISIBLE);
			overdueLayout.setClickable(false);
			cardUsingText.setVisibility(View.INVISIBLE);
			cardUsingLayout.setClickable(false);
		}
	}

	/**
	 * Linear search comparing each item's id with id; returns null when none matches, including
	 * for an empty list. A null list throws NullPointerException.
	 */
	public Item findItemById(int id, List<Item> items) {
		for (Item item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * names[i] is taken from items.get(i), keeping list order; an empty list gives an empty array.
	 */
	public String[] toNameArray(List<Item> items) {
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
		}
		return names;
	}

	private void bindListeners() {
		sexLayout.setOnClickListener(this);
		cardUsingLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		overdueLayout.setOnClickListener(this);
		certificateLayout.setOnClickListener(this);
		studyLevelLayout.setOnClickListener(this);
		// The watcher on the card number field is given the activity, so it can reach the card
		// state through the static accessors.
		cardNumberEdit.addTextChangedListener(new FillClientInfoCardNumberWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first so it does not sit over the picker or dialog that opens.
		AppUtils.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.sex_layout:
			new SexPickerDialog(getActivity()).show();
			break;
		case R.id.study_level_layout:
			studyLevelPicker.show(v);
			break;
		case R.id.job_layout:
			jobPicker.show(v);
			break;
		// The hasCard checks mean a tap on these rows does nothing without a card, whatever their
		// clickable state.
		case R.id.overdue_layout:
			if (hasCard) {
				overduePicker.show(v);
			}
			break;
		case R.id.card_using_layout:
			if (hasCard) {
				cardUsingPicker.show(v);
			}
			break;
		case R.id.certificate_layout:
			certificatePicker.show(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the form, validates it, builds a User and sends it. On invalid input it shows an error
	 * instead and sends nothing.
	 */
	private void submitInfo() {
		UserUpdateRequest request = new UserUpdateRequest();
		request.getQuery().setAction(QueryAction.ONE);
		String name = nameEdit.getText().toString();
		String sex = sexText.getText().toString();
		// -1 stays when the age text is empty or not a number, and the range check below then
		// rejects it.
		int age = -1;
		try {
			age = Integer.parseInt(ageEdit.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String cardNumberStr = cardNumberEdit.getText().toString();
		// Requires non-empty name, sex label and card-number text, even without a card, plus an
		// age from 1 to 99 and a job and certificate choice. The overdue and card-use choices are
		// required only when hasCard is set. studyLevelId is not checked.
		if (!AppUtils.anyEmpty(new String[]{name, sex, cardNumberStr}) && age > 0 && age < 100 && jobId != -1 && certificateId != -1 && (!hasCard || overdueId != -1) && (!hasCard || cardUsingId != -1)) {
			try {
				// Decoding GB2312 bytes as ISO-8859-1 gives one char per byte, so length() is the
				// byte count. A GB2312 Chinese character takes 2 bytes and an ASCII letter 1, so 2
				// to 10 bytes allows one to five Chinese characters or two to ten ASCII letters.
				String gb = new String(nameEdit.getText().toString().getBytes("gb2312"), "iso-8859-1");
				if (gb.length() > 10 || gb.length() < 2) {
					new NameErrorDialog(this).show();
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			user = new User();
			user.setRealName(name);
			user.setSex(sex.equals(MALE) ? 1 : 2);
			user.setAge(age);
			user.setJobId(jobId);
			// isCard is 1 for a card holder and 2 otherwise. The card-only fields are set only in
			// the first case.
			user.setIsCard(hasCard ? 1 : 2);
			if (hasCard) {
				user.setOverdueId(overdueId);
				user.setCardUsing(cardUsingId);
				// The text is parsed again here; the validity check above only ensured it was not
				// empty.
				user.setCardNumber(Integer.valueOf(cardNumberEdit.getText().toString()));
			}
			user.setCertificateId(certificateId);
			user.setStudyLevel(studyLevelId);
			request.getQuery().setUser(user);
			try {
				String postData = JsonUtil.toJson(request);
				// showLoading runs only after send returns normally. If toJson or send throws, the
				// trace is printed and no loading indicator appears.
				apiClient.send(postData, saveCallback, 0);
				showLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ErrorHandler.show(this, "请完善个人信息");
		}

	}

	/**
	 * Hides the keyboard before validating and sending the form.
	 */
	@Override
	public void onConfirmClick() {
		AppUtils.hideKeyboard(this.getActivity());
		submitInfo();
	}

	/**
	 * Returns the activity itself, for code that needs an Activity or Context, such as the pickers
	 * and dialogs.
	 */
	public Activity getActivity() {
		return FillClientInfoActivity.this;
	}

	// Accessors for the listener classes
	public static TextView getSexText(FillClientInfoActivity a) { return a.sexText; }
	public static EditText getCardNumberEdit(FillClientInfoActivity a) { return a.cardNumberEdit; }
	public static boolean isHasCard(FillClientInfoActivity a) { return a.hasCard; }
	/**
	 * Stores the flag only. The card rows change once refreshCardViews runs updateCardViews.
	 */
	public static void setHasCard(FillClientInfoActivity a, boolean hasCard) { a.hasCard = hasCard; }
	public static void refreshCardViews(FillClientInfoActivity a) { a.updateCardViews(); }
	public static LinearLayout getOverdueLayout(FillClientInfoActivity a) { return a.overdueLayout; }
	/**
	 * Returns null until submitInfo has built a user.
	 */
	public static User getUser(FillClientInfoActivity a) { return a.user; }
	public static TextView getJobText(FillClientInfoActivity a) { return a.jobText; }
	public static WheelPickerPopup getJobPicker(FillClientInfoActivity a) { return a.jobPicker; }
	public static List<Item> getJobItems(FillClientInfoActivity a) { return a.jobItems; }
	public static void setJobId(FillClientInfoActivity a, int id) { a.jobId = id; }
	public static TextView getOverdueText(FillClientInfoActivity a) { return a.overdueText; }
	public static WheelPickerPopup getOverduePicker(FillClientInfoActivity a) { return a.overduePicker; }
	public static List<Item> getOverdueItems(FillClientInfoActivity a) { return a.overdueItems; }
	public static void setOverdueId(FillClientInfoActivity a, int id) { a.overdueId = id; }
	public static TextView getCertificateText(FillClientInfoActivity a) { return a.certificateText; }
	public static WheelPickerPopup getCertificatePicker(FillClientInfoActivity a) { return a.certificatePicker; }
	public static List<Item> getCertificateItems(FillClientInfoActivity a) { return a.certificateItems; }
	public static void setCertificateId(FillClientInfoActivity a, int id) { a.certificateId = id; }
	public static TextView getCardUsingText(FillClientInfoActivity a) { return a.cardUsingText; }
	public static WheelPickerPopup getCardUsingPicker(FillClientInfoActivity a) { return a.cardUsingPicker; }
	public static List<Item> getCardUsingItems(FillClientInfoActivity a) { return a.cardUsingItems; }
	public static void setCardUsingId(FillClientInfoActivity a, int id) { a.cardUsingId = id; }
	public static TextView getStudyLevelText(FillClientInfoActivity a) { return a.studyLevelText; }
	public static WheelPickerPopup getStudyLevelPicker(FillClientInfoActivity a) { return a.studyLevelPicker; }
	public static List<Item> getStudyLevelItems(FillClientInfoActivity a) { return a.studyLevelItems; }
	public static void setStudyLevelId(FillClientInfoActivity a, int id) { a.studyLevelId = id; }

	/**
	 * Dialog for choosing whether the client has a card. The current answer is drawn in the main
	 * text color and the other in the shadow color.
	 */
	public class HasCardDialog extends BaseDialog {
		/**
		 * Gives code that holds only the dialog a reference to the activity.
		 */
		public FillClientInfoActivity outer = FillClientInfoActivity.this;

		protected HasCardDialog(Context context) {
			super(context);
			inflateLayout(R.layout.dialog_has_card);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			int greenColor = getResources().getColor(R.color.main_text_color);
			int grayColor = getResources().getColor(R.color.main_shadow_color);
			Button yes = (Button) contentView.findViewById(R.id.yes_btn);
			Button no = (Button) contentView.findViewById(R.id.no_btn);
			yes.setTextColor(hasCard ? greenColor : grayColor);
			no.setTextColor(!hasCard ? greenColor : grayColor);
			// The yes listener is given green for yes and gray for no, and the no listener the
			// reverse: the colors each choice should show once picked.
			yes.setOnClickListener(new FillClientInfoCreditCardYesListener(this, yes, greenColor, no, grayColor));

			no.setOnClickListener(new FillClientInfoCreditCardNoListener(this, yes, grayColor, no, greenColor));
		}
	}

	/**
	 * Shown by submitInfo when the name's GB2312 byte length is outside 2 to 10; its OK button is
	 * wired to a listener given the dialog.
	 */
	public class NameErrorDialog extends BaseDialog {
		protected NameErrorDialog(Context context) {
			super(context);
			inflateLayout(R.layout.dialog_name_error);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Button ok = (Button) contentView.findViewById(R.id.ok_btn);
			ok.setOnClickListener(new FillClientInfoDialogCancelListener(this));
		}
	}

	/**
	 * Dialog for picking sex. It highlights the button matching the current sexText label.
	 */
	public class SexPickerDialog extends BaseDialog {
		public FillClientInfoActivity outer = FillClientInfoActivity.this;

		protected SexPickerDialog(Context context) {
			super(context);
			inflateLayout(R.layout.dialog_sex);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			Button maleBtn = (Button) contentView.findViewById(R.id.male_btn);
			Button femaleBtn = (Button) contentView.findViewById(R.id.female_btn);

			// The label is compared with MALE and FEMALE, so any other text leaves both buttons
			// gray.
			String sex = sexText.getText().toString();
			int greenColor = getResources().getColor(R.color.main_text_color);
			int grayColor = getResources().getColor(R.color.main_shadow_color);
			maleBtn.setTextColor(sex.equals(MALE) ? greenColor : grayColor);
			femaleBtn.setTextColor(sex.equals(FEMALE) ? greenColor : grayColor);

			// Each listener gets the button colors its choice should produce: green for the chosen
			// button, gray for the other.
			maleBtn.setOnClickListener(new FillClientInfoMaleListener(this, maleBtn, greenColor, femaleBtn, grayColor));

			femaleBtn.setOnClickListener(new FillClientInfoFemaleListener(this, maleBtn, grayColor, femaleBtn, greenColor));
		}
	}
}
