/*
 * Sets up process-wide state when the application starts: the shared image loader and its display
 * options, two SharedPreferences files, analytics, push registration, and the GPS and bill notice
 * services. Most of this lives in static fields so code without a Context can reach it, which
 * means the static getters only work after onCreate has run. Activities register through
 * addActivity and removeActivity so finishAll can close them together, and finishAllAndExit also
 * ends the process. Network image requests from both loader configurations pass through
 * ServerImageDownloader, which rewrites each address before fetching it.
 */
package com.gartenix.quicka.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartenix.quicka.R;
import com.gartenix.quicka.amap.GPSService;
import com.gartenix.quicka.service.BillNoticeManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import com.nostra13.universalimageloader.utils.StorageUtils;

import unnamed.AppManager;
import unnamed.BaseActivity;
import unnamed.LogUtil2;
import unnamed.PushTokenCallback;
import unnamed.AnalyticsTracker;

public class MApplication extends Application {
	public static String userId = null;

	public static String deviceId = null;

	private static MApplication instance;

	public static SharedPreferences userPrefs;

	public static SharedPreferences statusPrefs;

	/**
	 * Filled by addActivity; being a list, adding the same activity twice keeps two entries and
	 * removeActivity drops only the first.
	 */
	private ArrayList<BaseActivity> activities;

	public static String channelName = null;

	/**
	 * Assigned in onCreate after initImageLoader has already run, so only the configuration built
	 * by getImageLoader uses it as its disk cache.
	 */
	private static File imageCacheDir;

	public static DisplayImageOptions displayOptions;

	private static ImageLoader imageLoader;

	private static ImageLoaderConfiguration imageLoaderConfig;

	public static boolean debugMode = false;

	public static boolean recommendPending;

	/**
	 * Application context for the static getImageLoader path, which takes no Context argument.
	 */
	public static Context imageContext;

	private static SQLiteDatabase sqLiteDatabase;

	public static String sessionToken;
	
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Initialises the ImageLoader singleton with the first configuration; getImageLoader later
		// passes a second configuration to the same singleton.
		initImageLoader(this);
		initDisplayOptions();
		instance = this;
		activities = new ArrayList<BaseActivity>();
		userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		statusPrefs = getSharedPreferences("status", Context.MODE_PRIVATE);
		// Must be set before any getImageLoader call, whose UnlimitedDiskCache is built on this
		// directory.
		imageCacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
		imageContext = getApplicationContext();

		AnalyticsTracker.setDebugMode(false);
		AnalyticsTracker.setCollectionEnabled(false);
		AnalyticsTracker.start(getApplicationContext());

		XGPushConfig.enableDebug(this, false);
		// pushCallback is a field initialiser, so it exists before onCreate runs; registerPush
		// reports the registration result to it.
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
		startService(new Intent(getApplicationContext(), GPSService.class));
	}

	public static String getSessionToken() {
		return sessionToken;
	}

	public static void setSessionToken(String sessionToken) {
		MApplication.sessionToken = sessionToken;
	}

	/**
	 * Returns 0 when no "status" value has been stored; userPrefs is only assigned in onCreate, so
	 * this must not be called earlier.
	 */
	public static int getStatus() {
		return userPrefs.getInt("status", 0);
	}

	/**
	 * Same 0 default, for the "rote" key of the user preferences.
	 */
	public static int getRote() {
		return userPrefs.getInt("rote", 0);
	}

	/**
	 * Two download threads at priority 5, LIFO so the most recently requested image loads first,
	 * 10 MB disk cache (10 * 1024 * 1024 = 10,485,760 bytes) with MD5 file names, weak-reference
	 * memory cache, and 5000 ms connect and 30000 ms read timeouts.
	 */
	public void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(5).threadPoolSize(2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(10 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).imageDownloader(new ServerImageDownloader(context, 5000, 30000)).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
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
	 * The process is killed in the finally block, so the exit happens even if finishing an
	 * activity throws; that exception is discarded.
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
	 * An exception from one finish call ends the loop and is ignored, so activities after it in
	 * the list are not finished.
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

	XGIOperateCallback pushCallback = new PushTokenCallback(this);

	/**
	 * Bitmaps decode as RGB_565, two bytes per pixel instead of four for ARGB_8888, are cached in
	 * memory and on disk, and fade in over 500 ms; one placeholder covers loading, failure and
	 * empty addresses.
	 */
	private void initDisplayOptions() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 10;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.image_placeholder).showImageOnFail(R.mipmap.image_placeholder)
				.showImageOnLoading(R.mipmap.image_placeholder).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(opts).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
	}

	/**
	 * Rebuilds the configuration on every call before returning the shared singleton, so
	 * imageContext and imageCacheDir from onCreate must already be set.
	 */
	public static ImageLoader getImageLoader() {
		initImageLoaderConfig();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(imageLoaderConfig);
		return imageLoader;
	}

	/**
	 * Memory cache capped at 2 MB (2,097,152 bytes) with cached bitmaps limited to 480x800, disk
	 * cache kept in imageCacheDir, three threads at priority 3, and the same 5000/30000 ms
	 * timeouts as the first configuration.
	 */
	private static void initImageLoaderConfig() {

		imageLoaderConfig = new ImageLoaderConfiguration.Builder(imageContext)
						.memoryCacheExtraOptions(480, 800)
						.threadPoolSize(3)
						.threadPriority(3)
						.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
						.memoryCacheSize(2 * 1024 * 1024)
						.diskCacheSize(50 * 1024 * 1024)
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.diskCacheFileCount(100).diskCache(new UnlimitedDiskCache(imageCacheDir))
						.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
						.imageDownloader(new ServerImageDownloader(imageContext, 5000, 30000))
						.writeDebugLogs()
						.build();

	}

	/** Image addresses go through ServerSettings, as every address the app connects to. */
	static class ServerImageDownloader extends BaseImageDownloader {
		ServerImageDownloader(Context context, int connectTimeout, int readTimeout) {
			super(context, connectTimeout, readTimeout);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			// Only network fetches are rewritten; other URI schemes the base downloader handles
			// keep their address unchanged.
			return super.getStreamFromNetwork(ServerSettings.url(imageUri), extra);
		}
	}

}
