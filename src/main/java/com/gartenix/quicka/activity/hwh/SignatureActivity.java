/*
 * Captures a handwritten signature on an off-screen bitmap and uploads it with the trade details
 * as a multipart HTTP POST, then opens ReceiptActivity when the server returns a receipt URL.
 * onCreate reads the screen size, builds the drawing view, copies the intent extras into the
 * 11-slot tradeParams array, starts SignatureUploadThread and binds the submit and clear
 * listeners. The helper classes reach signFile, tradeParams, signCount and the bitmap saver
 * through the static accessors. signFile must be set before uploadSign runs with method 2, because
 * that call wraps it as the "pic" part.
 */
package com.gartenix.quicka.activity.hwh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.SubmitSignResponse;
import com.gartenix.quicka.common.MApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

import unnamed.AppConfig;
import unnamed.EmailValidator;
import unnamed.SignatureClearClickListener;
import unnamed.SignatureSubmitClickListener;
import unnamed.SignatureUploadThread;
import unnamed.StreamUtils;
import unnamed.ToastUtil;
import unnamed.JsonUtil;

public class SignatureActivity extends Activity {

	private Button submitButton;
	private Button clearButton;
	private FrameLayout container;
	public SignatureView signatureView;
	/**
	 * Stays null until setSignFile assigns it; uploadSign with method 2 wraps this file in a
	 * FileBody.
	 */
	private File signFile = null;
	
	//用于签名上传的交易参数
	private String[] tradeParams;
	private String flowNo;
	private String batchNo;
	private String referNo;
	private String orderNo;
	private String amountFen;
	private String terminalNo;
	private String tradeType;
	private String tradeSign = null;
	private String btName = null;
	
	static final int NO_VALUE = -1;
	public static final String ENCODING = "UTF-8";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";
	
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Number of strokes started: each ACTION_DOWN adds one and clearSignature resets it to 0, so
	 * helpers can tell through getSignCount whether anything was drawn.
	 */
	private int signCount = 0;

	// Static accessors for the helper classes outside this activity.
	public static File setSignFile(SignatureActivity activity, File file) {
		activity.signFile = file;
		return file;
	}

	/**
	 * Delegates to the private saver and returns the path of the JPEG it wrote.
	 */
	public static String saveSignatureBitmap(SignatureActivity activity, Bitmap bitmap) {
		return activity.saveBitmapToFile(bitmap);
	}

	public static String[] getTradeParams(SignatureActivity activity) {
		return activity.tradeParams;
	}

	public static int getSignCount(SignatureActivity activity) {
		return activity.signCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signature_activity);
		// The display's pixel size sets the initial bitmap, so the drawing surface covers the
		// whole screen before layout reports a view size.
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;  
		screenHeight = dm.heightPixels;
		
