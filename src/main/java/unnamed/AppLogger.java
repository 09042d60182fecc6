/*
 * Writes log messages to Android logcat, tagged with the calling class name and source line, and
 * can also append them to a per-day file under external storage. getLogger hands out one shared
 * instance, created on the first call with whatever class was passed. Each call's logcat output is
 * gated by the instance's level, while file output is gated separately by the static globalLevel,
 * which only setDebug and applyLevel change. The thresholds are: debug below 2, info below 3, warn
 * below 4, and error at 4 or below.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class AppLogger {
	private static AppLogger instance;
	/**
	 * Built from the external storage root once, when the class loads, so later storage changes
	 * are not picked up.
	 */
	private static String logDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "acme" + File.separator + "logs" ;

	/**
	 * writeToFile appends "." and the current day's date to this base name, so each day gets its
	 * own file.
	 */
	private static String logFileName = "ashua.log";

	/**
	 * SimpleDateFormat instances are not thread-safe; formatNow locks on the formatter before each
	 * use.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Shared level: the value 4 turns off file output in writeToFile, and the one-argument
	 * constructor copies this value into new instances.
	 */
	private static int globalLevel = 4;
	private Class clazz = null;
	private int level = 4;

	private AppLogger(Class clazz) {
		this.level = globalLevel;
		this.clazz = clazz;
	}

	private AppLogger(Class clazz, int level) {
		this.level = level;
		this.clazz = clazz;
	}

	private void applyLevel(int level) {
		globalLevel = level;
		this.level = level;
	}

	/**
	 * true sets both levels to 1, so debug and above reach logcat and the file; false restores 4,
	 * which leaves only error in logcat and stops file writes.
	 */
	public void setDebug(boolean debug) {
		if (debug) {
			globalLevel = 1;
			this.level = 1;
		} else {
			globalLevel = 4;
			this.level = 4;
		}
	}

	private static AppLogger newInstance(Class clazz) {
		return new AppLogger(clazz);
	}

	/**
	 * Only the first call creates the instance; the class passed on later calls is ignored and the
	 * existing logger is returned.
	 */
	public static AppLogger getLogger(Class clazz) {

		if (instance == null) {
			instance = new AppLogger(clazz);
		}
		return instance;

	}

	public void debug(String message) {
		if (this.level < 2) {
			StringBuffer msgBuffer = new StringBuffer();
			// Index 0 is this method, so index 1 is the caller's frame, giving a tag such as
			// "unnamed.FskSocket(42)".
			StackTraceElement[] stackTraces = new Throwable().getStackTrace();
			msgBuffer.append(stackTraces[1].getClassName()).append("(")
					.append(stackTraces[1].getLineNumber()).append(")");
			Log.d(msgBuffer.toString(), message);
			this.writeToFile(message, msgBuffer);
		}
	}

	public void info(String message) {
		if (this.level < 3) {
			StringBuffer msgBuffer = new StringBuffer();
			StackTraceElement[] stackTraces = new Throwable().getStackTrace();
			msgBuffer.append(stackTraces[1].getClassName()).append("(")
					.append(stackTraces[1].getLineNumber()).append(")");
			Log.i(msgBuffer.toString(), message);
			this.writeToFile(message, msgBuffer);
		}
	}

	public void warn(String message) {
		if (this.level < 4) {
			StringBuffer msgBuffer = new StringBuffer();
			StackTraceElement[] stackTraces = new Throwable().getStackTrace();
			msgBuffer.append(stackTraces[1].getClassName()).append("(")
					.append(stackTraces[1].getLineNumber()).append(")");
			Log.w(msgBuffer.toString(), message);
			this.writeToFile(message, msgBuffer);
		}
	}

	public void error(String message) {
		// With the default level of 4, error is the only method that prints.
		if (this.level <= 4) {
			StringBuffer msgBuffer = new StringBuffer();
			StackTraceElement[] stackTraces = new Throwable().getStackTrace();
			msgBuffer.append(stackTraces[1].getClassName()).append("(")
					.append(stackTraces[1].getLineNumber()).append(")");
			Log.e(msgBuffer.toString(), message);
			this.writeToFile(message, msgBuffer);
		}
	}

	private void writeToFile(String message, StringBuffer msgBuffer) {
		// Checks globalLevel rather than this.level, so setLevel alone never enables file output.
		if (globalLevel == 4) {
			return;
		}
		String fileName = new StringBuffer().append(logFileName).append(".")
				.append(formatNow(dateFormat)).toString();
		// Each line is the timestamp, "-", the class(line) tag, two spaces, the message and a
		// newline.
		StringBuffer logBuffer = new StringBuffer(formatNow(timeFormat))
				.append("-").append(msgBuffer).append("  ").append(message)
				.append("\n");
		if (ensureDir(logDir) != null) {
			RandomAccessFile raf = null;
			File logFile;
			try {
				logFile = new File(logDir, fileName);
				if (!logFile.exists())
					logFile.createNewFile();
				raf = new RandomAccessFile(logDir + "/" + fileName, "rw");
				// Seeking to the current length makes the write append to the file.
				raf.seek(raf.length());
				raf.write(EncodingUtils.getBytes(logBuffer.toString(), "GBK"));
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * If the path is missing, splits it on "/" and calls mkdir on each growing prefix in order.
	 * The result reflects the existence check or the last mkdir attempted, and a null return makes
	 * writeToFile skip the write.
	 */
	private String ensureDir(String path) {
		boolean isSuccess = new File(path).exists();
		if (!isSuccess) {
			String[] names = path.split("/");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < names.length; i++) {
				File file = new File(sb.append("/").append(names[i])
						.toString());
				if (!file.exists()) {
					isSuccess = file.mkdir();
				}
			}
		}
		return isSuccess == false ? null : path;
	}

	public String formatNow(SimpleDateFormat dateformat) {
		synchronized (dateformat) {
			return dateformat.format(new Date());
		}
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * These values line up with the thresholds in debug, info, warn and error; for example, DEBUG
	 * 1 passes the level < 2 test.
	 */
	public static final class LogLevel {
		public static final int VERBOSE = 0;
		public static final int DEBUG = 1;
		public static final int INFO = 2;
		public static final int WARN = 3;
		public static final int ERROR = 4;
	}
}
