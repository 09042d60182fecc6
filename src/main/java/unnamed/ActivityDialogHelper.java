package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Lets the user give a picture: a dialog offers the camera (result code 10789, written to
 * getTakePictureFile) or the gallery (result code 10790, the picked image's Uri in the result).
 */
public class ActivityDialogHelper {

	public static final int REQUEST_TAKE_PICTURE = 10789;

	public static final int REQUEST_PICK_PICTURE = 10790;

	public static void showPictureChooser(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("选择图片")
				.setPositiveButton("拍照", new FirstChoiceClickListener(activity))
				.setNegativeButton("相册", new SecondChoiceClickListener(activity))
				.show();
	}

	/** Opens the camera, which writes the picture to getTakePictureFile. */
	static void onFirstChoice(Activity activity) {
		File file = getTakePictureFile();
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
	}

	/** Opens the gallery. */
	static void onSecondChoice(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
	}

	public static File getTakePictureFile() {
		return new File(Environment.getExternalStorageDirectory(), "quicka/take_picture.jpg");
	}

	/** The file path of a picked image: the path of a file Uri, else the media store's data column. */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
