/*
 * Opens the insurance agreement page in DefaultWebViewActivity, passing a title and a URL as
 * extras. The intent is built and started from the dialog's outer activity, not from the activity
 * field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.hss.DefaultWebViewActivity;

public class FavorableAgreementClickListener implements View.OnClickListener{
	final FavorableActivity.InfoDialog dialog;
	final FavorableActivity activity;
	public FavorableAgreementClickListener(FavorableActivity.InfoDialog context,FavorableActivity context2) {
		this.dialog = context ;
		this.activity = context2;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog.outer, DefaultWebViewActivity.class);
		intent.putExtra("title", "保险协议");
		intent.putExtra("url","http://m.insurer.example/insurance-agreement.html");
		dialog.outer.startActivity(intent);
	}
}
