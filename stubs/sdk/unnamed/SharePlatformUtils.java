/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves; this type's package was lost in this tree.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class SharePlatformUtils {

	/** Whether the platform's app is installed (always true for SMS, which has no app of its own). */
	public static boolean isInstalled(Context context, SharePlatform platform) {
		if (platform.packageName == null) {
			return true;
		}
		try {
			context.getPackageManager().getPackageInfo(platform.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
