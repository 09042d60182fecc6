/*
 * Collects a salesman's profile on one screen: name, sex, role, city, bank, and photos of an ID
 * card and a work card. Fields are pre-filled from AppConfig.currentSalesman. A photo comes either
 * straight from the camera or from the gallery through a 1:1 crop. It is compressed to PNG bytes
 * and uploaded, and the file id in the reply goes into the slot named by sentUploadTarget.
 * Submitting checks every field before sending an update request. A successful update triggers a
 * details fetch, which replaces the global salesman, opens SalesmanActivity and closes this
 * screen. All three requests share one callback object.
 */
package com.gartenix.quicka.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.packet.UploadFilesRequest;
import com.gartenix.business.packet.UploadFilesResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserUpdateRequest;
import com.gartenix.business.packet.UserUpdateResponse;
import com.gartenix.business.query.UserRequestQuery;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.common.MApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.QueryAction;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.QuickaDatabase;
import unnamed.BaseDialog;
import unnamed.CityDbProvider;
import unnamed.CityInfo;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonUtil;
import unnamed.LoadingHelper;
import unnamed.MessageToaster;
import unnamed.PersonessageCallback;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;
import unnamed.ViewInjector;

/**
 * 业务员完善信息界面
 * 
 */
public class PersonessageAct extends BaseTitleBarActivity implements View.OnClickListener{
	
	View contentView;
	LinearLayout spareLayout,headerLayout;
	RelativeLayout bankRow,cityRow,submitRow,identityRow,roleRow;
	LinearLayout rootLayout,idUploadLayout,workUploadLayout;
	ImageView idImageView,workCardImageView;
	TextView bankView,regionView;
	EditText nameEdit;
	public TextView roleView;	// 角色
	public TextView sexView;	// 性别
	
	ImageLoader imageLoader;
	QuickaDatabase bankManager; // 银行卡列表
	long bankId,regionId;
	long idImageId,workCardImageId;
	
	LoadingHelper progressHelper;
	/**
	 * The same callback is passed with every network call here, each with its own number: 1 for
	 * image uploads, 3 for the profile update and 14 for the details fetch.
	 */
	RequestCallback2 uploadCallback = new PersonessageCallback(this,this);
	/**
	 * This says which slot, ID card or work card, the next uploaded image fills. It is set before
	 * the photo source dialog opens and copied to sentUploadTarget when the upload is sent.
	 */
	private int uploadTarget = ID_UPLOAD_TARGET;
	/** The slot of the upload last sent, read when the upload reply arrives. */
	private int sentUploadTarget = ID_UPLOAD_TARGET;
	/**
	 * Slot values held by uploadTarget and sentUploadTarget; any value other than
	 * WORK_UPLOAD_TARGET is treated as the ID card slot when a reply arrives.
	 */
	private static final int ID_UPLOAD_TARGET = 1;
	private static final int WORK_UPLOAD_TARGET = 2;
	
	/** 相册操作跳转 */
	private static final int REQUEST_PICK_IMAGE = 0x7e0;
	
	/**
	 * Static forwarders to private instance methods, so that code holding only a PersonessageAct
	 * reference can reach them; the dialogs below use openPhotoChoice, launchCamera and
	 * startGalleryPick this way.
	 */
	public static void openPhotoChoice(PersonessageAct instance){
		instance.showUploadTypeDialog();
	}
	public static void handleUserUpdate(PersonessageAct t, String response) throws Exception{
		t.handleUpdateResponse(response);
	}
	public static void handleUploadResult(PersonessageAct t, String response, int target){
		t.handleUploadResponse(response,target);
	}

	public static void launchCamera(PersonessageAct t) {
		t.launchCameraIntent();

	}
	public static void handleUserDetails(PersonessageAct t,String response) throws Exception {
		t.handleUserDetailsResponse(response);
	}
	
	public static void startGalleryPick(PersonessageAct t){
		t.pickFromGallery();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = MApplication.getImageLoader();
		bankManager = QuickaDatabase.getInstance(this);
		progressHelper = new LoadingHelper(this);
		bindViews(inflateContent(R.layout.pmsg_step_1));
		initTitleBar();
	}
	
