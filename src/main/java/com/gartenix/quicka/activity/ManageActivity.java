/*
 * Edits the signed-in person's profile, showing a customer form or a manager form depending on the
 * "client" extra. onCreate loads details with a tag-14 request. showUserDetails fills the views
 * and caches fields the form does not show. saveProfile sends a customer update with tag 5, while
 * a manager save only closes the screen. An avatar change goes through gallery (request 200) then
 * crop (request 0), or through the camera (3015) without cropping; the upload reply (tag 1) gives
 * a file id that bindUploadedImage links with tag 2, and success there reloads the details.
 */
package com.gartenix.quicka.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.File;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.UploadFilesRequest;
import com.gartenix.business.packet.UploadFilesResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserUpdateRequest;
import com.gartenix.business.packet.UserUpdateResponse;
import com.gartenix.business.packet.UserUploadImageRequest;
import com.gartenix.business.packet.UserUploadImageResponse;
import com.gartenix.business.query.UserRequestQuery;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.openapi.model.ResponseQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.ManageCallback;
import unnamed.ManageConfirmListener;
import unnamed.ManageSaveListener;
import unnamed.ManageDismissListener;
import unnamed.CityDbProvider;
import unnamed.AppConfig;
import unnamed.QuickaDatabase;
import unnamed.BaseDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ErrorHandler;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;

/**
 * 个人信息管理
 * 
 */
public class ManageActivity extends BaseTitleBarActivity implements View.OnClickListener {
	/**
	 * Request code for the gallery pick; its result is passed straight on to cropping.
	 */
	private static final int REQUEST_PICK_IMAGE = 200;
	public static final int CAR_CHECKBOX_ID = R.id.checkbox_neiji_neiji_manager;      //有车
	
	CheckBox carCheckBox;
	CheckBox houseCheckBox;
	
	RelativeLayout saveLayout;
	
	LinearLayout userInfoLayout;  //普通用户  布局容器
	
	TextView nameText;  //用户名
	TextView sexText;
	TextView ageText;
	TextView roleText;
	TextView mobileText;
	TextView cardNumberText;
	
	CircleImageView avatarView;
	TextView regionText;
	TextView bankText;
	LinearLayout bankContainer;

	/**
	 * These values are loaded by showUserDetails and sent back unchanged by saveProfile, because
	 * the form has no views for them. They stay 0 or null until the first details reply.
	 */
	int jobId;
	int certificateId;
	int overdueId;
	int regionId;
	String carPrice;
	String housePrice;
	String houseArea;
	QuickaDatabase bankManager;
	
	/**
	 * Id of the last uploaded file whose id was non-zero; bindUploadedImage sends it.
	 */
	private long uploadedFileId;

	/**
	 * The one callback for every request here; tags 14, 5, 1 and 2 are passed with it.
	 */
	RequestCallback2 responseCallback = new ManageCallback(this,this);

	//供回调类访问的入口
	public static void openCamera(ManageActivity activity) {
		activity.startCamera();
	}

	public static void onUserDetails(ManageActivity activity, String json) {
		activity.showUserDetails(json);
	}

	public static void openGallery(ManageActivity activity) {
		activity.pickImage();
	}

	public static void onUpdateResponse(ManageActivity activity, String json) throws Exception {
		activity.handleUpdateResponse(json);
	}

	public static void onUploadResponse(ManageActivity activity, String json) throws Exception {
		activity.handleUploadResponse(json);
	}

