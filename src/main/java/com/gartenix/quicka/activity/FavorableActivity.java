/*
 * Shows one goods item fetched from the server and lets the user buy or exchange it, collecting
 * buyer details or insured-person details along the way. onCreate reads the launch extras, builds
 * the views and sends a details request. Every request goes through apiClient.send with the same
 * callback object. A successful order is followed by a user-details reload, which can then offer a
 * free insurance dialog. goodsId, insuranceMode, insuranceRenewal, awaitingInsurance and the
 * shared AppConfig.currentUser decide which fields, texts and request values each step uses.
 * Public static bridges at the bottom let the separately built listener and callback classes reach
 * private steps.
 */
package com.gartenix.quicka.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Goods;
import com.gartenix.business.model.Image;
import com.gartenix.business.packet.GoodsDetailsRequest;
import com.gartenix.business.packet.GoodsDetailsResponse;
import com.gartenix.business.packet.OrderSubmitRequest;
import com.gartenix.business.packet.OrderSubmitResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.query.GoodsResponseQuery;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.business.query.hss.OrderSubmitRequestQuery;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.ShareActivity;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;

import unnamed.FavorableBuyDialogListener;
import unnamed.FavorableDismissListener;
import unnamed.FavorablePayDialogListener;
import unnamed.FavorableCancelListener;
import unnamed.FavorableCallback;
import unnamed.FavorableSubmitClickListener;
import unnamed.FavorableAgreementClickListener;
import unnamed.FavorableConfirmClickListener;
import unnamed.FavorableCloseClickListener;
import unnamed.ImagePagerAdapter;
import unnamed.AppConfig;
import unnamed.BaseDialog;
import unnamed.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ErrorHandler;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;

/**
 * Listens for ViewPager page changes to move the indicator dots, and handles clicks on the buy
 * area and the description toggle.
 */
