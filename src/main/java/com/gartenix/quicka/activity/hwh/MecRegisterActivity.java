/*
 * Collects a merchant's registration details, four photos and a device, then uploads them in one
 * multipart request. Bank, branch, area and device come back from child activities through
 * onActivityResult, which keeps the shown text in the edit fields and the codes in fields of this
 * class; the address is prefilled from AppConfig.CURRENT_ADDRESS. Each photo tap records its slot
 * in photoIndex before opening the picture chooser, so the returned image lands in that slot. On
 * submit the input is validated, the four bitmaps are written to temporary JPEGs in the cache
 * directory, and RegisterTask posts everything off the main thread, deletes the files and
 * interprets the reply.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.Bank;
import com.gartenix.quicka.bean.hwh.RegisterResponse;
import com.gartenix.quicka.bean.hwh.SubBank;
import com.gartenix.quicka.common.MApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.ActivityDialogHelper;
import unnamed.AppConfig;
import unnamed.BaseDialogActivity;
import unnamed.ImageUtil;
import unnamed.JsonParser;
import unnamed.EmailValidator;
import unnamed.StreamUtils;
import unnamed.ToastUtil;

public class MecRegisterActivity extends BaseDialogActivity implements
		android.view.View.OnClickListener {

	public static final String CHARSET_UTF8 = "UTF-8";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";

	/**
	 * Request codes that onActivityResult matches to tell which child activity answered; gallery
	 * and camera results use the literal codes 10790 and 10789 instead.
	 */
	private static final int REQUEST_BANK = 10012;
	private static final int REQUEST_SUB_BANK = 10013;
	private static final int REQUEST_ADDRESS = 10014;
	private static final int REQUEST_AREA = 10015;
	private static final int REQUEST_DEVICE = 10016;

	/**
	 * Codes of the chosen bank and branch, sent with the request while the edit texts show only
	 * names; bankCode is also handed to the branch picker.
	 */
	private String bankCode = null;
	private String subBankCode = null;
	/**
	 * Province, city and area codes from the area picker's result, sent as province, city and
	 * country.
	 */
	private String provinceCode;
	private String cityCode;
	private String areaCode;

	/**
	 * Name returned by the device picker and sent as btName; the device field itself shows the
	 * serial number.
	 */
	private String deviceName;

	private EditText nameEdit = null;
	private EditText idNoEdit = null;
	private EditText cardNoEdit = null;
	private EditText bankEdit = null;
	private EditText subBankEdit = null;
	private EditText areaEdit = null;
	private EditText deviceEdit = null;
	private EditText addressEdit = null;

	private ImageView photoView1 = null;
	private ImageView photoView2 = null;
	private ImageView photoView3 = null;
	private ImageView photoView4 = null;
	private ImageView scanView = null;

	private Button submitButton = null;

	/**
	 * One bitmap per photo slot, index 0 to 3 matching photoView1 to photoView4; every slot must
	 * be non-null before validation passes.
	 */
	private Bitmap[] photoBitmaps = new Bitmap[4];
	/**
	 * Slot that the next picture result is written to; onClick sets it just before the chooser
	 * opens.
	 */
	private int photoIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mec_register);

		initViews();
		bindListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a picture chosen moments ago is copied into
		// its view here; empty slots leave their view unchanged.
		for (int i = 0; i < photoBitmaps.length; i++) {
			if(photoBitmaps[i] != null){
				if(i == 0){
					photoView1.setImageBitmap(photoBitmaps[0]);
				}else if(i == 1){
					photoView2.setImageBitmap(photoBitmaps[1]);
				}else if(i == 2){
					photoView3.setImageBitmap(photoBitmaps[2]);
				}else if(i == 3){
					photoView4.setImageBitmap(photoBitmaps[3]);
				}
			}
		}
	}

	private void bindListeners() {
		bankEdit.setOnClickListener(this);
		subBankEdit.setOnClickListener(this);
		areaEdit.setOnClickListener(this);
		deviceEdit.setOnClickListener(this);
		addressEdit.setOnClickListener(this);
		photoView1.setOnClickListener(this);
		photoView2.setOnClickListener(this);
		photoView3.setOnClickListener(this);
		photoView4.setOnClickListener(this);
		scanView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.etMecName);
		idNoEdit = (EditText) findViewById(R.id.etMecHWHIdentify);
		cardNoEdit = (EditText) findViewById(R.id.etMecHWHAccount);
		bankEdit = (EditText) findViewById(R.id.etMecHWHBank);
		subBankEdit = (EditText) findViewById(R.id.etMecHWHBranchbank);
		areaEdit = (EditText) findViewById(R.id.etMecHWHAddress);
		deviceEdit = (EditText) findViewById(R.id.etMecHWHDevice);
		addressEdit = (EditText) findViewById(R.id.etRegAddress);

		photoView1 = (ImageView) findViewById(R.id.ivMecPhoto1);
		photoView2 = (ImageView) findViewById(R.id.ivMecPhoto2);
		photoView3 = (ImageView) findViewById(R.id.ivMecPhoto3);
		photoView4 = (ImageView) findViewById(R.id.ivMecPhoto4);
		scanView = (ImageView) findViewById(R.id.ivReg_scan);

		submitButton = (Button) findViewById(R.id.btMecRegSubmit);
		Log.e("locationStreet", AppConfig.CURRENT_ADDRESS);
		// Prefilled from the last known location; if it is empty, validation reports that locating
		// failed.
		addressEdit.setText(AppConfig.CURRENT_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("获取图片的返回码是"+resultCode);
		// Cancelled or failed results are ignored and every field keeps its value, but super is
		// still called below.
		if(resultCode ==RESULT_OK){
		switch (requestCode) {
		case 10790: // picture picked from the gallery

			String selectHistroyPicture = ActivityDialogHelper
					.getPathFromUri(this, data.getData());
			// Every slot is decoded at photoView1's current size, whichever slot photoIndex names.
			photoBitmaps[photoIndex] = ImageUtil.loadBitmapByDimensions(selectHistroyPicture,
								photoView1.getWidth(), photoView1.getHeight());
			break;
		case 10789: // picture taken with the camera

				
			// The camera writes to the file ActivityDialogHelper supplies, so the result intent's
			// data is not read for this case.
			String takePicturePath = ActivityDialogHelper.getTakePictureFile().getAbsolutePath();
			photoBitmaps[photoIndex] = ImageUtil.loadBitmapByDimensions(takePicturePath,
							photoView1.getWidth(), photoView1.getHeight());
			break;
			
		case REQUEST_BANK:
			Bank.BankItem bankItem = (Bank.BankItem) data
					.getSerializableExtra("bankItem");
			bankEdit.setText(bankItem.getName());
			bankCode = bankItem.getCode();
			break;
		case REQUEST_SUB_BANK:
			SubBank.SubBankItem subBank = (SubBank.SubBankItem) data
					.getSerializableExtra("SubBank");
			subBankEdit.setText(subBank.getName());
			subBankCode = subBank.getCode();
			break;
		case REQUEST_AREA:
			// All three codes are replaced together, so one pick never mixes with codes from an
			// earlier pick.
			provinceCode = data.getStringExtra("PROVINCE_CODE");
			cityCode = data.getStringExtra("CITY_CODE");
			areaCode = data.getStringExtra("AREA_CODE");
			areaEdit.setText(data.getStringExtra("operateAddress"));
			break;
				case REQUEST_DEVICE:
					// deviceName is sent as btName, while the serial number shown in the field is
					// sent as deviceSn.
					Bundle bundle=data.getExtras();
					deviceName=bundle.getString("deviceName");
					deviceEdit.setText(data.getExtras().getString("deviceSn"));
			break;
		default:
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etMecHWHBank:
			startBankSelect();
			break;
		case R.id.etMecHWHBranchbank:
			startSubBankSelect();
			break;
		case R.id.etMecHWHAddress:
			startAreaSelect();
			break;
				case R.id.etMecHWHDevice:
					startDeviceConnect();
					break;
		case R.id.ivMecPhoto1:
			// The slot is recorded first because the chosen image arrives later through
			// onActivityResult, which reads photoIndex to know where to store it.
			photoIndex = 0;
			ActivityDialogHelper.showPictureChooser(this);
			break;
		case R.id.ivMecPhoto2:
			photoIndex = 1;
			ActivityDialogHelper.showPictureChooser(this);
			break;
		case R.id.ivMecPhoto3:
			photoIndex = 2;
			ActivityDialogHelper.showPictureChooser(this);
			break;
		case R.id.ivMecPhoto4:
			photoIndex = 3;
			ActivityDialogHelper.showPictureChooser(this);
			break;
		case R.id.btMecRegSubmit:
			submit();
			break;

		default:
			break;
		}
	}

	private void startAreaSelect() {
		Intent intent = new Intent(MecRegisterActivity.this,
				MecSelectProvinceActivity.class);
		startActivityForResult(intent, REQUEST_AREA);
	}

	private void startBankSelect() {
		Intent bank = new Intent(MecRegisterActivity.this,
				MecSelectBankActivity.class);
		startActivityForResult(bank, REQUEST_BANK);
	}

	private void startSubBankSelect() {
		// Branches are listed per bank, so the branch picker needs bankCode; with no bank chosen
		// only a prompt is shown.
		if(bankEdit.getText().toString().isEmpty()){
			Toast.makeText(getBaseContext(), "请选择银行", Toast.LENGTH_SHORT).show();
		}else{
			Intent bank = new Intent(MecRegisterActivity.this,
							MecSelecteSubBankActivity.class);
			bank.putExtra("BANK_CODE", bankCode);
			startActivityForResult(bank, REQUEST_SUB_BANK);
		}
		
	}

	private void submit() {
		if (validateInput()) {
			// The index order matters: postRegister maps params[0] to sessionId, params[1] to
			// deviceSn and so on up to params[12] as btName.
			String[] params = new String[13];
			try {
				params[0] = MApplication.getSessionToken();
				params[1] = deviceEdit.getText().toString();
				params[2] = idNoEdit.getText().toString();
				params[3] = nameEdit.getText().toString();
				params[4] = cardNoEdit.getText().toString();
				params[5] = bankCode;
				params[6] = subBankCode;
				params[7] = provinceCode;
				params[8] = cityCode;
				params[9] = areaCode;
				params[10] = addressEdit.getText().toString();
				// Digest of session token, device serial, ID number, name and card number followed
				// by today's date, so the same input yields a different value on another day.
				params[11] = EmailValidator.md5(params[0] + params[1] + params[2] + params[3] + params[4] + getCurrentDate());
				params[12] = deviceName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			File[] files = new File[4];
			// Photos are saved in slot order; if slot i fails, the files already written for slots
			// 0 to i-1 are deleted and nothing is sent.
			for (int i = 0; i < files.length; i++) {
				String path = saveBitmap(photoBitmaps[i]);
				if (path == null) {
					for (int j = 0; j < i; j++) {
						files[j].delete();
					}
					showToast("图片保存失败");
					return;
				}
				files[i] = new File(path);
			}

			// The task takes over the files from here and deletes them after the upload.
			new RegisterTask("https://www.merchant-service.example/app/yibao/register", params, files).execute();

		}
	}

	private void startDeviceConnect() {
		Intent devieConnectIntent = new Intent(MecRegisterActivity.this,
						ConnectDeviceActivity.class);
		// Tells the device screen it was opened for registration.
		devieConnectIntent.putExtra("type", "register");
		startActivityForResult(devieConnectIntent, REQUEST_DEVICE);

	}
	private boolean validateInput() {
		boolean result = false;
		// Checks run in order and only the first failure is shown, e.g. a 17-character ID number
		// stops at the ID check even if later fields are empty too.
		if (nameEdit.getText().length() <= 0) {
			showToast("请输入名称");
		} else if (idNoEdit.getText().length() != 18) {
			showToast("身份证号码长度有误");
		} else if (cardNoEdit.getText().length() > 19
				|| cardNoEdit.getText().length() < 16) {
			showToast("卡号长度有误");
		} else if (bankEdit.getText().length() <= 0) {
			showToast("请选择银行");
		} else if (subBankEdit.getText().length() <= 0) {
			showToast("请选择支行");
		} else if (areaEdit.getText().length() <= 0) {
			showToast("请选经营省市");
	}else if (deviceEdit.getText().length() <= 0) {
		showToast("请选经设备");
	} else if (addressEdit.getText().length() <= 0) {
			showToast("未定位成功，请检查定位功能是否打开");
		} else {
			// All four photos are required; a single empty slot fails the whole check.
			for (int i = 0; i < photoBitmaps.length; i++) {
				if (photoBitmaps[i] == null) {
					showToast("请上传证件照片");
					return result;
				}
			}

			result = true;
		}
		return result;
	}

	/**
	 * Writes the bitmap as JPEG to a new temporary file in the cache directory and returns its
	 * path, or null after deleting any partial file if anything throws.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String path = null;
		try {
			String sdCardPath = getCacheDir()
					+ File.separator;
			// createTempFile creates a uniquely named empty file, so the four photos get distinct
			// names; only the name is kept and the full path is rebuilt from the cache directory.
			String fileName = File.createTempFile("photo", ".jpg", getCacheDir()).getName();
			path = sdCardPath + fileName;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			int options = 100;
			// Repeats until length/1024 is 500 or less, e.g. if quality 100 yields 800 KB the loop
			// re-encodes at 100, then 98, 96 and so on until the size drops far enough.
			while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩

				baos.reset();// 重置baos即清空baos

				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

				options -= 2;// 每次都减少2

			}

			byte[] data = baos.toByteArray();

			if (data != null) {
				FileOutputStream outputStream = new FileOutputStream(new File(
						path));
				try {
					outputStream.write(data);
				} finally {
					outputStream.close();
				}
			}

			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (path != null) {
				new File(path).delete();
			}
			path = null;
		}

		return path;
	}

	/**
	 * Puts every field URL-encoded into the query string and the four photos into multipart parts
	 * pic1 to pic4, then returns the response body decoded as UTF-8, or null on any exception.
	 */
	private String postRegister(String url, String[] params, File[] picFiles) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("sessionId", params[0]);
			paramsMap.put("deviceSn", params[1]);
			paramsMap.put("idNo", params[2]);
			paramsMap.put("name", params[3]);
			paramsMap.put("cardNo", params[4]);
			paramsMap.put("bankCode", params[5]);
			paramsMap.put("branchCode", params[6]);
			paramsMap.put("province", params[7]);
			paramsMap.put("city", params[8]);
			paramsMap.put("country", params[9]);
			paramsMap.put("address", params[10]);
			paramsMap.put("md5", params[11]);
			paramsMap.put("btName", params[12]);
			// Field values travel in the URL rather than the multipart body; the resulting URL is
			// then passed through ServerSettings.url before the request is built.
			url = url + "?" + buildQueryString(paramsMap, CHARSET_UTF8);

			HttpPost httpPost = new HttpPost(com.gartenix.quicka.common.ServerSettings.url(url));

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			StringBody[] stringBodyList = new StringBody[params.length];
			FileBody[] fileBodyList = new FileBody[4];

			for (int i = 0; i < params.length; i++) {
				stringBodyList[i] = new StringBody(params[i]);
			}
			// picFiles must hold four files, since pic1 to pic4 are read from fixed indexes 0 to
			// 3.
			for (int i = 0; i < picFiles.length; i++) {
				fileBodyList[i] = new FileBody(picFiles[i]);
			}

			reqEntity.addPart("pic1", fileBodyList[0]);
			reqEntity.addPart("pic2", fileBodyList[1]);
			reqEntity.addPart("pic3", fileBodyList[2]);
			reqEntity.addPart("pic4", fileBodyList[3]);

			httpPost.setEntity(reqEntity);

			HttpResponse response = httpClient.execute(httpPost);
			InputStream inputStream = response.getEntity().getContent();

			byte[] b = StreamUtils.readBytes(inputStream);
			result = new String(b, "utf-8");
			Log.i("wzx", result);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// A new client is built per call, and shutting it down here releases its connections
			// on success and failure alike.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Runs the upload on a background thread and shows the outcome on the main thread, closing the
	 * screen when registration succeeded or awaits review.
	 */
	class RegisterTask extends AsyncTask<Void, Void, String> {
		private String url;
		private String[] params;
		private File[] files;

		public RegisterTask(String url, String[] params, File[] files) {
			this.url = url;
			this.params = params;
			this.files = files;
		}

		protected String doInBackground(Void... params) {
			String result = postRegister(url, this.params, files);
			// Temporary photos are deleted whether or not the upload succeeded.
			for (File file : files) {
				file.delete();
			}
			Log.e("result", String.valueOf(result));
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JsonParser jsonParser = new JsonParser();
				RegisterResponse resp = jsonParser.parse(result,
						RegisterResponse.class);
				// Success needs both the code "000" and the message "成功"; any other parsed reply
				// shows its error text and leaves the form open.
				if (resp.rcode.equals("000") && resp.rmsg.equals("成功")) {
					ToastUtil.showToast(MecRegisterActivity.this, "注册成功");
					finish();
				} else {
					ToastUtil.showToast(MecRegisterActivity.this, resp.error);
					Log.e("register失败", resp.error);
				}
			} catch (Exception e) {
				// the response is not valid JSON; fall back to matching keywords in the raw text
				if (result == null) {
					// A null result comes from postRegister failing. The keywords after it are
					// tested in order, so a reply containing both "成功" and "审核" counts as success.
					ToastUtil.showToast(MecRegisterActivity.this, "注册失败，请检查网络");
				} else if (result.contains("成功")) {
					ToastUtil.showToast(MecRegisterActivity.this, "注册成功,待审核");
					finish();
				} else if (result.contains("个人实名") || result.contains("身份证号")) {
					ToastUtil.showToast(MecRegisterActivity.this, "个人实名认证结果失败，身份证号或姓名有误");
				} else if (result.contains("审核")) {
					ToastUtil.showToast(MecRegisterActivity.this, "信息提交完毕，待审核");
					finish();
				} else {
					ToastUtil.showToast(MecRegisterActivity.this,
							"注册失败，请核对信息是否真实");
				}

				e.printStackTrace();
			}
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Today's date in the device's default time zone as year-month-day, used only as the last part
	 * of the md5 input.
	 */
	private String getCurrentDate() {
		Date date = new Date();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return dateFormat.format(date);
	}

	/**
	 * 将传入的键/值对参数转换为 URL 查询字符串形式
	 * 
	 * @param params 参数键值对
	 * @param charset 编码值时使用的字符集
	 * @return 以 & 连接的查询字符串，参数为空时返回空字符串
	 */
	public static String buildQueryString(Map params, String charset) {
		String query = "";
		if (params == null || params.keySet().size() == 0) {
			return query;
		}
		// Pairs come out in the map's iteration order, which is unspecified for a HashMap.
		// Example: name "A B" and cardNo null give name=A+B and cardNo= joined by &, since null
		// becomes an empty value and URLEncoder writes spaces as +.
		StringBuffer buffer = new StringBuffer(2000);
		for (Object key : params.keySet()) {
			String name = String.valueOf(key);
			Object value = params.get(name);
			if (value == null) {
				value = "";
			}
			String valueStr = value.toString();
			try {
				valueStr = URLEncoder.encode(valueStr, charset);
			} catch (UnsupportedEncodingException e) {
				System.out.println("encode url error: " + e.getMessage());
			}
			buffer.append(name);
			buffer.append("=");
			buffer.append(valueStr);
			buffer.append("&");
		}
		query = buffer.toString();
		// Every pair is followed by &, so only the trailing one is cut off here.
		if (query.endsWith("&")) {
			query = query.substring(0, query.length() - 1);
		}
		return query;
	}

}