	public static void onUploadImageResponse(ManageActivity activity, String json) throws Exception {
		activity.handleUploadImageResponse(json);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflateContent(R.layout.activity_manage);
		// Must be ready before the details reply arrives, because showUserDetails looks up the
		// bank name through it.
		bankManager = QuickaDatabase.getInstance(this);
		setupTitleBar();
		initViews(view);
		// Runs last, so every view the reply fills already exists.
		requestUserDetails();
		
	}
	private void requestUserDetails() {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String jsonString = JsonUtil.toJson(request);
			apiClient.send(jsonString, responseCallback, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setupTitleBar() {
		setTitle("编辑个人信息");
		setTitleBarMode(4097);
		getTitleBar().rightButton.setVisibility(View.GONE);
	}

	private void initViews(View view) {
		/*************业务经理**********************/
		bankContainer = (LinearLayout) view.findViewById(R.id.container_bank);
		regionText=(TextView) view.findViewById(R.id.text_region_manager);
		bankText = (TextView) view.findViewById(R.id.text_opening_bank_manager);
		saveLayout=(RelativeLayout) view.findViewById(R.id.save_layout);
		saveLayout.setOnClickListener(this);
		houseCheckBox = (CheckBox) view.findViewById(R.id.checkbox_house_manager);
		carCheckBox = (CheckBox) view.findViewById(CAR_CHECKBOX_ID);
		roleText = (TextView) view.findViewById(R.id.text_position_manage);
		mobileText = (TextView) view.findViewById(R.id.text_phonenumber);
		cardNumberText = (TextView) view.findViewById(R.id.text_card_profile);
		ageText = (TextView) view.findViewById(R.id.text_age_manage);
		sexText = (TextView) view.findViewById(R.id.text_sex_manage);
		/*************普通用户************************/
		userInfoLayout = (LinearLayout) view.findViewById(R.id.layout);
		
		//client为1时显示用户layout,否则显示业务经理layout
		//隐藏显示
		setupRoleVisibility();
		
		avatarView = (CircleImageView) view.findViewById(R.id.img_avatar_manage);
		avatarView.setOnClickListener(this);
		nameText = (TextView) view.findViewById(R.id.text_name_manage);
	}
	
	/**
	 * A missing "client" extra reads as 0, so anything but 1, including no extra at all, shows the
	 * manager form.
	 */
	private void setupRoleVisibility() {
		//客户  普通用户
		if ( getIntent().getIntExtra("client", 0)==1) {
			userInfoLayout.setVisibility(View.VISIBLE);
			bankContainer.setVisibility(View.GONE);
		}else {
			userInfoLayout.setVisibility(View.GONE);
			roleText.setText("客户经理");
			bankContainer.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_avatar_manage:
			 new AvatarDialog(this).show();
			break;
		case R.id.save_layout:
			saveProfile();
			break;
        default:
		    break;
		}
	}


	/**
	 * The customer path builds a User from the form with QueryAction 2 and sends it with tag 5.
	 * Sex text "男" or "先生" maps to 1 and anything else to 2. Age and card count must parse as
	 * integers; otherwise the exception is caught and nothing is sent. The manager path sends
	 * nothing and only toasts and finishes.
	 */
	private void saveProfile() {
		try {
			UserUpdateRequest request = new UserUpdateRequest();
			UserRequestQuery query = request.getQuery();
			//客户
			if (  getIntent().getIntExtra("client", 0)==1) {
				User user = new User();
				
				query.setAction(QueryAction.get(2));
				user.setRealName(nameText.getText().toString());//姓名
				String sex = sexText.getText().toString();
				if (sex.equals("男") || sex.equals("先生")) {//性别
					user.setSex(1);
				} else {
					user.setSex(2);
				}
				user.setAge(Integer.valueOf(ageText.getText().toString()));//年龄
				user.setJobId(jobId);//工作id
				user.setOverdueId(overdueId); //个人征信
				user.setCardNumber(Integer.valueOf(cardNumberText.getText().toString()));  //信用卡数量
				user.setCertificateId(certificateId); //证件类型
				
				// A checked box sends its cached value, or "0" when that value is empty. An
				// unchecked box sends "", which showUserDetails reads back as unchecked. House
				// area and house price both follow houseCheckBox.
				if (carCheckBox.isChecked()) {  //车
					if (!carPrice.equals("")) {
						user.setCarPrice(carPrice);//车的价格
					}else {
						user.setCarPrice("0");
					}
				}else {
					user.setCarPrice("");
				}
				if (houseCheckBox.isChecked()) {  //房子
					if (!houseArea.equals("")) {
						user.setHouseArea(houseArea);//房子面积
					}else {
						user.setHouseArea("0");
					}
				}else {
					user.setHouseArea("");
				}
				if (houseCheckBox.isChecked()) {   //房子
					if (!housePrice.equals("")) {
						user.setHousePrice(housePrice);  //房子价格
					}else {
						user.setHousePrice("0");
					}
				}else {
					user.setHousePrice("");
				}
				
				query.setUser(user);
				String jsonString = JsonUtil.toJson(request);
				apiClient.send(jsonString, responseCallback, 5);
			}else {//业务经理保存 
				ErrorHandler.showToast(this, "保存成功");
				this.finish();
				System.gc();
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full-width bottom dialog for choosing the avatar source. Each listener object is given this
	 * dialog, and the public activity field lets it reach the outer activity.
	 */
	public class AvatarDialog extends BaseDialog  {
		public final ManageActivity activity = ManageActivity.this;

		protected AvatarDialog(Context context) {
			super(context);
			widthRatio = 1f;
			inflateLayout(R.layout.dialog_choose_avatar);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Window window = getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.Dialog_Fullscreen);
			
			RadioButton confirmButton = (RadioButton) contentView.findViewById(R.id.button_confirm);
			RadioButton saveButton = (RadioButton) contentView.findViewById(R.id.button_save);
			RadioGroup container = (RadioGroup) contentView.findViewById(R.id.ll_container);
			confirmButton.setOnClickListener(new ManageConfirmListener(this));

			saveButton.setOnClickListener(new ManageSaveListener(this));
			
			container.setOnClickListener(new ManageDismissListener(this));
			
		}

	}
	
	public void pickImage() {
		Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_PICK_IMAGE);
	}

	/**
	 * Three independent checks, each keyed on its own request code. 200 (gallery) goes to
	 * cropping, 0 (crop) shows the image and uploads it, and 3015 (camera) uploads directly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从相册选择
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			//获取uri
			Uri uri = data.getData();
			//裁剪图片
		    cropImage(uri);	
		}
		//裁剪结果
		if(requestCode == 0 && resultCode == RESULT_OK && data !=null){
			 Bundle extras = data.getExtras();  
	         if (extras != null) {  
	        	 Bitmap bitmap = null;
	        	 bitmap = (Bitmap) extras.getParcelable("data");
	        	 // The view gets a copy because compressAndUpload recycles the original bitmap
	        	 // after compressing it.
	        	 avatarView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                 //上传
	        	 compressAndUpload(bitmap);
	         }  
		}
		//拍照
		if (requestCode == 3015) {	
			//判断是否可以读卡
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Without mounted external storage, the camera result is ignored.
					Log.i("TestFile","SD card is not avaiable/writeable right now.");
					return;
				}
		    
		    //获得当前时间 定义拍照图片名称
		    String name = System.currentTimeMillis() + ".png";
		    
		    if(data!=null){
		    	Bundle bundle = data.getExtras();
				if (bundle!=null) {
					// The camera thumbnail from the "data" extra is not cropped and not put in
					// avatarView here; the view changes only after the upload reply.
					Bitmap bitmap = (Bitmap) bundle.get("data");
					//压缩开始上传
					compressAndUpload(bitmap);
				}
		    	
		    }
		 }
	}
	
	/**
	 * PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled once its bytes
	 * are copied out, so callers must not use it afterwards.
	 */
	private void compressAndUpload(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		uploadImageBytes(baos.toByteArray());
		bitmap.recycle();
	}

	/**
	 * Shows the loading dialog that handleUploadResponse cancels. The image is sent as the single
	 * part "file1" next to the serialised request, with tag 1.
	 */
	private void uploadImageBytes(byte[] imageBytes) {
		loadingDialog.show();
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			String jsonString = JsonUtil.toJson(request);
			
			LinkedHashMap<String, byte[]> byteMap = new LinkedHashMap<String, byte[]>();
			byteMap.put("file1", imageBytes);
			apiClient.uploadBytes(jsonString, byteMap, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Asks a crop activity for a 1:1 image of 300 by 300 returned inline as the "data" extra. The
     * result comes back with request code 0.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 0);
       
    }

	/**
	 * Reply to bindUploadedImage: status 0 reloads the details so the form and AppConfig pick up
	 * the new avatar.
	 */
	public void handleUploadImageResponse(String json) throws Exception {
		UserUploadImageResponse response = JsonUtil.fromJson(json, UserUploadImageResponse.class);
		ResponseQuery query = response.getQuery();
		int responseStatus = query.getStatus();
		if (responseStatus == 0) {
			requestUserDetails();
		} else {
			ErrorHandler.showToast(this, query.getDesc());
		}
	}

	/**
	 * Status 0 and status 1109 are both handled as a successful save. Any other status shows the
	 * server's description and keeps the screen open.
	 */
	public void handleUpdateResponse(String json) throws Exception {
		UserUpdateResponse response = JsonUtil.fromJson(json, UserUpdateResponse.class);
		ResponseQuery query = response.getQuery();
		int responseStatus = query.getStatus();
		if (responseStatus == 0) {
			ErrorHandler.showToast(this, "保存成功");
			this.finish();
			System.gc();
		} else if(query.getStatus()==1109){
			ErrorHandler.showToast(this, "保存成功");
			this.finish();
			System.gc();
		} else {
			ErrorHandler.showToast(this, response.getQuery().getDesc());
		}
	}

	/**
	 * Cancels the loading dialog before checking the status, so it closes for any parsed reply.
	 * Only the first file is used. Its URL is the upload prefix plus the path, plus the filename
	 * when one is set. A file id of 0 shows nothing and sends no bind request.
	 */
	public void handleUploadResponse(String json) throws Exception {
		UploadFilesResponse response = JsonUtil.fromJson(json, UploadFilesResponse.class);
		int responseStatus = response.getQuery().getStatus();
		loadingDialog.cancel();
		if (responseStatus == 0) {
			ArrayList<File> files = response.getQuery().getFiles();
			if (files != null && files.size() > 0) {
				File file = files.get(0);
				String url = "";
				if(!TextUtils.isEmpty(file.getFilename())){
					url = "http://www.app-host.example/uploadfiles/"+file.getPath()+file.getFilename();
				}else{
					url = "http://www.app-host.example/uploadfiles/"+file.getPath();
			    }

				if (file.getId() != 0) {
					this.uploadedFileId = file.getId();
					ImageLoader.getInstance().displayImage(url, avatarView);
					bindUploadedImage();
				}
			}
		}
	}
	/**
	 * Replaces the request's own query with a new SubmitRequestQuery that holds only the uploaded
	 * file id, and sends it with tag 2.
	 */
	private void bindUploadedImage() {
		UserUploadImageRequest request = new UserUploadImageRequest();
		SubmitRequestQuery query = new SubmitRequestQuery();
		query.setId(this.uploadedFileId);
		request.setQuery(query);
		try {
			String jsonString = JsonUtil.toJson(request);
			apiClient.send(jsonString, responseCallback, 2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	@SuppressWarnings("unused")
	private void uploadStream(InputStream inputStream) {
		UploadFilesRequest request = new UploadFilesRequest();
		try {
			LinkedHashMap<String, InputStream> streamMap = new LinkedHashMap<String, InputStream>();
			streamMap.put("temp", inputStream);
			String jsonString = JsonUtil.toJson(request);
			apiClient.uploadStreams(jsonString, streamMap, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the form that matches the "client" extra. For a customer, sex 2 shows "女士" and any
	 * other value shows "先生", so a sex of 0 saves back as 1. A card count at or below 0 shows "0",
	 * car and house boxes are ticked when their price is non-empty, and the hidden ids and prices
	 * are cached for saveProfile. For a manager, the region name comes from the city database by
	 * region id. An age at or below 0 shows "审核中", and bank id 0 leaves the bank name blank.
	 */
	public void showUserDetails(String json) {
		try {
			UserDetailsResponse response=JsonUtil.fromJson(json, UserDetailsResponse.class);
			UserResponseQuery query = response.getQuery();

			if (query.getStatus()==0) {
				if ( getIntent().getIntExtra("client", 0)==1) {
					User user = query.getUser();
					nameText.setText(user.getRealName());//真实姓名
					ageText.setText(String.valueOf(user.getAge()));
					if (user.getSex()==1) {
						sexText.setText("先生");
					}else if(user.getSex()==2){
						sexText.setText("女士");
					}else {
						sexText.setText("先生");
					}
					mobileText.setText(user.getMobile()+"(不可改)");
					//判断用户图片
					if (!user.getImagePath().equals("")) {
						ImageLoader.getInstance().displayImage("http://www.app-host.example/uploadfiles/"+user.getImagePath(), avatarView);
	                 } else {
						avatarView.setImageResource(R.drawable.ic_test);
					}
					
					cardNumberText.setText(user.getCardNumber()<=0?0+"":user.getCardNumber()+"");  //信用卡数量
					if (!user.getCarPrice().equals("")) {
						carCheckBox.setChecked(true); 
					}else {
						carCheckBox.setChecked(false);
					}
					if (!user.getHousePrice().equals("")) {
						houseCheckBox.setChecked(true);
					}else{
						houseCheckBox.setChecked(false);
					}
					roleText.setText("普通用户");
					jobId=user.getJobId();
					certificateId=user.getCertificateId();
					overdueId=user.getOverdueId();
					carPrice=user.getCarPrice();
					housePrice=user.getHousePrice();
					houseArea=user.getHouseArea();
					AppConfig.currentUser=user;
				}else {//业务经理 
					Salesman salesman = query.getSalesman();
					regionId=(int)salesman.getAddress().getRegionId();//地区ID
					CityDbProvider cityDatabase=new CityDbProvider(this);
					regionText.setText(cityDatabase.getDatabase().queryRegionNameById(regionId+""));
					nameText.setText(salesman.getRealName());//用户姓名 
					if (salesman.getAge() >0 ) {
						ageText.setText(String.valueOf(salesman.getAge()));//年龄
					}else {
						ageText.setText("审核中");
					}
					if (salesman.getSex()==1) {   //性别
						sexText.setText("先生");
					}else if(salesman.getSex()==2){
						sexText.setText("女士");
					}else {
						sexText.setText("先生");
					}
					mobileText.setText(salesman.getMobile()+"(不可改)");
					
					roleText.setText(salesman.getRole()+"");
					
					//判断用户图片
					if (!salesman.getImagePath().equals("")) {
						ImageLoader.getInstance().displayImage("http://www.app-host.example/uploadfiles/"+salesman.getImagePath(), avatarView);
	                 } else {
						avatarView.setImageResource(R.drawable.ic_test);
					}
					
					if (salesman.getBankId()!=0) {
						Bank bank=bankManager.queryBankById(salesman.getBankId());
						bankText.setText(bank.getName());
					}else {
						bankText.setText("");
					} 
		            AppConfig.currentSalesman = salesman;
					roleText.setText("客户经理");
				}
			} else {
				ErrorHandler.showToast(this, response.getQuery().getDesc());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**相机*/
    public void startCamera() {
      //创建调用照相机的意图
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The result returns to onActivityResult with request code 3015.
      startActivityForResult(intent, 3015);
    }
}
