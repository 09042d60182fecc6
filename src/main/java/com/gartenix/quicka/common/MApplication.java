package com.gartenix.quicka.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartenix.quicka.amap.GPSService;
import com.gartenix.quicka.service.BillNoticeManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppManager;
import unnamed.BaseActivity;
import unnamed.LogUtil2;
import unnamed.PushTokenCallback;
import unnamed.cpu;
import unnamed.cqe;
import unnamed.cqp;
import unnamed.cqq;
import unnamed.cqt;
import unnamed.cqu;
import unnamed.cqv;
import unnamed.crh;
import unnamed.crk;
import unnamed.cru;
import unnamed.cry;
import unnamed.csp;
import unnamed.cwe;

/**
 * Holds process-wide static state and the list of open activities. Static members are only usable
 * after onCreate has run.
 */
public class MApplication extends Application {
	public static String userId = null;

	public static String deviceId = null;

	private static MApplication instance;

	public static SharedPreferences userPrefs;

	public static SharedPreferences statusPrefs;

	private ArrayList<BaseActivity> activities;

	public static String channelName = null;

	private static File imageCacheDir;

	public static cqt displayOptions;

	private static cqu imageLoader;

	private static cqv imageLoaderConfig;

	public static boolean debugMode = false;

	public static Context imageContext;

	private static SQLiteDatabase sqLiteDatabase;

	public static String sessionToken;
	
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getContext() is non-null for everything that runs after this line.
		context = this;
		initImageLoader(this);
		initDisplayOptions();
		instance = this;
		activities = new ArrayList<BaseActivity>();
		userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		statusPrefs = getSharedPreferences("status", Context.MODE_PRIVATE);
		// getImageLoader() reads imageCacheDir and imageContext, so it needs these two lines to
		// have run first.
		imageCacheDir = csp.a(getApplicationContext(), "imageloader/Cache");
		imageContext = getApplicationContext();

		cwe.d(false);
		cwe.e(false);
		cwe.d(getApplicationContext());

		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(getApplicationContext(), pushCallback);

		((MApplication) getApplicationContext()).startGpsService();
		startService(new Intent(getApplicationContext(), BillNoticeManager.class));
		AppManager.getInstance().init(getApplicationContext());
		LogUtil2.debug = false;

	}
	
	public static Context getContext() {
		return context;
	}

	public void startGpsService() {
		Intent intent = new Intent(getApplicationContext(), GPSService.class);
		startService(intent);
	}

	public static String getSessionToken() {
		return sessionToken;
	}

	public static void setSessionToken(String sessionToken) {
		MApplication.sessionToken = sessionToken;
	}

	/**
	 * Returns 0 when the key is absent. Throws NullPointerException if called before onCreate has
	 * set userPrefs.
	 */
	public static int getStatus() {
		return userPrefs.getInt("status", 0);
	}

	public static int getRote() {
		return userPrefs.getInt("rote", 0);
	}

	public void initImageLoader(Context context) {

		cqv config = new cqv.a(context).b(5).a(2).a().b(new cqe())
				.f(10 * 1024 * 1024).a(crk.LIFO).a()
				.a(new cqq()).c();
		// Initialize ImageLoader with configuration.
		cqu.a().a(config);
	}

	public MApplication getInstance() {
		return instance;
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	/**
	 * Errors while finishing are swallowed, and the finally block always kills the process, so
	 * nothing after a call to this runs.
	 */
	public void finishAllAndExit() {
		try {
			for (BaseActivity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * An exception stops the loop at the activity that threw, leaving later ones open. The list
	 * itself is left unchanged.
	 */
	public void finishAll() {
		try {
			for (BaseActivity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A field initializer, so it runs and captures this instance before onCreate.
	 */
	XGIOperateCallback pushCallback = new PushTokenCallback(this);

	private void initDisplayOptions() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The decoder rounds inSampleSize down to a power of two, so 10 acts as 8: a 1600x1200
		// image decodes to 200x150.
		opts.inSampleSize = 10;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// 2130903243: placeholder image resource
		displayOptions = new cqt.a()
				.b(2130903243).c(2130903243)
				.d(2130903243).b(true).c(true)
				.a(crh.IN_SAMPLE_INT)
				.a(Bitmap.Config.RGB_565).a(opts).a(true)
				.a(new cru(500)).d();
	}

	/**
	 * Builds a fresh config on every call and reapplies it to the shared loader.
	 */
	public static cqu getImageLoader() {
		initImageLoaderConfig();
		imageLoader = cqu.a();
		imageLoader.a(imageLoaderConfig);
		return imageLoader;
	}

	private static void initImageLoaderConfig() {

		imageLoaderConfig = new cqv.a(imageContext)
						.a(480, 800)
						.a(3)
						.b(3)
						.a().a(new cqp(2 * 1024 * 1024))
						.c(2 * 1024 * 1024)
						.e(50 * 1024 * 1024)
						.a(new cqe())
						.a(crk.LIFO)
						.g(100).a(new cpu(imageCacheDir))
						.a(cqt.t())
						.a(new cry(imageContext, 5000, 30000))
						.b()
						.c();

	}

}