	/**
	 * Hides the title bar's confirm view and shows a help icon on the right, whose tap is handled
	 * by onAddClick.
	 */
	private void initTitleBar(){
		titleBar.confirmView.setVisibility(View.GONE);
		titleBar.rightView.setVisibility(View.VISIBLE);
		setTitle("填写个人信息");
		setRightResource(R.drawable.header_help_btn_icon);
	}
	@Override
	public void onAddClick() {
		startActivity(new Intent(this, UserHelpActivity.class));
		super.onAddClick();
	}
	
	/**
	 * Finds and wires the views, then pre-fills them from AppConfig.currentSalesman when one is
	 * set; a stored image path replaces the upload placeholder with the loaded picture.
	 */
	private void bindViews(View contentView){
		workCardImageView = (ImageView)contentView.findViewById(R.id.pmsg_iv_workcard);
		workCardImageView.setOnClickListener(this);
		idImageView = (ImageView) contentView.findViewById(R.id.pmsg_iv_idcard);
		idImageView.setOnClickListener(this);
		headerLayout = (LinearLayout) contentView.findViewById(R.id.pmsg_header_layout);
		regionView = (TextView)contentView.findViewById(R.id.pmsg_tv_region);
		bankView = (TextView)contentView.findViewById(R.id.pmsg_tv_bank);
		sexView = (TextView)contentView.findViewById(R.id.pmsg_tv_sex);
		idUploadLayout = (LinearLayout)contentView.findViewById(R.id.pmsg_idcard_upload_layout);
		//注解注入views
		ViewInjector.inject(this);
		// These views are looked up a second time on the activity after injection; roleView is
		// found only here, and submitInfo reads it.
		regionView = (TextView)findViewById(R.id.pmsg_tv_region);
		bankView = (TextView)findViewById(R.id.pmsg_tv_bank);
		roleView = (TextView)findViewById(R.id.pmsg_tv_role);
		idUploadLayout = (LinearLayout)findViewById(R.id.pmsg_idcard_upload_layout);
		idUploadLayout.setOnClickListener(this);
		workUploadLayout = (LinearLayout)contentView.findViewById(R.id.pmsg_workcard_upload_layout);
		workUploadLayout.setOnClickListener(this);
		bankRow = (RelativeLayout) contentView.findViewById(R.id.pmsg_bank_layout);
		bankRow.setOnClickListener(this);
		cityRow = (RelativeLayout) contentView.findViewById(R.id.pmsg_city_layout);
		cityRow.setOnClickListener(this);
		nameEdit = (EditText) contentView.findViewById(R.id.pmsg_et_realname);
		roleRow = (RelativeLayout) contentView.findViewById(R.id.pmsg_rl_role);
		roleRow.setOnClickListener(this);
		identityRow = (RelativeLayout) contentView.findViewById(R.id.pmsg_rl_sex);
		identityRow.setOnClickListener(this);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.pmsg_root_layout);
		submitRow = (RelativeLayout) contentView.findViewById(R.id.apct_ui_foot);
		submitRow.setOnClickListener(this);
		Salesman salesman = AppConfig.currentSalesman;
		if(salesman != null){
			idImageId = salesman.getIdImageId();
			workCardImageId = salesman.getEmployeeCardImageId();
			if(!TextUtils.isEmpty(salesman.getIdImagePath())){
				ImageLoader.getInstance().displayImage("http://www.upload-server.example/uploadfiles/"+salesman.getIdImagePath(), idImageView);
				idUploadLayout.setVisibility(View.GONE);
				idImageView.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(salesman.getEmployeeCardImagePath())){
				ImageLoader.getInstance().displayImage("http://www.upload-server.example/uploadfiles/"+salesman.getEmployeeCardImagePath(), workCardImageView);
				workUploadLayout.setVisibility(View.GONE);
				workCardImageView.setVisibility(View.VISIBLE);
			}
			nameEdit.setText(salesman.getRealName());
			// Sex code 1 and code 2 map to the two labels that submitInfo maps back; any other
			// code leaves the field empty so submit asks for it.
			sexView.setText(salesman.getSex() == 1 ? "男" : (salesman.getSex() == 2 ? "女" : ""));
			
			// bankId stays 0 unless the stored id is positive, and submitInfo rejects 0 as "no
			// bank chosen".
			if(salesman.getBankId() > 0){
				bankId = salesman.getBankId();
				Bank bank = bankManager.queryBankById(salesman.getBankId());
				bankView.setText(bank.getName());
			}else{
				bankView.setText("");
			}
			
			// With no stored region, the current city name is looked up and its number becomes
			// regionId, so a user who never opens the city picker still passes the city check.
			CityDbProvider dbProvider = new CityDbProvider(this);
			if(salesman.getAddress() != null && salesman.getAddress().getRegionId() > 0){
				regionId = salesman.getAddress().getRegionId();
				String cityName = dbProvider.getDatabase().queryRegionNameById(String.valueOf(salesman.getAddress().getRegionId()));
				regionView.setText(cityName);
			}else{
				if(AppConfig.CURRENT_CITY.length()>0){
					CityInfo cityInfo = dbProvider.getDatabase().queryCityByName(AppConfig.CURRENT_CITY);
					regionView.setText(cityInfo.getCity());
					regionId = Long.valueOf(cityInfo.getNumber());
				}
			}
			// With no real name, or no salesman at all, the title bar's back view is hidden, so
			// the title bar offers no way back until the profile is submitted.
			if(TextUtils.isEmpty(salesman.getRealName())){
				titleBar.backView.setVisibility(View.INVISIBLE);
			}
		}else{
			titleBar.backView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Taps on a shown card image ask for confirmation before a new upload; taps on an empty
	 * placeholder go straight to the source dialog. The city and bank rows open pickers whose
	 * results arrive in onActivityResult with codes 200 and 3000.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pmsg_iv_workcard:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("系统提示");
			builder.setMessage("确定要重新上传工作证?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//配置点击OK按钮的动作
					dialog.dismiss();
					openPhotoChoice(PersonessageAct.this);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//配置点击cancel按钮的动作
					dialog.dismiss();
				}
			});
			builder.show();
			// The dialog is not modal in code flow, so this assignment runs right after show() and
			// before the user can press OK; the target is therefore already set when
			// openPhotoChoice runs.
			uploadTarget = WORK_UPLOAD_TARGET;
			
			break;
		case R.id.pmsg_iv_idcard:
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("系统提示");
			builder2.setMessage("确定要重新上传身份证?");
			builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//配置点击OK按钮的动作
					dialog.dismiss();
					openPhotoChoice(PersonessageAct.this);
				}
			});
			builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//配置点击cancel按钮的动作
					dialog.dismiss();
				}
			});
			builder2.show();
			uploadTarget = ID_UPLOAD_TARGET;
			break;
		// The soft keyboard is hidden first because the photo source dialog slides in from the
		// bottom.
		case R.id.pmsg_idcard_upload_layout:
			//输入法隐藏
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			uploadTarget = ID_UPLOAD_TARGET;
			showUploadTypeDialog();
			break;
		case R.id.pmsg_workcard_upload_layout:
			//输入法隐藏
			InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			uploadTarget = WORK_UPLOAD_TARGET;
			showUploadTypeDialog();
			break;
		case R.id.pmsg_city_layout:
			Intent intent1 = new Intent(this, LetterSortActivity.class);
			startActivityForResult(intent1, 200);
			break;
		case R.id.pmsg_bank_layout:
			Intent intent = new Intent(this, BankIntegralStoreActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 3000);
			break;
		case R.id.apct_ui_foot:
			submitInfo();
			break;
		// This row opens RoleSelectDialog, which writes the chosen button text into sexView.
		case R.id.pmsg_rl_role:
			InputMethodManager imm3 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm3.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			RoleSelectDialog roleSelDialog = new RoleSelectDialog(this);
			roleSelDialog.show();
			break;
		// This row opens RoleDialog, which writes the chosen role label into roleView.
		case R.id.pmsg_rl_sex:	//身份选择
			InputMethodManager imm4 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm4.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			RoleDialog roleDialog = new RoleDialog(this);
			roleDialog.show();
			break;
		default:
			break;
		}
	}
	
	private void showUploadTypeDialog(){
		new PhotoTypeDialog(this).show();
	}
	
	/**
	 * Dispatches on request code only. Camera results (3015) upload the returned bitmap directly;
	 * gallery results go first to cropImage, whose result arrives as code 0 and is then uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// City picker result: the "id" extra is parsed as a long into regionId, and a missing name
		// falls back to a fixed city label.
		case 200:
			if (data != null) {
				String name = data.getStringExtra("city");
				regionId = Long.valueOf(data.getStringExtra("id"));
				if (name != null) {
					regionView.setText(name);
				}else{
					regionView.setText("广州");
				}
			}else{
				return;
			}
			break;
		// Bank picker result: the id extra defaults to 0, and the bank row loaded from the local
		// database supplies both bankId and the shown name.
		case 3000:// 银行
			if (data != null) {
				long id = data.getLongExtra("bank", 0);
				Bank entity = bankManager.queryBankById((int)id);
				bankId = (int) entity.getId();
				bankView.setText(entity.getName());
			}else{
				return;
			}
			break;
		// Crop result: a cancelled crop gives null data, and the resulting NullPointerException is
		// caught so nothing is uploaded.
		case 0:
			try {
				uploadBitmap(data.getExtras().getParcelable("data"));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		// Camera result: the external storage state is checked first, and an unmounted state
		// returns early without uploading.
		case 3015:// 拍照
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				Log.i("TestFile",
						"SD card is not avaiable/writeable right now.");
				return;
			}

			String name = System.currentTimeMillis() + ".png";
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			// The camera returns only the small bitmap in the "data" extra, since no output file
			// is given in launchCameraIntent.
			uploadBitmap((Bitmap) bundle.get("data"));
			break;
		// Gallery result: the picked URI is handed to cropImage; a null intent from a cancelled
		// pick is caught here.
		case REQUEST_PICK_IMAGE:
			try {
				cropImage(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 完善资料
	private void submitInfo(){
		// The image ids are written to preferences before any check, so they are saved even when
		// validation then stops the submit. Checks run in order (name, sex, city, bank, both
		// images), and the first failure shows a toast and returns without sending.
		UserUpdateRequest request = new UserUpdateRequest();
		try {
			UserRequestQuery query = new UserRequestQuery();
			query.setAction(QueryAction.of(1));
			Salesman salesman = new Salesman();
			Address address = new Address();
			SharedPreferences.Editor editor = MApplication.userPrefs.edit();
			editor.putLong("id_car_id", idImageId);
			editor.putLong("work_car_id", workCardImageId);
			editor.commit();
			if(!TextUtils.isEmpty(nameEdit.getText().toString())){
				// A name of 1 to 5 characters passes; for example, a 6-character name is rejected
				// with a toast.
				if(nameEdit.getText().toString().length()<=5){
					salesman.setRealName(nameEdit.getText().toString());
				}else{
					ToastUtil.showToastWithDuration(PersonessageAct.this, "姓名不符合规范", Toast.LENGTH_LONG);
					return;
				}
			}else{
				ToastUtil.showToastWithDuration(PersonessageAct.this, "没有填写姓名", Toast.LENGTH_LONG);
				return;
			}
			if(!TextUtils.isEmpty(sexView.getText().toString())){
				String s_sex = sexView.getText().toString();
				// Only the label that bindViews shows for code 1 maps to 1; any other non-empty
				// text maps to 2.
				salesman.setSex(s_sex.equals("男")?1:2);
			}else{
				ToastUtil.showToastWithDuration(PersonessageAct.this, "请选择性别", Toast.LENGTH_LONG);
				return;
			}
			String s_role = roleView.getText().toString();
			// The label set by RoleDialog's second button maps to 1; anything else, including an
			// empty role, maps to 2.
			salesman.setRole(s_role.equals("业务员")?1:2);
			
			
			if(regionId != 0){
				// Ids are held as long but sent as int.
				address.setRegionId((int)regionId);
			}else{
				ToastUtil.showToastWithDuration(PersonessageAct.this, "请选择城市", Toast.LENGTH_LONG);
				return;
			}
			if(bankId != 0){
				salesman.setBankId((int)bankId);
			}else{
				ToastUtil.showToastWithDuration(PersonessageAct.this, "请选择银行", Toast.LENGTH_LONG);
				return;
			}
			if(idImageId != 0 && workCardImageId != 0){
				salesman.setIdImageId((int)idImageId);
				salesman.setEmployeeCardImageId((int)workCardImageId);
			}else{
				ToastUtil.showToastWithDuration(PersonessageAct.this, "请上传身份证和工作证", Toast.LENGTH_LONG);
				return;
			}
			salesman.setAddress(address);
			query.setSalesman(salesman);
			request.setQuery(query);
			String json = JsonUtil.toJson(request);
			apiClient.request(json, uploadCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	// 提交图片文件
	private void uploadFile(File file){
		// Each upload variant copies uploadTarget into sentUploadTarget at send time. The reply
		// then fills the slot chosen for this upload even if uploadTarget changes while the upload
		// is in flight, though a second upload sent before the reply arrives overwrites it.
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String,File> files = new LinkedHashMap<String, File>();
			files.put(file.getName(), file);
			sentUploadTarget = uploadTarget;
			apiClient.uploadFiles(json, files, uploadCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 提交图片流
	private void uploadStream(InputStream is){
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String,InputStream> files = new LinkedHashMap<String, InputStream>();
			files.put("temp", is);
			sentUploadTarget = uploadTarget;
			apiClient.uploadStreams(json, files, uploadCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 提交图片字节数组
	private void uploadBytes(byte[] bytes){
		// The raw map holds the PNG bytes under the key "file1"; uploadBitmap is the caller in
		// this class.
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			String json = JsonUtil.toJson(request);
			LinkedHashMap files = new LinkedHashMap();
			files.put("file1", bytes);
			sentUploadTarget = uploadTarget;
			apiClient.uploadBytes(json, files, uploadCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * On status 0 only the first returned file is used: its id becomes the slot's image id and the
	 * placeholder is swapped for the loaded picture. An empty list changes nothing, and a non-zero
	 * status shows the server's description. The slot comes from the sentUploadTarget field.
	 */
	private void handleUploadResponse(String response,int uploadTarget){
		try {
			UploadFilesResponse  resp = JsonUtil.fromJson(response, UploadFilesResponse.class);
			if(resp.getQuery().getStatus() == 0){
				ArrayList<com.gartenix.business.model.File> fs = resp.getQuery().getFiles();
				if(fs != null && fs.size()>0){
					com.gartenix.business.model.File f = fs.get(0);
					// The image address is the base plus the path, with the filename appended only
					// when it is non-empty.
					String img = TextUtils.isEmpty(f.getFilename())?
							("http://www.upload-server.example/uploadfiles/"+f.getPath()):("http://www.upload-server.example/uploadfiles/"+f.getPath()+f.getFilename());
					if(sentUploadTarget == WORK_UPLOAD_TARGET){
						workCardImageId = f.getId();
						workUploadLayout.setVisibility(View.GONE);
						workCardImageView.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(img, workCardImageView);
					}else{
						idImageId = f.getId();
						idUploadLayout.setVisibility(View.GONE);
						idImageView.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(img, idImageView);
					}
				}
				
			}else{
				MessageToaster.show(this, resp.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A successful update is followed by a details fetch rather than by leaving the screen, so the
	 * global salesman is refreshed from the server first.
	 */
	private void handleUpdateResponse(String response) throws Exception{
		UserUpdateResponse resp = JsonUtil.fromJson(response, UserUpdateResponse.class);
		if(resp.getQuery().getStatus() == 0){
			requestUserDetails();
		}
		else{
			ErrorHandler.handle(this, resp.getQuery().getDesc());
		}
	}
	
	/**
	 * Result code 3015 is matched in onActivityResult.
	 */
	private void launchCameraIntent(){
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, 3015);
	}
	/**
	 * Asks a crop activity for a square 300 by 300 crop with return-data set, so the bitmap comes
	 * back in the "data" extra read under request code 0.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 0);
	}
	/**
	 * PNG is lossless, so the quality value 100 does not change the output.
	 */
	private void uploadBitmap(Bitmap bmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		uploadBytes(baos.toByteArray());
	}
	/**
	 * Result code REQUEST_PICK_IMAGE is matched in onActivityResult, which forwards the URI to
	 * cropImage.
	 */
	private void pickFromGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		startActivityForResult(intent,REQUEST_PICK_IMAGE);
		
		
	}
	/**
	 * Result code 14 on the shared callback; failures while building the request are only printed.
	 */
	private void requestUserDetails(){
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String json = JsonUtil.toJson(request);
			apiClient.request(json, uploadCallback, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success the fetched salesman replaces AppConfig.currentSalesman and its audit status is
	 * set to 2 locally. SalesmanActivity opens with client extra 2, and finish() removes this
	 * screen from the back stack.
	 */
	private void handleUserDetailsResponse(String response) throws Exception{
		UserDetailsResponse resp = JsonUtil.fromJson(response, UserDetailsResponse.class);
		UserResponseQuery query = resp.getQuery();
		if(query.getStatus() == 0){
			AppConfig.currentSalesman = query.getSalesman();
			// 设置审核状态
			AppConfig.currentSalesman.setAuditStatus(2);
			Intent intent = new Intent(this, SalesmanActivity.class);
			intent.putExtra("client", 2);
			startActivity(intent);
			finish();
		}
		else{
			ErrorHandler.handle(this, resp.getQuery().getDesc());
		}
	}
	
	/**
	 * bitmap放大方法
	 */
	@Deprecated
	public static Bitmap scaleBitmap(Bitmap origin) {
		// Scales by fixed factors, 4.5 in width and 2.5 in height, with filtering; for example, a
		// 100 by 100 bitmap becomes 450 by 250.
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = (float) (1.0f * 4.5);
		float scaleHeight = (float) (1.0f * 2.5);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		return newBM;
	}
	
	/**
	 * BitmapFactory.decodeFile returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeBitmapFile(String filePath){
		return BitmapFactory.decodeFile(filePath);
	}
	
	/**
	 * 选择上传相片类型的dialog
	 *
	 */
	public class PhotoTypeDialog extends BaseDialog {
		/**
		 * Dialog sized to the full width, anchored at the bottom with a slide animation. Each
		 * option dismisses it before starting the camera or the gallery pick.
		 */
		public final PersonessageAct activity = PersonessageAct.this;
		
		protected PhotoTypeDialog(Context context) {
			super(context);
			widthRatio = 1.0f;
			inflateLayout(R.layout.dialog_photo_type_choice);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);			
			
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.bottom_dialog_animation_style);
			RadioButton photoRadioButton = (RadioButton) contentView.findViewById(R.id.rb_photo);
			RadioButton galleryRadioButton = (RadioButton) contentView.findViewById(R.id.rb_gallery);
			RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.dialog_photo_type_choice_rg);			
			
			//设置按钮点击事件监听器
			photoRadioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					launchCamera(PersonessageAct.this);
				}
			});
			
			galleryRadioButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					startGalleryPick(PersonessageAct.this);
				}
			});
			
			// A tap on the radio group itself, outside both buttons, just closes the dialog.
			radioGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * 选择角色
	 */
	public class RoleDialog extends BaseDialog{
		/**
		 * Reuses the sex-choice layout but retitles it and relabels its two buttons with the role
		 * labels that submitInfo compares against.
		 */
		public final PersonessageAct activity = PersonessageAct.this;
		protected RoleDialog(Context context) {
			super(context);
			inflateLayout(R.layout.dialog_sex_choice);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			TextView title = (TextView) contentView.findViewById(R.id.dialog_sex_choice_title);
			Button bt_option = (Button) contentView.findViewById(R.id.dialog_option);
			Button bt_sop = (Button) contentView.findViewById(R.id.dialog_sop);
			
			title.setText("请选择身份");
			bt_option.setText("MPOS代理");
			bt_sop.setText("业务员");
			
			PersonessageAct.this.getResources().getColor(R.color.theme_green);
			PersonessageAct.this.getResources().getColor(R.color.theme_blue);
			
			bt_option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					roleView.setText("MPOS代理");
				}
			});
			
			bt_sop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					roleView.setText("业务员");
				}
			});
		}
	}
	
	/**
	 * 选择性别
	 */
	public class RoleSelectDialog extends BaseDialog{
		/**
		 * Keeps the layout's own button texts and copies the tapped one into sexView, so
		 * submitInfo's sex mapping depends on those texts.
		 */
		public final PersonessageAct activity = PersonessageAct.this;

		protected RoleSelectDialog(Context context) {
			super(context);
			inflateLayout(R.layout.dialog_sex_choice);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			final Button bt_option = (Button) contentView.findViewById(R.id.dialog_option);
			final Button bt_sop = (Button) contentView.findViewById(R.id.dialog_sop);
			PersonessageAct.this.getResources().getColor(R.color.theme_green);
			PersonessageAct.this.getResources().getColor(R.color.theme_blue);

			bt_option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					sexView.setText(bt_option.getText());
				}
			});

			bt_sop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					sexView.setText(bt_sop.getText());
				}
			});
		}
	}

	/**
	 * 点击空白处，退出软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach the activity, and they hide the soft keyboard
		// before the default handling.
		AppUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
}
