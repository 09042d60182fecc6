/*
 * Decodes, rescales, recompresses, rotates and saves Android bitmaps, and lists gallery image
 * paths. The file loaders first read only the image bounds from a stream to compute an
 * inSampleSize, then decode the file again with those options, so a full-size bitmap is never
 * held. Compression round-trips a bitmap through an in-memory JPEG buffer, and disk writes go
 * through LocalFileUtils. Failures, OutOfMemoryError included, are mostly logged through LogUtil
 * and turned into null or the unchanged input. rotateBitmapByExif (when it rotates) and
 * compressToSize recycle the bitmap passed in, so callers must switch to the returned one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片工具类
 * <br/>
 * 
 */
public class ImageUtil {
	// // 改变图片方向,几点注意（android中的ExifInterface）---
	// 用Exif去获取一些照片的元数据；
	// 注意的是，下面这句代码，只有照片数据为原图才可以。
	// 如果你把照片发送到小网站通过gd2一处理，生成新的照片所有的Exif元数据将全部丢失。
	// 当然直接读取原图就没问题
	public static Bitmap rotateBitmapByExif(String filePath, Bitmap bitmap) {
		int exifDegree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int attributeInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			// Only the three rotation tags set a degree; normal, undefined and mirrored
			// orientations leave it 0, and the input bitmap is returned as is.
			switch (attributeInt) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifDegree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifDegree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifDegree = 270;
				break;
			}

