package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss") and month lengths.
 */
public class DateUtil {

	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
	}

	public static String format(Date date) {
		return formatDate(date);
	}

	/** Returns null when the text is not a date in the server's form. */
	public static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Days in the month (1-12) of the year. */
	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getDaysOfMonth(int year, int month) {
		return getDaysInMonth(year, month);
	}
}
