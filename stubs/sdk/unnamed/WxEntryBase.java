/*
 * Stand-in for the share SDK's WeChat callback activity (com.umeng.socialize, 4.x), which no
 * registry serves; this type's package was lost in this tree. The app's wxapi.WXEntryActivity
 * extends it. WeChat would start it to hand back the outcome of a share or sign-in; no WeChat app
 * is here to do so and the shares report when handed off (ShareHelper), so it closes at once.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class WxEntryBase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