			if (exifDegree != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(exifDegree);
				// 将原图按照exif的信息，摆正后重新创建
				Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// The input is recycled only after the rotated copy exists, so the old reference
				// becomes unusable and the caller must keep the returned bitmap.
				recycleBitmap(bitmap);
				return bmp;
			}
		} catch (IOException e) {
			// On an unreadable file or out of memory, the original bitmap is returned unrotated.
			LogUtil.logException("ImageOprateFactory", "改变图片方向::changeImageOrientation()方法操作异常", e);
		} catch (OutOfMemoryError e) {
			LogUtil.logOutOfMemory("ImageOprateFactory", "改变图片方向::changeImageOrientation()方法操作异常", e);
		}
		return bitmap;// 返回原图或者初始化方向后的图
	}

	/**
	 * 保存图片
	 * <p>
	 * <strong>重要</strong>
	 * <p>
	 * 压缩格式为JPEG,这里也没提供配置格式转换
	 * 
	 * @param bitmap
	 * @param filePath
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		// The bitmap is compressed as JPEG at quality 100 into memory. The result is whatever
		// LocalFileUtils.saveFile reports for writing those bytes.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, bao);
		boolean saveFile = LocalFileUtils.saveFile(bao.toByteArray(), filePath);
		if (bao != null) {
			try {
				bao.close();
			} catch (IOException e) {
				LogUtil.logException("ImageOprateFactory", "保存图片::saveImage()方法操作异常", e);
			}
		}
		return saveFile;
	}

	/**
	 * 保存StreamByte
	 * <p>
	 * <strong>重要</strong>字节流文件
	 * 
	 * @param data
	 * @param imagePath
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean saveBytes(byte[] data, String imagePath) {
		return LocalFileUtils.saveFile(data, imagePath);
	}

	/**
	 * 保存图片
	 * <p>
	 * 以JPEG格式保存, imageSize 参数未使用
	 * 
	 * @param bitmap
	 * @param filePath
	 * @param imageSize
	 * @return true 保存成功; false 保存失败
	 */
	public static boolean saveBitmapWithSize(Bitmap bitmap, String filePath, int imageSize) {
		// Produces the same bytes as saveBitmap for the same bitmap.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, bao);
		boolean saveFile = LocalFileUtils.saveFile(bao.toByteArray(), filePath);
		if (bao != null) {
			try {
				bao.close();
			} catch (IOException e) {
				LogUtil.logException("ImageOprateFactory", "保存图片::saveImage()方法操作异常", e);
			}
		}
		return saveFile;
	}

	/**
	 * 删除原始图片
	 * 
	 * @param filePath
	 *            图片路经
	 */
	public static boolean deleteImage(String filePath) {
		return LocalFileUtils.deleteFile(filePath);
	}

	/**
	 * 质量压缩图片
	 * 
	 * @param bitmap
	 *            原图
	 * @param imageSize
	 *            目标大小 (KB)
	 * @return
	 */
	public static Bitmap compressToSize(Bitmap bitmap, int imageSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality drops by 5 after each pass, so the first pass repeats quality 100 and the last
		// possible pass uses 0. The loop then stops even if the target is still exceeded.
		int quality = 100;
		bitmap.compress(CompressFormat.JPEG, quality, baos);
		// 先设定压缩率
		while (baos.toByteArray().length / 1024 > imageSize && quality >= 0) {
			// Size is counted in whole kilobytes by integer division. With imageSize 200, a
			// 205,823-byte buffer counts as 200 KB and ends the loop, because 201 KB starts at
			// 205,824.
			baos.reset();
			bitmap.compress(CompressFormat.JPEG, quality, baos);
			quality -= 5;
		}
		// The source is recycled before the JPEG bytes are decoded. The returned bitmap is a new
		// one with the same dimensions and only JPEG quality loss.
		recycleBitmap(bitmap);
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		Bitmap image = BitmapFactory.decodeStream(bais, null, null);
		try {
			if (baos != null) {
				baos.close();
			}
			if (bais != null) {
				bais.close();
			}
		} catch (IOException e) {
			LogUtil.logException("ImageOprateFactory", "图片压缩::compress(Bitmap bitmap, int imageSize)方法操作异常", e);
		}
		return image;
	}

	/**
	 * 根据宽高进行压缩
	 * 
	 * @param bitmap
	 * @param maxW
	 * @param maxH
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float maxW, float maxH) {
		// Encoding at quality 100 only yields bytes that zoomBitmapFromBytes can sample down; the
		// input bitmap is not recycled.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(CompressFormat.JPEG, quality, baos);
		// 原始大小
		Bitmap bitmap2 = zoomBitmapFromBytes(baos.toByteArray(), maxW, maxH);
		if (baos != null) {
			try {
				baos.close();
			} catch (IOException e) {
				LogUtil.logException("ImageOprateFactory", "图片压缩::zoom(Bitmap image, float width, float height)方法操作异常", e);
			}
		}
		return bitmap2;
	}

	/**
	 * 根据宽高进行压缩
	 * <p>
	 * 像素处理
	 * 
	 * @param data
	 * @param maxW
	 * @param maxH
	 * @return
	 */
	public static Bitmap zoomBitmapFromBytes(byte[] data, float maxW, float maxH) {
		// A ByteArrayInputStream can rewind to the start with reset() and no prior mark(). That
		// lets the same bytes be read once for bounds and again for pixels.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		Options optionsByBounds = buildDecodeOptionsByDimensions(inputStream, maxW, maxH);
		// 读取尺寸时已读完流, 回到开头再解码
		inputStream.reset();
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, optionsByBounds);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				LogUtil.logException("ImageOprateFactory", "图片压缩::zoom(byte[] image, float width, float height)方法操作异常", e);
			}
		}
		return bitmap;
	}

	/**
	 * 每个像素占用的字节数
	 * 
	 * @param config
	 * @return
	 */
	public static int getBytesPerPixel(Config config) {
		switch (config) {
		case ALPHA_8:
			// ALPHA_8,每个像素占一个字节,它的颜色值总是黑色Color.BLACK,但是它的透明度即alpha值是可以改变的。
			return 1;
		// ARGB_4444 falls through to the RGB_565 case, so both report 2 bytes.
		case ARGB_4444:
			// ARGB_4444与RGB_565不存放透明度alpha值有所不同
		case RGB_565:
			// 就只存储RGB值而不存储alpha值
			return 2;
		case ARGB_8888:
			return 4;
		default:
			// Any config not listed yields 0.
			return 0;
		}
	}

	/**
	 * 获取原图
	 * <p>
	 * 可能过大,OOM
	 * 
	 * @param filePath
	 * @return 原始图片
	 */
	@SuppressLint("NewApi")
	public static Bitmap getRawImage(String filePath) {
		Bitmap bitmap = null;
		try {
			// BitmapFactory.decodeFile returns null for a missing or undecodable file, so null can
			// come from there as well as from the catch blocks.
			bitmap = BitmapFactory.decodeFile(filePath);
			return bitmap;
		} catch (OutOfMemoryError error) {
			LogUtil.logOutOfMemory("ImageOprateFactory", "获取原图::getRawImageBy(String path)方法操作异常", error);
		} catch (Exception e) {
			LogUtil.logException("ImageOprateFactory", "获取原图::getRawImageBy(String path)方法操作异常", e);
		}
		return null;
	}

	/**
	 * 解码流图片,处理OOM
	 * <p>
	 * <strong>重要</strong>--磁盘读取,请在子线程中执行
	 * 
	 * @param inputStream
	 * @param bitmapOptions
	 * @return 图片对象
	 */
	@SuppressLint("NewApi")
	public static Bitmap decodeStream(InputStream inputStream, Options bitmapOptions) {
		Bitmap bitmap = null;
		if (inputStream != null) {
			try {
				// Only OutOfMemoryError is caught here; a null stream or an out-of-memory failure
				// both give null.
				bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
			} catch (OutOfMemoryError ex) {
				LogUtil.logOutOfMemory("ImageOprateFactory", "压缩图片::getImageByZoom(InputStream inputStream, Options newOpts)方法操作异常", ex);
			}
		}
		return bitmap;
	}

	/**
	 * 读取最接近指定大小的图片
	 * <p>
	 * <strong>重要</strong>--磁盘读取,请在子线程中执行
	 * <p>
	 * 此方法确保取出的图片，高和宽不会同时小于指定的值。
	 * 
	 * @param path
	 * @param requestSize
	 * @return 图片对象
	 */
	public static Bitmap loadBitmapBySize(String path, int requestSize) {
		Bitmap bitmap = null;
		// 打印当前应用内存状况
		getAvailableMemoryKb();
		File file = new File(path);
		// Missing paths and directories return null before any stream is opened.
		if (!file.exists() || !file.isFile()) {
			return bitmap;
		}
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			// The stream is consumed only to read bounds. Pixels are then decoded afresh from the
			// path with the computed sample size, so the stream never needs rewinding.
			Options options = buildDecodeOptionsBySize(is, requestSize);
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError error) {
			LogUtil.logOutOfMemory("ImageOprateFactory", "压缩图片::getImageByZoom(String path, int requestSize)--OOM异常", error);
		} catch (IOException e) {
			LogUtil.logException("ImageOprateFactory", "压缩图片::getImageByZoom(String path, int requestSize)--IO异常", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtil.logException("ImageOprateFactory", "压缩图片::getImageByZoom(String path, int requestSize)方法操作异常", e);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 压缩图片
	 * <p>
	 * <strong>重要</strong>--磁盘读取,请在子线程中执行
	 * <p>
	 * 不能确保 最终图片的宽高 低于 指定值。高和宽至少有一个小于 或等于指定值
	 * 
	 * @param path
	 * @param newWidth
	 * @param newHeight
	 * @return 图片对象
	 */
	@SuppressLint("NewApi")
	public static Bitmap loadBitmapByDimensions(String path, float newWidth, float newHeight) {
		Bitmap bitmap = null;
		File file = new File(path);
		if (!file.exists() || !file.isFile()) {
			return bitmap;
		}
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			// Same two-pass pattern as loadBitmapBySize, but sized by width and height limits
			// instead of a kilobyte budget.
			Options options = buildDecodeOptionsByDimensions(is, newWidth, newHeight);
			bitmap = BitmapFactory.decodeFile(path, options);
			LogUtils.debug("图片是：" + bitmap);
		} catch (OutOfMemoryError error) {
			LogUtil.logOutOfMemory("ImageOprateFactory", "压缩图片::getImageByZoom(String path, float width, float height)方法操作异常", error);
		} catch (FileNotFoundException e) {
			LogUtil.logException("ImageOprateFactory", "压缩图片::getImageByZoom(String path, float width, float height)方法操作异常", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtil.logException("ImageOprateFactory", "压缩图片::getImageByZoom(String path, float width, float height)方法操作异常", e);
				}
			}
		}

		return bitmap;
	}

	/**
	 * 根据宽高设置缩放倍数
	 * 
	 * @param inputStream
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	private static Options buildDecodeOptionsByDimensions(InputStream inputStream, float newWidth, float newHeight) {
		Options options = new Options();
		// 设置缩放
		if (inputStream != null) {
			// With inJustDecodeBounds set, decoding fills only outWidth and outHeight and returns
			// no bitmap.
			options.inJustDecodeBounds = true;
			// 因为设置options.inJustDecodeBounds = true
			// 所以下面得bitmap的值为NULL
			BitmapFactory.decodeStream(inputStream, null, options);
			// 计算options.inSampleSize的值
			int SampleSize = 1;
			int width = options.outWidth;
			int height = options.outHeight;
			// Unreadable bounds give non-positive sizes, and the sample size then stays 1.
			if (height > 0 && width > 0) {
				boolean is_too_big = height > newHeight || width > newWidth;
				if (is_too_big) {
					// Each ratio is rounded to nearest and the larger one wins. A 4000x3000 image
					// against 1000x1000 gives 4 and 3, so inSampleSize is 4. A 1400-wide image
					// against 1000 rounds to 1 and is not reduced.
					SampleSize = (int) Math.rint(width / newWidth);
					int heightRatio = (int) Math.rint(height / newHeight);
					if (SampleSize <= heightRatio) {
						SampleSize = heightRatio;
					}
				}
			}
			// A non-positive limit can make the rounded ratios zero or negative; such values fall
			// back to 1 so decoding still happens at full size.
			if (SampleSize <= 0) {
				SampleSize = 1;
			}
			options.inSampleSize = SampleSize;
			// Cleared so the caller's next decode with these options returns pixels rather than
			// null.
			options.inJustDecodeBounds = false;
		}
		return options;
	}

	/**
	 * 根据最佳尺寸设置缩放倍数
	 * 
	 * @param inputStream
	 * @param imageSize
	 * @return
	 */
	public static Options buildDecodeOptionsBySize(InputStream inputStream, int imageSize) {
		Options options = new Options();
		if (inputStream != null) {
			int pixels = imageSize;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			// options is fresh, so inPreferredConfig is the default ARGB_8888 and bytesPerPixel is
			// 4.
			int bytesPerPixel = getBytesPerPixel(options.inPreferredConfig);
			float width = options.outWidth;
			float height = options.outHeight;
			float wR = width / height;
			float hR = height / width;
			// For non-square images the kilobyte budget is multiplied by the whole part of the
			// long-to-short ratio. 4000x1000 gives level 4, turning imageSize 300 into 1200;
			// 4000x3000 gives level 1 and leaves it unchanged.
			if (wR > 1 || hR > 1) {
				int level = (int) (wR > hR ? wR : hR);
				pixels *= level;
			}
			int maxPixels = 3072;
			// 计算缩放的临界值
			if (pixels > maxPixels) {// 太大
				// The budget is capped at 3072 KB before sizing.
				pixels = maxPixels;
			}
			// maxSize and minSize are the squared target width and height. Their product is
			// (pixels*1024/bytesPerPixel) squared and their ratio is (width/height) squared. The
			// target therefore keeps the aspect ratio and fills about pixels KB.
			float maxSize = pixels * width * 1024.f / (bytesPerPixel * height);
			float minSize = pixels * height * 1024.f / (bytesPerPixel * width);
			double newHeight = (int) Math.rint(Math.sqrt(minSize));
			// Example with imageSize 300 and a 4000x3000 file: the target is 320x240, or 76,800
			// pixels, which is 300 KB at 4 bytes each.
			double newWidth = (int) Math.rint(Math.sqrt(maxSize));

			// 计算options.inSampleSize的值
			int SampleSize = 1;
			if (newHeight > 0 && newWidth > 0) {
				boolean is_too_big = height > newHeight || width > newWidth;
				if (is_too_big) {
					// In that example both ratios are 12.5, and Math.rint rounds half to even,
					// giving 12. The decoder then rounds inSampleSize down to a power of 2, 8
					// here, yielding about 500x375.
					SampleSize = (int) Math.rint(width / newWidth);
					int heightRatio = (int) Math.rint(height / newHeight);
					if (SampleSize <= heightRatio) {
						SampleSize = heightRatio;
					}
				}
			}
			if (SampleSize <= 0) {
				SampleSize = 1;
			}
			options.inSampleSize = SampleSize;
			options.inJustDecodeBounds = false;
		}
		return options;
	}

	/**
	 * 回收图片
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// Null or already recycled bitmaps are skipped, but a collection is requested on every
		// call.
		System.gc();
	}

	/**
	 * 当前应用程序可用内存大小
	 * 
	 * @return 单位：Kb
	 */
	public static long getAvailableMemoryKb() {
		long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
		long totalmemory = Runtime.getRuntime().totalMemory() / 1024;

		long freemory = Runtime.getRuntime().freeMemory() / 1024;
		Log.d("ImageOprateFactory", "---> maxMemory=" + (maxMemory / 1024) + "M,totalMemory=" + (totalmemory / 1024) + "M,freeMemory=" + (freemory / 1024) + "M");

		// maxMemory is the heap ceiling and totalMemory minus freeMemory is what is in use, so the
		// result is ceiling minus used, in KB. For example, 262144 - 65536 + 16384 gives 212992.
		return maxMemory - totalmemory + freemory;
	}

	/**
	 * 获取相册中的图片路径, 按修改时间从新到旧排序
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getGalleryImagePaths(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The intent is never started; it only supplies the external images content URI for the
		// query.
		Uri data = intent.getData();
		String[] sSelectionArgs = { MediaStore.Images.Media.DATA };
		ContentResolver resolver = context.getContentResolver();
		ArrayList<File> filel = new ArrayList<File>();
		Cursor cursor = resolver.query(data, sSelectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			// Only the DATA column is requested, so column 0 holds the file path.
			String path = cursor.getString(0);
			filel.add(new File(path));
		}
		cursor.close();
		// FileModifiedComparator puts the newest files first. Files that no longer exist report
		// lastModified 0 and sort to the end.
		Collections.sort(filel, new FileModifiedComparator());
		ArrayList<String> imgs = new ArrayList<String>();
		for (int i = 0; i < filel.size(); i++) {
			imgs.add(filel.get(i).getAbsolutePath());
		}
		return imgs;
	}

	/**
	 * 调整压缩质量
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap compressQualityLoop(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(CompressFormat.JPEG, 100, baos);

		int quality = 100;
		// Unlike compressToSize, the target is fixed at 100 KB, the step is 10, and the input
		// bitmap is not recycled.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			bitmap.compress(CompressFormat.JPEG, quality, baos); // 这里压缩quality%，把压缩后的数据存放到baos中
			quality -= 10;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(bais, null, null);
	}
}
