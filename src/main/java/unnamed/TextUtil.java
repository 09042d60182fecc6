package unnamed;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: the trimmed text of a field, and a time in the server's form.
 */
public class TextUtil {

	public static String getText(TextView view) {
		return view.getText().toString().trim();
	}

	public static String formatTime(long millis) {
		return new SimpleDateFormat(DateUtil.PATTERN, Locale.CHINA).format(new Date(millis));
	}
}
