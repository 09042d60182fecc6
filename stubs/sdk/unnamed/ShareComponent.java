/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves; this type's package was lost in this tree. Handles the result of the share
 * activity ShareHelper started (UMSocialService.Config.getSsoHandler(requestCode) returns it).
 */
package unnamed;

import android.content.Intent;

public class ShareComponent {

	public ShareComponent() {
	}

	/**
	 * Takes the share activity's result. The listener was told when the share was handed off (the
	 * apps that take ACTION_SEND give no result worth reading), so nothing is left to do.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