		// Order matters: initViews needs screenWidth and screenHeight, and bindListeners needs the
		// buttons that initViews looked up.
		initViews();
		loadIntentParams();
		bindListeners();
	}
	
	public void initViews() {
		container = (FrameLayout) findViewById(R.id.signature_container);
		submitButton = (Button) findViewById(R.id.signature_submit_button);
		clearButton = (Button) findViewById(R.id.signature_clear_button);
		signatureView = new SignatureView(this, screenWidth, screenHeight);
		container.addView(signatureView);
		signatureView.requestFocus();
	}
	
	public void loadIntentParams() {
		Intent intent = getIntent();
		flowNo = intent.getStringExtra("flowNo");
		batchNo = intent.getStringExtra("batchNo");
		referNo = intent.getStringExtra("referNo");
		orderNo = intent.getStringExtra("orderNo");
		amountFen = intent.getStringExtra("amountFen");
		terminalNo = intent.getStringExtra("terminalNo");
		tradeType = intent.getStringExtra("tradeType");
		btName = intent.getStringExtra("btName");
		
		try {
			// tradeSign is an MD5 over session token, trade type, current address and today's
			// date; if hashing throws, it stays null and slot 9 carries null.
			tradeSign = EmailValidator.md5(MApplication.getSessionToken()
					+ tradeType
					+ AppConfig.CURRENT_ADDRESS
					+ getCurrentDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Slot order must match the key mapping in uploadSign: 0 sessionId, 1 orderNo, 2
		// terminalNo, 3 batchNo, 4 flowNo, 5 referNo, 6 tradeType, 7 tradeAddress, 8 money, 9 md5,
		// 10 btName.
		tradeParams = new String[11];
		tradeParams[0] = MApplication.getSessionToken();
		tradeParams[1] = orderNo;
		tradeParams[2] = terminalNo;
		tradeParams[3] = batchNo;
		tradeParams[4] = flowNo;
		tradeParams[5] = referNo;
		tradeParams[6] = tradeType;
		tradeParams[7] = AppConfig.CURRENT_ADDRESS;
		tradeParams[8] = amountFen;
		tradeParams[9] = tradeSign;
		tradeParams[10] = btName;
		
		// The thread is created only after all 11 slots are filled, so reads through
		// getTradeParams see the complete array.
		SignatureUploadThread signatureUploadThread = new SignatureUploadThread(this);
		signatureUploadThread.start();
	}
	
	public void bindListeners() {
		submitButton.setOnClickListener(new SignatureSubmitClickListener(this));
		clearButton.setOnClickListener(new SignatureClearClickListener(this));
	}

	/*
	 * 签名用到的画布.
	 */
	public class SignatureView extends View {

		private Paint strokePaint;
		/**
		 * canvas draws into bitmap, which holds finished strokes; path holds only the stroke in
		 * progress; lastX/lastY keep the previous touch point.
		 */
		private Canvas canvas;
		private Bitmap bitmap;
		private Path path;
		private float lastX;
		private float lastY;
		
		public Bitmap getBitmap() {
			return bitmap;
		}

		public SignatureView(Context context, int width, int height) {
			super(context);
			initCanvas(width, height);
		}

		private void initCanvas(int width, int height) {
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(3);
			strokePaint.setStyle(Style.STROKE);		//仅描边
			strokePaint.setColor(Color.BLACK);

			path = new Path();
			// Filled white at once so the stored JPEG shows black ink on white.
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
		}
		
		/**
		 * Paints the whole bitmap white with the stroke paint, switches the paint back to black
		 * for later strokes, and zeroes signCount.
		 */
		public void clearSignature() {
			if(null != canvas) {
				signCount = 0;
				strokePaint.setColor(Color.WHITE);
				this.canvas.drawPaint(strokePaint);
				strokePaint.setColor(Color.BLACK);
				canvas.drawColor(Color.WHITE);
				invalidate();
			}
		}

		/**
		 * The finished strokes are drawn first, and the live path is drawn over them.
		 */
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(path, strokePaint);
		}

		/**
		 * Only grows the bitmap: each dimension becomes the larger of old and new. For example, a
		 * 1080x1920 bitmap and a 1200x1500 view give 1200x1920 with the old strokes copied at the
		 * origin. A smaller view leaves the bitmap untouched.
		 */
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			Bitmap newBitmap = null;
			int bitmapWidth = 0;
			int bitmapHeight = 0;
			if(null != bitmap) {
				bitmapWidth = bitmap.getWidth();
			}
			if(null != bitmap) {
				bitmapHeight = bitmap.getHeight();
			}
			if(bitmapWidth < w || bitmapHeight < h) {
				int newW = bitmapWidth >= w ? bitmapWidth : w;
				int newH = bitmapHeight >= h ? bitmapHeight : h;
				newBitmap = Bitmap.createBitmap(newW, newH, Config.ARGB_8888);
				Canvas newCanvas = new Canvas();
				newCanvas.setBitmap(newBitmap);
				if(null != bitmap) {
					newCanvas.drawBitmap(bitmap, 0, 0, null);
				}
				this.bitmap = newBitmap;
				this.canvas = newCanvas;
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float eventX = event.getX();
			float eventY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				++signCount;
				lastX = eventX;
				lastY = eventY;
				path.moveTo(lastX, lastY);
				break;
			case MotionEvent.ACTION_MOVE:
				path.quadTo(lastX, lastY, eventX, eventY);
				lastX = eventX;
				lastY = eventY;
				break;
			case MotionEvent.ACTION_UP:
				canvas.drawPath(path, strokePaint);
				path.reset();
				break;
			}
			invalidate();
			return true;
		}
	}
	
	/**
	 * The file is named by the current millisecond time and placed at the external storage root.
	 * The JPEG is compressed at quality 100 into memory, then written. The path is returned
	 * whether or not the write succeeded, because IOException is only logged.
	 */
	private String saveBitmapToFile(Bitmap bitmap) {
        String fileName = null;
        String directoryName = Environment.getExternalStorageDirectory() + File.separator;
        fileName = directoryName + System.currentTimeMillis() + ".jpg";

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            if (photoBytes != null) {
                FileOutputStream fos = new FileOutputStream(new File(fileName));
                try {
                    fos.write(photoBytes);
                } finally {
                    fos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
	}

	public class SubmitSignTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works only when the array passed to execute has runtime type String[]; an
			// Object[] throws ClassCastException.
			return uploadInBackground((String[])params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onUploadResult((String)o);
		}
		
        protected String uploadInBackground(String... params) {
            String requestUrl = "https://www.payment.example/app/yibao/uploadElectrecSign";
            // Sends the activity's tradeParams with method 2, so the signature file goes as "pic";
            // the result is null if the request failed.
            String responseData = uploadSign(requestUrl, tradeParams, 2);
            Log.e("responseData", String.valueOf(responseData));
            return responseData;
        }
        
        /**
         * A non-empty url opens ReceiptActivity and closes this screen, and an empty one shows the
         * server's error. A null result, a parse failure or a null url throws and ends in the
         * generic failure toast.
         */
        protected void onUploadResult(String result) {
            super.onPostExecute(result);
            try{
                String url;
                SubmitSignResponse response = JsonUtil.fromJson(result, SubmitSignResponse.class);
                url = response.getUrl();
                if (url.length() > 0) {
					Intent intent = new Intent(SignatureActivity.this, ReceiptActivity.class);
					intent.putExtra("receiptUrl", url);
					startActivity(intent);
					finish();
                } else {
                	ToastUtil.showToast(SignatureActivity.this, response.getError());
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.showToast(SignatureActivity.this, "签名上传失败，请重试");
            }
        }
	}
	
    /**
     * The trade fields travel in the URL query string, and the multipart body gets the "pic" part
     * only when method is 2. Any exception is logged and yields null. The client's connection
     * manager is shut down in every case.
     */
    public String uploadSign(String urlStr, String[] params, int method) {
        String resultString = null;
        HttpClient httpClient = new DefaultHttpClient();
        try{
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("sessionId", params[0]);
            paramsMap.put("orderNo", params[1]);
            paramsMap.put("terminalNo", params[2]);
            paramsMap.put("batchNo", params[3]);
            paramsMap.put("flowNo", params[4]);
            paramsMap.put("referNo", params[5]);
            paramsMap.put("tradeType", params[6]);
            paramsMap.put("tradeAddress", params[7]);
            paramsMap.put("money", params[8]);
            paramsMap.put("md5", params[9]);
            paramsMap.put("btName", params[10]);
            
            // Parameter order follows HashMap iteration, so it is not fixed; each value is
            // URL-encoded as UTF-8.
            urlStr = urlStr + "?" + buildQueryString(paramsMap, ENCODING);
            HttpPost httpPost = new HttpPost(com.gartenix.quicka.common.ServerSettings.url(urlStr));
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            FileBody imgBody = (method == 2) ? new FileBody(signFile) : null;
            StringBody [] stringBody = new StringBody[params.length];
            for(int i = 0; i < params.length; ++i) {
                stringBody[i] = new StringBody(params[i]);
            }
            if(method == 2) {
                multipartEntity.addPart("pic", imgBody);
            }
            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost);
            InputStream is = response.getEntity().getContent();
            byte[] responseData = StreamUtils.readBytes(is);
            resultString = new String(responseData, "utf-8");
            Log.i("SignUpload", resultString);
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            httpClient.getConnectionManager().shutdown();
        }
        return resultString;
    }
    
	private String getCurrentDate() {
    	Date d = new Date();
    	// Formatted with the device's default time zone, so the signed date is the local calendar
    	// day.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	return sdf.format(d);
    }
	
	/**
	 * Null or empty map gives "". Otherwise it emits key=value pairs joined by "&", with null
	 * values sent as empty strings and the trailing "&" removed. For example, {a="x y", b=null}
	 * gives "a=x+y&b=" in map order. If the encoding is unsupported, the raw value is used.
	 */
	public static String buildQueryString(Map params,String encode) {
		if(params == null || params.keySet().size() == 0) return "";
		StringBuffer url = new StringBuffer(2000);
		for(Object key : params.keySet()) {
			String k = String.valueOf(key);
			Object v = params.get(k);
			String value = "";
			if(v != null) {
				value = v.toString();
			}
			try {
				value = URLEncoder.encode(value, encode);
			} catch (UnsupportedEncodingException e) {
				System.out.println("encode url error: " + e.getMessage());
			}
			url.append(k).append("=").append(value).append("&");
		}
		String u = url.toString();
		if(u.endsWith("&")) {
			u = u.substring(0, u.length()-1);
		}
		return u;
	}

}