public class FavorableActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	FrameLayout imageContainer;
	ViewPager imagePager;
	LinearLayout dotsLayout;

	TextView descText;
	RelativeLayout buyButton;
	ImageView goodsImage;
	TextView goodsName;	
	TextView validityText;
	TextView priceText;
	RelativeLayout insuranceLayout;
	
	EditText countInput;	
	TextView unitLabel;
	private ImageView toggleButton;
	private LinearLayout toggleLayout;
	
	public ProgressBar progressBar;
	public LinearLayout contentLayout;
	
	public InfoDialog infoDialog;
	FreeInsuranceDialog freeDialog;
	
	/**
	 * Comes from the "id" extra. Zero means loadGoods sends nothing. The values 27, 28 and 29
	 * switch buttons, the title icon, texts and the order path throughout this class.
	 */
	public long goodsId;
	/**
	 * Defaults to -1 when the extra is absent and is sent unchanged with submitBuy.
	 */
	private long salesmanId;
	/**
	 * Prefills the phone field in InfoDialog and is the only contact value sent by
	 * submitQuickOrder.
	 */
	private String mobile;
	
	/**
	 * Holds one indicator per image. It is created only in showImages, and page callbacks only
	 * start once that method has set the adapter.
	 */
	private ImageView[] dots;

	/**
	 * Starts true, so the first toggle tap hides the description.
	 */
	private boolean descVisible = true;
	/**
	 * Comes from the "isByCardInsurance" extra and is forced to true in onUserDetails for goods
	 * 27. It switches the quota check, the dialog fields and the local insurance count update.
	 */
	private boolean insuranceMode = false;
	
	private ImageLoader mApp;
	
	/**
	 * Set in onGoodsDetails from money or from the goods value cast to int.
	 */
	public int price;
	/**
	 * When positive, it replaces the displayed price for goods 27 and is attached to submitBuy
	 * requests. Zero leaves both untouched.
	 */
	public int money = 0;
	/**
	 * Selects buyType 1 instead of 0 in submitBuy, and stops onActivityResult from sending the
	 * direct order for goods 28.
	 */
	private boolean salesmanBy = false;

	/**
	 * Public and static, so it is shared by every instance and writable from other classes.
	 * onResume reacts to -1 and 0 and puts it back to 1020 in both cases.
	 */
	public static int shareState = 1020;
	/**
	 * A single callback for every request. Each send passes a different int tag with it: 9 for
	 * goods details, 11 for order submission, 14 for user details.
	 */
	RequestCallback2 callback = new FavorableCallback(this, this);
	/**
	 * Set in submitBuy and checked after the following user reload, so the free insurance dialog
	 * appears only after a purchase made here.
	 */
	private boolean awaitingInsurance = false;
	
	/**
	 * Set through setInsuranceRenewal and cleared when InfoDialog is cancelled. It switches the
	 * dialog to insurance fields and changes the submitted id and buyType.
	 */
	private boolean insuranceRenewal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		View view = inflateContent(R.layout.activity_favorable);
		mApp = MApplication.getImageLoader();
		
		// Extras are read before initViews and loadGoods because both branch on goodsId. A missing
		// id gives 0.
		goodsId = (int) getIntent().getLongExtra("id", 0);
		salesmanId = (int)getIntent().getLongExtra("salesmanId", -1);
		money = getIntent().getIntExtra("money", 0);
		insuranceMode = getIntent().getBooleanExtra("isByCardInsurance", false);
		
		mobile = getIntent().getStringExtra("mobile");		
		
		//是否是业务员代购
		salesmanBy = getIntent().getBooleanExtra("isSalesmanBy", false);

		// Must run before loadGoods, which uses progressBar and contentLayout found here.
		initViews(view);

		loadGoods();
	}

	private void loadGoods() {
		// Content stays hidden behind the spinner until a response arrives. With goodsId 0 no
		// request is sent, so the spinner stays.
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		if(goodsId != 0){
			GoodsDetailsRequest request = new GoodsDetailsRequest();
			RequestQuery query = new RequestQuery();
			query.setId(goodsId);
			request.setQuery(query);
			try {
				String json = JsonUtil.toJson(request);
				apiClient.send(json, callback, 9);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews(View view) {

		// Hides the btn_buy view for these three goods. This is a different view from buy_button,
		// which handles the purchase click.
		if(goodsId == 27||goodsId == 28 ||goodsId == 29){
			view.findViewById(R.id.btn_buy).setVisibility(View.INVISIBLE);
		}
		unitLabel = (TextView) view.findViewById(R.id.label_unit);
		contentLayout = (LinearLayout)findViewById(R.id.ll_content);
		progressBar = (ProgressBar)view.findViewById(R.id.pb_load);
		
		imageContainer = (FrameLayout) view.findViewById(R.id.ly_image);
		imagePager = (ViewPager) view.findViewById(R.id.viewpager);
		dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dots);
		descText = (TextView) view.findViewById(R.id.desc);
		priceText = (TextView) view.findViewById(R.id.price);
		validityText = (TextView) view.findViewById(R.id.validity);
		goodsName = (TextView) view.findViewById(R.id.goods_name);
		goodsImage = (ImageView) view.findViewById(R.id.goods_img);
		
		buyButton = (RelativeLayout) view.findViewById(R.id.buy_button);
		buyButton.setOnClickListener(this);

		toggleButton = (ImageView) findViewById(R.id.img_toggle);
		toggleButton.setOnClickListener(this);
		
		toggleLayout = (LinearLayout) findViewById(R.id.ll_toggle);
				
		countInput = (EditText)view.findViewById(R.id.edt_count);
		insuranceLayout = (RelativeLayout)view.findViewById(R.id.ly_insurance);
		// Fixed once at creation from the launch extra. Later changes to insuranceMode do not
		// touch this layout.
		if(insuranceMode){
			insuranceLayout.setVisibility(View.VISIBLE);
		}else{
			insuranceLayout.setVisibility(View.GONE);
		}

		if(goodsId == 29 || goodsId == 27 || goodsId == 28){
			getTitleBar().iconView.setImageResource(R.drawable.ic_question);
			getTitleBar().iconView.setVisibility(View.VISIBLE);
		}			
		
		// The toggle is shown only for the same two goods that onClick accepts for
		// R.id.img_toggle.
		if(goodsId == 27 || goodsId == 28){
			toggleButton.setVisibility(View.VISIBLE);
			toggleLayout.setVisibility(View.VISIBLE);
		}
		hideBottomTip();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// -1 shows a toast and, in insurance mode, offers the free insurance dialog if the current
		// user's getSendInsurance() is 0. The dialog is created once and reused. Both -1 and 0
		// return shareState to 1020.
		if(shareState == -1){
			Toast.makeText(this, "分享执行", Toast.LENGTH_LONG).show();
			shareState = 1020;
			if(insuranceMode){
				if(AppConfig.currentUser != null && AppConfig.currentUser.getSendInsurance() == 0){
					getTitleBar().iconView.setVisibility(View.GONE);
					if(freeDialog == null){
						freeDialog = new FreeInsuranceDialog(this);
					}
					freeDialog.show();
				}
			}
		}else if(shareState == 0){
			shareState = 1020;
		}
	}	
	
	@Override
	public void onAddClick() {
		//分享
		Intent intent = new Intent(this, ShareActivity.class);
		// Goods 29 sends type 0, goods 27 and 28 send type 1, and any other goods starts
		// ShareActivity without a type extra.
		if(goodsId == 29){
			intent.putExtra("type", 0);
		}else if(goodsId == 28 || goodsId == 27){
			intent.putExtra("type", 1);
		}
		startActivity(intent);
	}

	private void hideBottomTip() {
		getTitleBar().bottomTip.setVisibility(View.GONE);
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK continues. Goods 28 bought for oneself orders at once with the stored
		// mobile and shows no form. Every other case opens InfoDialog, created once and reused.
		if(resultCode == Activity.RESULT_OK){
			if(goodsId == 28 && !salesmanBy ){
				submitQuickOrder();
			}else{
				if(infoDialog == null){
					infoDialog = new InfoDialog(this);
				}
				infoDialog.show();
			}		
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buy_button:
			// In insurance mode the quota check shows its own toast and, on failure, stops before
			// the confirmation dialog appears.
			if(insuranceMode){
				if(!checkInsuranceQuota()){
					return;
				}
			}
			// 下单
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			if(goodsId == 27 || goodsId == 28 || goodsId == 29){
				builder.setMessage("确定购买？");
			}else{
				builder.setMessage("是否确定兑换？");
			}
			builder.setPositiveButton("是", new FavorableBuyDialogListener(this));
			builder.setNegativeButton("否", new FavorableDismissListener(this));
			AlertDialog dialog = builder.create();
			// The dialog must be dismissed with one of its two buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		case R.id.img_toggle:
			if(goodsId == 27 || goodsId == 28){
				// Flips the description between hidden and shown and swaps the arrow icon to
				// match.
				if(descVisible){
					descText.setVisibility(View.GONE);
					descVisible = false;
					toggleButton.setBackgroundResource(R.drawable.ic_down);
				}else{
					descText.setVisibility(View.VISIBLE);
					descVisible = true;
					toggleButton.setBackgroundResource(R.drawable.ic_up);
				}
			}
			
		default:
			break;
		}
	}
	
	//发起购买保险前检测购买资格
	public boolean checkInsuranceQuota() {
		// With no current user the check passes. Insurance status 1 always blocks, and the message
		// depends on whether a count is already recorded. Otherwise the entered quantity is
		// validated against the user's maximum.
		if (AppConfig.currentUser != null) {
			if(AppConfig.currentUser.getInsuranceStatus() == 1){
				if(AppConfig.currentUser.getInsuranceCount() > 0){
					ToastUtil.showToast(this, "您已购买了" + AppConfig.currentUser.getInsuranceCount() + "份保险，不能继续购买");
				}else{
					ToastUtil.showLongToast(this, "不好意思，您的账号被禁止购买本保险，详情请联系客服人员");
				}				
				return false;
			}else{
				// The empty check comes before Integer.valueOf, so a blank field gets a prompt
				// instead of a parse.
				if(countInput.getText().toString().length() == 0){
					ToastUtil.showToast(this, "请输入保险购买份额");
					return false;
				}
				
				// With purchases on record, the limit is the remainder. For example, a max of 5
				// with 2 bought rejects 4 and accepts 3.
				if(AppConfig.currentUser.getInsuranceCount() > 0){
					if(Integer.valueOf(countInput.getText().toString()) == 0){
						ToastUtil.showToast(this, "请输入保险购买份额");
						return false;
					}else if(Integer.valueOf(countInput.getText().toString()) > AppConfig.currentUser.getMaxBuyInsuranceCount() - AppConfig.currentUser.getInsuranceCount()){
						ToastUtil.showToast(this, "您已购买了" + AppConfig.currentUser.getInsuranceCount() + "份保险，现在最多可购买" + (AppConfig.currentUser.getMaxBuyInsuranceCount() - AppConfig.currentUser.getInsuranceCount()) + "分");
						return false;
					}			
				}else{
					// With none bought yet, the quantity must lie from 1 to the max. For example,
					// a max of 5 rejects 0 and 6.
					if(Integer.valueOf(countInput.getText().toString()) == 0 || Integer.valueOf(countInput.getText().toString()) > AppConfig.currentUser.getMaxBuyInsuranceCount()){
						ToastUtil.showToast(this, "保险购买份额必须在1-" + AppConfig.currentUser.getMaxBuyInsuranceCount() +"之间");
						return false;
					}
				}
			}
		}
		return true;
		
	}
	
	/**
	 * Asks whether to recharge crystals. It is reached only through the static bridge of the same
	 * name.
	 */
	private void showRechargeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("水晶不足，是否充值水晶");
		builder.setPositiveButton("确定", new FavorablePayDialogListener(this));
		builder.setNegativeButton("取消", new FavorableCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Sends only the action, the stored mobile and the goods id with tag 11, with no name or
	 * address.
	 */
	private void submitQuickOrder(){
		OrderSubmitRequest request = new OrderSubmitRequest();
		OrderSubmitRequestQuery query = request.getQuery();
		query.setAction(QueryAction.of(1));
		query.setMobile(mobile);
		query.setId(goodsId);		
		try {
			String json = JsonUtil.toJson(request);
			apiClient.send(json, callback, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void submitBuy(String name, String phone, String address){
		// Set before sending so that the chain of successful order, loadUser and onUserDetails can
		// show the free insurance dialog.
		awaitingInsurance = true;
		OrderSubmitRequest request = new OrderSubmitRequest();
		OrderSubmitRequestQuery query = request.getQuery();
		query.setAction(QueryAction.of(1));
		query.setId(goodsId);
		if(salesmanBy){
			query.setBuyType(1);
		}else{			
			query.setBuyType(0);
		}
		query.setReal_name(name);
		query.setMobile(phone);
		query.setAddress(address);
		query.setSalesmanid(salesmanId);
		// Money is attached only when positive, so the default 0 is never sent.
		if(money > 0){
			query.setMoney(money);
		}		
		try {
			String json = JsonUtil.toJson(request);
			apiClient.send(json, callback, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void submitInsuranceOrder(String name, String phone, String idCard, String email){
		OrderSubmitRequest request = new OrderSubmitRequest();
		OrderSubmitRequestQuery query = request.getQuery();
		query.setAction(QueryAction.of(1));
		// Renewal replaces the goods id with 30. buyType 2 needs both renewal and insuranceMode,
		// and renewal alone sends 0.
		if(insuranceRenewal){
			query.setId(30);
		}else{
			query.setId(goodsId);
		}		
		if(insuranceMode && insuranceRenewal){
			query.setBuyType(2);
		}else{
			query.setBuyType(0);
		}
		query.setReal_name(name);
		query.setMobile(phone);
		query.setId_card(idCard);
		query.setEmail(email);
		// Parsed again from the quantity field. checkInsuranceQuota validated that field only when
		// insuranceMode was set at click time.
		query.setBuy_count(Integer.valueOf(countInput.getText().toString()));
		try {
			String json = JsonUtil.toJson(request);
			apiClient.send(json, callback, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onUserDetails(String json) throws Exception {
		UserDetailsResponse response = JsonUtil.fromJson(json, UserDetailsResponse.class);
		UserResponseQuery query = response.getQuery();
		// Status 0 is success. MApplication.getStatus() 1 replaces the stored user, 2 replaces the
		// stored salesman, and any other value stores nothing.
		if (query.getStatus() == 0) {
			if(MApplication.getStatus() == 1){
				AppConfig.currentUser = query.getUser();
				// Goods 27 switches insurance mode on here, so later validation and count updates
				// treat it as insurance.
				if(goodsId == 27){
					insuranceMode = true;
				}
				if(insuranceMode && awaitingInsurance){
					//在这里显示免费保险对话框
					if(freeDialog == null){
						freeDialog = new FreeInsuranceDialog(this);
					}
					freeDialog.show();
				}
				// Cleared only in the status-1 branch, after the check above, so the free dialog
				// shows at most once per submitBuy.
				awaitingInsurance = false;
			}else if(MApplication.getStatus() == 2){
				AppConfig.currentSalesman = query.getSalesman();
			}	
		}else{
			// Any nonzero status shows the server's description.
			ErrorHandler.showError(this, response.getQuery().getDesc());
		}
	}
	
	private void onOrderSubmitted(String json) throws Exception{
		OrderSubmitResponse response = JsonUtil.fromJson(json, OrderSubmitResponse.class);
		if (response.getQuery().getStatus() == 0) {
			if(insuranceMode){
				// The count is advanced locally by the entered quantity before the user reload
				// arrives. For example, 3 bought plus 2 entered with a max of 5 gives 5, sets
				// status 1, and makes checkInsuranceQuota block the next attempt.
				AppConfig.currentUser.setInsuranceCount(AppConfig.currentUser.getInsuranceCount()+Integer.valueOf(countInput.getText().toString()).intValue());
				if(AppConfig.currentUser.getInsuranceCount()>=AppConfig.currentUser.getMaxBuyInsuranceCount()){
					AppConfig.currentUser.setInsuranceStatus(1);
				}
			}
			Toast toast = null;
			// The same three goods use purchase wording, and the rest use exchange wording,
			// matching the confirmation dialog.
			if(goodsId == 27 || goodsId == 28 || goodsId == 29){
				toast = Toast.makeText(this, "购买成功", Toast.LENGTH_LONG);
			}else{
				toast = Toast.makeText(this, "兑换成功", Toast.LENGTH_LONG);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();			
			// Reloads the user so AppConfig matches the server, which also drives the free
			// insurance offer.
			loadUser();
		}else{
			ErrorHandler.showError(this, response.getQuery().getDesc());
		}		 
 	}
	
	private void loadUser(){
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String json = JsonUtil.toJson(request);
			// An empty user-details request sent with tag 14.
			apiClient.send(json, callback, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onGoodsDetails(String json, int action) throws Exception {

		Goods goods;
		GoodsDetailsResponse response = JsonUtil.fromJson(json, GoodsDetailsResponse.class);
		GoodsResponseQuery query = response.getQuery();
		if (query.getStatus() == 0) {
			goods = query.getGoods();
			ArrayList<Image> images = goods.getImages();
			// A non-empty image list fills the pager. An empty one shows the bundled banner
			// instead.
			if(images.size() != 0){
				imageContainer.setVisibility(View.VISIBLE);
				goodsImage.setVisibility(View.GONE);
				showImages(images);
			}else{
				imageContainer.setVisibility(View.GONE);
				goodsImage.setVisibility(View.VISIBLE);
				goodsImage.setImageResource(R.drawable.goods_banner);
			}
			goodsName.setText(goods.getName());
			this.setTitle(goods.getName());
			validityText.setVisibility(View.VISIBLE);
			// Goods 27 shows a red note, goods 28 hides the line, and every other goods shows its
			// start and end dates in gray.
			if(goodsId == 27){
				validityText.setText("购买成功即送一份《个人资金损失险》");
				validityText.setTextColor(Color.RED);
			}else if(goodsId == 28){
				validityText.setVisibility(View.GONE);
			}else{
				validityText.setText("有效期："+ goods.getStartDate() +"至"+ goods.getEndDate());
				validityText.setTextColor(Color.GRAY);
			}
			
			// Goods 27 with a positive money shows and stores money. Otherwise the text shows the
			// goods value as returned, and price keeps it cast to int.
			if(goodsId == 27 && money > 0){
				priceText.setText(String.valueOf(money));
				price = money;
			}else{
				priceText.setText(String.valueOf(goods.getValue()));
				price = (int) goods.getValue();
			}
			
			// Runs after the price text is set, so the ¥ prefix wraps either branch above. Other
			// goods show the crystal unit instead.
			if(goodsId == 27 || goodsId == 28 || goodsId == 29){
				TextView btn = (TextView)findViewById(R.id.label_buy_button);
				btn.setText("立即购买");
				priceText.setText("¥" + priceText.getText().toString());
				unitLabel.setText("");
			}else{
				unitLabel.setText("水晶");
			}
			
			descText.setText(goods.getContent());
		}else{
			ErrorHandler.showError(this, response.getQuery().getDesc());
		}		
	}
	
	private void showImages(ArrayList<Image> images) {
		// Builds one 10x10 pixel dot per image, with the first marked as current, and appends each
		// to dotsLayout.
		dots = new ImageView[images.size()];
		for(int i = 0; i < dots.length; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(10, 0, 10, 0);
			dot.setLayoutParams(params);
			dots[i] = dot;
			if(i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_yellow);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_white_border);
			}
			dotsLayout.addView(dot);
		}

		imagePager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), images));
		// The listener is attached before setCurrentItem(0), which keeps the dots in step with the
		// pager.
		imagePager.setOnPageChangeListener(this);
		imagePager.setCurrentItem(0);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		updateDots(position);
	}
	
	private void updateDots(int position) {
		// Marks only the dot at position as current and resets all the others.
		for(int i = 0; i < dots.length; i++) {
			if(i == position) {
				dots[i].setBackgroundResource(R.drawable.dot_yellow);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_white_border);
			}
		}
	}
	
	/**
	 * A form dialog for either shipping details (name, phone, address) or insured-person details
	 * (name, phone, ID card, email and agreement). show picks the field set each time it opens.
	 * The submit and agreement listeners read the inputs through the static accessors below.
	 */
	public class InfoDialog extends BaseDialog {

		private EditText phoneInput;
		private EditText nameInput;
		private EditText addressInput;
		private EditText idCardInput;
		private EditText emailInput;
		private TextView titleText;
		private RelativeLayout addressLayout;
		private View addressDivider;
		private RelativeLayout idCardLayout;
		private View idCardDivider;
		private RelativeLayout emailLayout;
		private View emailDivider;
		private RelativeLayout extraLayout;
		
		private CheckBox agreeCheck;
		private View agreeLayout;
		private Button submitButton;
		
		Context context;
		/**
		 * Exposes the enclosing activity to classes holding only the dialog.
		 */
		public final FavorableActivity outer = FavorableActivity.this;
		
		// 供外部的点击监听类读取输入
		public static boolean validateInput(InfoDialog dialog) {
			return dialog.validateInput();
		}

		public static EditText getNameInput(InfoDialog dialog) {
			return dialog.nameInput;
		}

		public static EditText getPhoneInput(InfoDialog dialog) {
			return dialog.phoneInput;
		}

		public static EditText getIdCardInput(InfoDialog dialog) {
			return dialog.idCardInput;
		}

		public static EditText getEmailInput(InfoDialog dialog) {
			return dialog.emailInput;
		}

		public static EditText getAddressInput(InfoDialog dialog) {
			return dialog.addressInput;
		}
		
		/**
		 * Inflates the layout once and caches every field, so reused instances keep what the user
		 * typed.
		 */
		public InfoDialog(Context context) {
			super(context);
			this.context = context;
			inflateLayout(R.layout.dialog_input_info);
			titleText = (TextView)contentView.findViewById(R.id.label_title);
			phoneInput = (EditText)contentView.findViewById(R.id.edt_phone);
			nameInput = (EditText)contentView.findViewById(R.id.edt_name);
			addressInput = (EditText)contentView.findViewById(R.id.edt_address);
			idCardInput = (EditText)contentView.findViewById(R.id.edt_ID_card);
			emailInput = (EditText)contentView.findViewById(R.id.edt_email);
			addressLayout = (RelativeLayout)contentView.findViewById(R.id.ly_address);
			idCardLayout = (RelativeLayout)contentView.findViewById(R.id.ly_ID_card);
			emailLayout = (RelativeLayout)contentView.findViewById(R.id.ly_email);
			extraLayout = (RelativeLayout)contentView.findViewById(R.id.ly_extra);
			addressDivider = contentView.findViewById(R.id.divider_address);
			idCardDivider = contentView.findViewById(R.id.divider_ID_card);
			emailDivider = contentView.findViewById(R.id.divider_email);
			agreeCheck = (CheckBox)contentView.findViewById(R.id.ck_agree);
			agreeLayout = contentView.findViewById(R.id.ly_agree);
			submitButton = (Button)contentView.findViewById(R.id.btn_commit);
			submitButton.setOnClickListener(new FavorableSubmitClickListener(this, FavorableActivity.this));
			
			agreeLayout.setOnClickListener(new FavorableAgreementClickListener(this, FavorableActivity.this));
		}	

		private boolean validateInput() {
			// Rules are checked in order and the first failure toasts and stops. The name must be
			// non-empty and the phone at least 11 characters. In insurance or renewal mode, the ID
			// must be at least 16 characters, the email non-empty and the agreement ticked.
			// Otherwise the address must be non-empty.
			if(nameInput.getText().length() == 0){
				ToastUtil.showToast(context, "请输入姓名");
				return false;
			}
			if(phoneInput.length()< 11){
				ToastUtil.showToast(context, "请输入正确的手机号码");
				return false;
			}
			if(insuranceMode || insuranceRenewal){
				if(idCardInput.getText().length() < 16){
					ToastUtil.showToast(context, "请输入正确的身份证号");
					return false;
				}
				if(emailInput.getText().length() == 0){
					ToastUtil.showToast(context, "请输入邮箱");
					return false;
				}
				if(!agreeCheck.isChecked()){
					ToastUtil.showToast(context, "请先阅读《保险协议》");
					return false;
				}
				
			}else{
				if(addressInput.getText().length() == 0){
					ToastUtil.showToast(context, "请输入收货地址");
					return false;
				}
			}		
			return true;
		}
		
		@Override
		public void cancel() {
			// Clearing renewal here makes the next show fall back to the mode taken from
			// insuranceMode alone.
			super.cancel();
			insuranceRenewal = false;
		}

		@Override
		public void show() {
			// The field set is recomputed on every show because insuranceMode and insuranceRenewal
			// can change between openings.
			if(insuranceMode || insuranceRenewal){
				titleText.setText("填写保险人信息");
				addressLayout.setVisibility(View.GONE);
				idCardLayout.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
				addressDivider.setVisibility(View.GONE);
				idCardDivider.setVisibility(View.VISIBLE);
				emailDivider.setVisibility(View.VISIBLE);
				extraLayout.setVisibility(View.VISIBLE);
			}else{
				titleText.setText("填写收货信息");
				addressLayout.setVisibility(View.VISIBLE);
				idCardLayout.setVisibility(View.GONE);
				emailLayout.setVisibility(View.GONE);
				addressDivider.setVisibility(View.VISIBLE);
				idCardDivider.setVisibility(View.GONE);
				emailDivider.setVisibility(View.GONE);
				extraLayout.setVisibility(View.GONE);
			}	
			// A known mobile overwrites the phone field each time the dialog opens.
			if(mobile!=null){
				phoneInput.setText(mobile);
			}
			super.show();
		}		
	}
	
    /**
     * Offers a free insurance policy with claim and cancel buttons. It is created once by onResume
     * or onUserDetails and reused.
     */
    public class FreeInsuranceDialog extends BaseDialog {
        public final FavorableActivity outer = FavorableActivity.this;

        protected FreeInsuranceDialog(Context context) {
            super(context);
            inflateLayout(R.layout.dialog_pay_confirm);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs when the dialog is first shown. Outside touches do not dismiss it, so one of
            // the two buttons must be used.
            setCanceledOnTouchOutside(false);

            TextView messageText = (TextView) contentView.findViewById(R.id.label_message);
            Button confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
            Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            confirmButton.setTextColor(FavorableActivity.this.getResources().getColor(R.color.red_normal));
            cancelButton.setTextColor(FavorableActivity.this.getResources().getColor(R.color.blue_normal));
            messageText.setText("您获得一份免费保险，是否领取？");
            confirmButton.setText("领取");
            cancelButton.setText("取消");
            confirmButton.setOnClickListener(new FavorableConfirmClickListener(this));

            cancelButton.setOnClickListener(new FavorableCloseClickListener(this));
        }
    }	

	// 供外部的监听与回调类调用
	public static void showRechargeDialog(FavorableActivity activity) {
		// Bridges from here down pass outside calls to private members and fields of the given
		// activity.
		activity.showRechargeDialog();
	}

	public static void onOrderSubmitted(FavorableActivity activity, String json) throws Exception {
		activity.onOrderSubmitted(json);
	}

	public static void onGoodsDetails(FavorableActivity activity, String json, int action) throws Exception {
		activity.onGoodsDetails(json, action);
	}

	public static void submitBuy(FavorableActivity activity, String name, String phone, String address) {
		activity.submitBuy(name, phone, address);
	}

	public static void submitInsuranceOrder(FavorableActivity activity, String name, String phone, String idCard, String email) {
		activity.submitInsuranceOrder(name, phone, idCard, email);
	}

	public static boolean setInsuranceRenewal(FavorableActivity activity, boolean insuranceRenewal) {
		// Returns the value it was given, so a caller can set and test the flag in one expression.
		activity.insuranceRenewal = insuranceRenewal;
		return insuranceRenewal;
	}

	public static void onUserDetails(FavorableActivity activity, String json) throws Exception {
		activity.onUserDetails(json);
	}

	public static boolean isSalesmanBy(FavorableActivity activity) {
		return activity.salesmanBy;
	}

	public static void submitQuickOrder(FavorableActivity activity) {
		activity.submitQuickOrder();
	}

	public static boolean isInsuranceMode(FavorableActivity activity) {
		return activity.insuranceMode;
	}

	public static boolean isInsuranceRenewal(FavorableActivity activity) {
		return activity.insuranceRenewal;
	}

}
