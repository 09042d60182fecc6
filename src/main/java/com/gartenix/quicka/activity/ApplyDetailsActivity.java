/*
 * Shows one credit card application, identified by the id in the launching intent, and lets the
 * viewer act on it. loadApplyDetails sends a details request, and the reply returns through
 * forwardDetailsResult to handleDetailsResponse. That method fills either the salesman panel, when
 * the intent type is 1, or the applicant panel. Action views added for some statuses drive
 * updateApplyStatus through outside listeners. Its reply reaches handleUpdateResponse, which may
 * open a share dialog or finish. All requests go through one responseCallback, tagged 1 for
 * details and 2 for updates.
 */
package com.gartenix.quicka.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.ApplyDetailsRequest;
import com.gartenix.business.packet.ApplyDetailsResponse;
import com.gartenix.business.packet.ApplyUpdateRequest;
import com.gartenix.business.packet.ApplyUpdateResponse;
import com.gartenix.business.query.ApplyRequestQuery;
import com.gartenix.business.query.ApplyResponseQuery;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.quicka.R;

import unnamed.QueryAction;
import unnamed.ConfirmDialog;
import unnamed.ApplyCancelListener2;
import unnamed.ApplyClickListener2;
import unnamed.ApplyDetailsFalseListener;
import unnamed.ApplyDetailsTrueListener;
import unnamed.ApplyDetailsTypeTwoListener;
import unnamed.ApplyRequestCallback;
import unnamed.QuickaDatabase;
import unnamed.ShareDialog;
import unnamed.ErrorHandler;
import unnamed.JsonUtil;
import unnamed.RequestCallback2;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.CardShareController;

public class ApplyDetailsActivity extends BaseTitleBarActivity implements View.OnClickListener {
	
	/**
	 * Public and set outside this class; handleUpdateResponse reads it, and only the value 2 keeps
	 * the screen open after a successful update.
	 */
	public int operationType;

	ImageView salesmanAvatar;
	TextView salesmanNameText;
	TextView salesmanGenderText;
	TextView bankNameText;
	TextView idNumberText;
	ImageView smsButton;
	ImageView callButton;
	int currentStatus;
	RelativeLayout actionLayout;
	TextView statusText;
	TextView titleText;
	/**
	 * Phone number used by the call and SMS buttons; it is filled by handleDetailsResponse from
	 * the salesman or the applicant, depending on the branch.
	 */
	String salesmanMobile;
	/**
	 * Read from the intent extra "id", defaulting to 0; every details and update request carries
	 * it.
	 */
	long applyId;
	public LinearLayout contentLayout;
	public ProgressBar loadingBar;
	LinearLayout actionContainer;

	QuickaDatabase bankService;
	/**
	 * Set when a cancel update is sent; it makes a successful update with operationType 2 open the
	 * share dialog.
	 */
	public boolean cancelRequested;
	RequestCallback2 responseCallback = new ApplyRequestCallback(this, this);
	int retryCount;
	/**
	 * Created after the first request is sent and needed by showCancelDialog and onActivityResult.
	 */
	CardShareController userProfileManager;
	/**
	 * Intent extra "type"; 1 selects the salesman branch in handleDetailsResponse, and any other
	 * value selects the applicant branch.
	 */
	int applyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflateContent(R.layout.activity_apply_details);
		bankService = QuickaDatabase.getInstance(this);
		applyId = getIntent().getLongExtra("id", 0);
		applyType = getIntent().getIntExtra("type", 0);
		// initViews must run before loadApplyDetails, which toggles contentLayout and loadingBar.
		initViews(rootView);
		initTitleBar();
		loadApplyDetails();
		userProfileManager = CardShareController.create(this, CardShareController.ShareAccountType.USER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the share controller so that actions started from the share
		// dialog can complete.
		userProfileManager.onActivityResult(requestCode, resultCode, data);
	}

	private void loadApplyDetails() {
		// Content is hidden and the spinner shown while the request is in flight; a failed reply
		// keeps the content hidden.
		contentLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		ApplyDetailsRequest packet = new ApplyDetailsRequest();
		RequestQuery query = packet.getQuery();
		try {
			query.setId(applyId);
			String requestJson = JsonUtil.toJson(packet);
			// Tag 1 marks this as the details request on the shared callback; a serialisation
			// error is only printed.
			apiClient.send(requestJson, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitleBar() {
		setTitle("申请详情");
		this.getTitleBar().rightButton.setVisibility(View.GONE);
	}

	/**
	 * Initial the views
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {

		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		actionLayout = (RelativeLayout) findViewById(R.id.rl_statefinish);
		idNumberText = (TextView) findViewById(R.id.tv_salesmanIdnumber);
		bankNameText = (TextView) findViewById(R.id.tv_bankName);
		titleText = (TextView) rootView.findViewById(R.id.tv_cardtitle);
		salesmanAvatar = (ImageView) rootView.findViewById(R.id.civ_avatar);
		salesmanGenderText = (TextView) rootView.findViewById(R.id.tv_gender);
		salesmanNameText = (TextView) rootView.findViewById(R.id.tv_salesmanName);
		statusText = (TextView) findViewById(R.id.tv_status);
		callButton = (ImageView) rootView.findViewById(R.id.iv_call);
		callButton.setOnClickListener(this);
		smsButton = (ImageView) rootView.findViewById(R.id.iv_sms);
		smsButton.setOnClickListener(this);
		actionContainer = (LinearLayout) rootView.findViewById(R.id.ll_commontaiter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call:
			dialPhone(salesmanMobile);
			break;
		case R.id.iv_sms:
			sendSms(salesmanMobile);
			break;
		default:
			break;
		}

	}

	/**
	 * Public static route into the private updateApplyStatus for the listener classes that hold
	 * this activity.
	 */
	public static void forwardUpdateStatus(ApplyDetailsActivity activity, int type) {
		activity.updateApplyStatus(type);
	}

	private void updateApplyStatus(int type) {
		ApplyUpdateRequest packet = new ApplyUpdateRequest();
		ApplyRequestQuery query = packet.getQuery();
		query.setId(applyId);
		try {
			// Type 1 sends action 2 and flags a cancel, type 2 sends action 3, and any other type
			// sends action 4.
			if (type == 1) {
				query.setAction(QueryAction.get(2));
				cancelRequested = true;
			} else if (type == 2) {
				query.setAction(QueryAction.get(3));
			} else {
				query.setAction(QueryAction.get(4));
			}
			String requestJson = JsonUtil.toJson(packet);
			apiClient.send(requestJson, responseCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void sendSms(String salesmanMobile) {
		// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number, without
		// sending anything itself.
		Uri uri = Uri.parse("smsto:" + salesmanMobile);
		this.startActivity(new Intent(Intent.ACTION_SENDTO, uri));

	}

	private void dialPhone(String salesmanMobile) {
		// ACTION_DIAL only fills in the dialer, so the user still places the call.
		Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + salesmanMobile));
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent2);

	}

	public static void forwardUpdateResult(ApplyDetailsActivity activity, String responseJson) throws Exception {
		activity.handleUpdateResponse(responseJson);
	}

	private void handleUpdateResponse(String responseJson) throws Exception {
		ApplyUpdateResponse response = JsonUtil.fromJson(responseJson, ApplyUpdateResponse.class);
		// A status of 0 is success; the server description is shown on both outcomes, and only
		// success can close the screen or open the dialog.
		if (response.getQuery().getStatus() == 0) {
			ErrorHandler.showError(this, response.getQuery().getDesc());
			// With operationType 2 the screen stays open, and the share dialog appears only if the
			// update was a cancel; any other operationType finishes the activity.
			if (operationType == 2) {
				if (cancelRequested) {
					showCancelDialog();
				}
			} else {
				finish();
			}
		} else {
			ErrorHandler.showError(this, response.getQuery().getDesc());
		}
	}

	private void showCancelDialog() {

		// The dialog is given the share controller created in onCreate, whose activity results
		// arrive through onActivityResult.
		final ShareDialog cancelDialog = new ShareDialog(this, userProfileManager);
		cancelDialog.setOnCancelListener(new ApplyCancelListener2(this));
		cancelDialog.show();

	}

	public static void forwardConfirmDialog(ApplyDetailsActivity activity, boolean hasSalesman) {
		activity.showConfirmDialog(hasSalesman);
	}

	private void showConfirmDialog(boolean hasSalesman) {
		final ConfirmDialog acceptDialog = new ConfirmDialog(this);
		// The same flag controls both the dialog's hint and what its confirm listener is told.
		acceptDialog.setHintVisible(hasSalesman);
		acceptDialog.setConfirmListener(new ApplyClickListener2(this, hasSalesman));
		acceptDialog.show();
	}

	public static void forwardDetailsResult(ApplyDetailsActivity activity, String json) throws Exception {
		activity.handleDetailsResponse(json);
	}

	private void handleDetailsResponse(String response) throws Exception {
		ApplyDetailsResponse applyDetailsResponse = JsonUtil.fromJson(response, ApplyDetailsResponse.class);
		ApplyResponseQuery applyResponseQuery = applyDetailsResponse.getQuery();
		// Status 0 means the application was found; any other status hides the content and shows
		// the server's description.
		if (applyResponseQuery.getStatus() == 0) {
			Apply apply = applyResponseQuery.getApply();
			// The bank name comes from the local QuickaDatabase, looked up by the application's bank
			// id.
			Bank bank = bankService.queryBankById(apply.getBankId());
			titleText.setText("申请办理" + bank.getName() + "信用卡");
			// Type 1 shows the salesman attached to the application, with status-specific action
			// views; the else branch shows the applicant with status text only.
			if (applyType == 1) {

				actionContainer.setVisibility(View.VISIBLE);

				Salesman salesman = apply.getSalesman();
				// Without a salesman the detail row is hidden and no status text is set.
				if (salesman != null) {
					salesmanMobile = salesman.getMobile();

					// Status codes 1 to 5 each get a case; any other value leaves the views as
					// they were.
					switch (apply.getStatus()) {
					case 1: {// 等待接单
						actionLayout.setVisibility(View.GONE);
						statusText.setText("未接单");
						// Status 1 adds a retry panel whose click listener holds this activity.
						final View view = LayoutInflater.from(this).inflate(R.layout.common_apply_false_item, null);
						actionContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						RelativeLayout timeout = (RelativeLayout) view.findViewById(R.id.send_try_again);
						timeout.setOnClickListener(new ApplyDetailsFalseListener(this));
						break;
					}
					case 2: {// 客户经理接单了
						actionLayout.setVisibility(View.VISIBLE);
						statusText.setText("已接单");
						// Status 2 adds a panel with finish and cancel rows, each wired to its own
						// listener holding this activity.
						final View view = LayoutInflater.from(this).inflate(R.layout.apply_details_type_two, null);
						actionContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						RelativeLayout timeout = (RelativeLayout) view.findViewById(R.id.layout_finish);
						timeout.setOnClickListener(new ApplyDetailsTrueListener(this));
						RelativeLayout cancle = (RelativeLayout) view.findViewById(R.id.layout_cancel);
						cancle.setOnClickListener(new ApplyDetailsTypeTwoListener(this));
						salesmanNameText.setText(salesman.getRealName());
						// Sex code 1 picks the male honorific, and any other value the female one.
						if (salesman.getSex() == 1) {
							salesmanGenderText.setText("先生");
						} else {
							salesmanGenderText.setText("女士");
						}
						bankNameText.setText(bank.getName());
						if (!salesman.getIdNumber().equals("")) {
							// Masking keeps the first and last 4 characters around a fixed 15
							// asterisks, so an 18-character id 123456789012345678 shows as
							// 1234***************5678; an id shorter than 4 characters would make
							// substring throw.
							idNumberText.setText(salesman.getIdNumber().substring(0, 4) + "***************"
									+ salesman.getIdNumber().substring(salesman.getIdNumber().length() - 4));
						}

						// An empty image path falls back to the bundled default avatar; otherwise
						// the path is appended to the upload base address and loaded by
						// ImageLoader.
						if (salesman.getImagePath().equals("")) {
							salesmanAvatar.setImageResource(R.drawable.avtar_default);
						} else {
							ImageLoader.getInstance().displayImage("http://www.cardapp.example/uploadfiles/" + salesman.getImagePath(), salesmanAvatar);
						}
						break;
					}
					case 3: {// 超时
						actionLayout.setVisibility(View.VISIBLE);
						// Finished states clear any action panel so no actions remain on screen.
						actionContainer.removeAllViews();
						actionContainer.setVisibility(View.GONE);
						statusText.setText("已超时");
						salesmanNameText.setText(salesman.getRealName());
						if (salesman.getSex() == 1) {
							salesmanGenderText.setText("先生");
						} else {
							salesmanGenderText.setText("女士");
						}
						bankNameText.setText(bank.getName());
						if (!salesman.getIdNumber().equals("")) {
							idNumberText.setText(salesman.getIdNumber().substring(0, 4) + "***************"
									+ salesman.getIdNumber().substring(salesman.getIdNumber().length() - 4));
						}

						if (salesman.getImagePath().equals("")) {
							salesmanAvatar.setImageResource(R.drawable.avtar_default);
						} else {
							ImageLoader.getInstance().displayImage("http://www.cardapp.example/uploadfiles/" + salesman.getImagePath(), salesmanAvatar);
						}
						break;
					}
					case 4: {// 完成
						actionLayout.setVisibility(View.VISIBLE);
						actionContainer.removeAllViews();
						actionContainer.setVisibility(View.GONE);
						statusText.setText("已完成");
						salesmanNameText.setText(salesman.getRealName());
						if (salesman.getSex() == 1) {
							salesmanGenderText.setText("先生");
						} else {
							salesmanGenderText.setText("女士");
						}
						bankNameText.setText(bank.getName());
						if (!salesman.getIdNumber().equals("")) {
							idNumberText.setText(salesman.getIdNumber().substring(0, 4) + "***************"
									+ salesman.getIdNumber().substring(salesman.getIdNumber().length() - 4));
						}

						if (salesman.getImagePath().equals("")) {
							salesmanAvatar.setImageResource(R.drawable.avtar_default);
						} else {
							ImageLoader.getInstance().displayImage("http://www.cardapp.example/uploadfiles/" + salesman.getImagePath(), salesmanAvatar);
						}
						break;
					}
					case 5: {// 取消
						actionContainer.removeAllViews();
						actionContainer.setVisibility(View.GONE);
						statusText.setText("已取消");
						// A cancelled application shows the salesman row only when a name, a
						// non-zero sex code and an id number are all present; otherwise the row is
						// hidden.
						if (salesman.getRealName() != null && salesman.getSex() != 0 && salesman.getIdNumber() != null) {
							actionLayout.setVisibility(View.VISIBLE);
							salesmanNameText.setText(salesman.getRealName());
							if (salesman.getSex() == 1) {
								salesmanGenderText.setText("先生");
							} else {
								salesmanGenderText.setText("女士");
							}
							bankNameText.setText(bank.getName());
							if (!salesman.getIdNumber().equals("")) {
								idNumberText.setText(salesman.getIdNumber().substring(0, 4) + "***************"
										+ salesman.getIdNumber().substring(salesman.getIdNumber().length() - 4));
							}

							if (salesman.getImagePath().equals("")) {
								salesmanAvatar.setImageResource(R.drawable.avtar_default);
							} else {
								ImageLoader.getInstance().displayImage("http://www.cardapp.example/uploadfiles/" + salesman.getImagePath(), salesmanAvatar);
							}
						} else {
							actionLayout.setVisibility(View.GONE);
						}
						break;
					}
					}

				} else {
					actionLayout.setVisibility(View.GONE);
				}

			} else {
				actionLayout.setVisibility(View.VISIBLE);
				actionContainer.removeAllViews();
				actionContainer.setVisibility(View.GONE);
				// 客户
				if (apply.getStatus() == 1) {
					statusText.setText("未接单");
				} else if (apply.getStatus() == 2) {
					statusText.setText("已接单");
				} else if (apply.getStatus() == 3) {
					statusText.setText("已超时");
				} else if (apply.getStatus() == 4) {
					statusText.setText("已完成");
				} else {
					statusText.setText("已取消");
				}

				User user = apply.getUser();
				if (user != null) {
					// In this branch the call and SMS buttons reach the applicant, and the field
					// used for the id number shows the applicant's mobile.
					salesmanMobile = user.getMobile();
					salesmanNameText.setText(user.getRealName());
					if (user.getImagePath().equals("")) {
						salesmanAvatar.setImageResource(R.drawable.avtar_default);
					} else {
						ImageLoader.getInstance().displayImage("http://www.cardapp.example/uploadfiles/" + user.getImagePath(), salesmanAvatar);

					}

					if (user.getSex() == 1) {
						salesmanGenderText.setText("先生");
					} else {
						salesmanGenderText.setText("女士");
					}
					bankNameText.setText(bank.getName());
					idNumberText.setText(user.getMobile());
				} else {
					// Without a user object the detail row is hidden, though the status text has
					// already been set.
					actionLayout.setVisibility(View.GONE);
				}

			}

		} else {
			contentLayout.setVisibility(View.GONE);
			ErrorHandler.showError(this, applyDetailsResponse.getQuery().getDesc());
		}
	}
}
