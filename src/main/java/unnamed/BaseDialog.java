/*
 * Base for centred custom dialogs: a subclass calls inflateLayout in its constructor, then finds
 * its views in contentView during onCreate. show sets the window width from the screen width on
 * every call, and both show and dismiss check isShowing, so repeated calls neither show twice nor
 * dismiss twice.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

	protected Context context;
	public View contentView;
	/**
	 * Fraction of the screen width used by show; e.g. a 1080-pixel-wide screen gives (int)(1080 *
	 * 0.84375) = 911 pixels.
	 */
	public float widthRatio = 0.84375f;


	public BaseDialog(Context context) {
        super(context,R.style.Dialog);
        this.context = context;
	}
	public void inflateLayout(int layoutResID) {
		// Inflated with a null parent, so the root's own layout params are not applied; the window
		// width is set in show instead.
		contentView = LayoutInflater.from(context).inflate(layoutResID, null);
		setContentView(contentView);
		Window w = getWindow();
		WindowManager.LayoutParams p = w.getAttributes();
		p.gravity = Gravity.CENTER_VERTICAL;
		w.setAttributes(p);
	}
	
	@Override
	public void show() {
		if(!this.isShowing()) {
			super.show();
		}
		// Runs even when the dialog is already showing, so a changed widthRatio takes effect on
		// the next call.
		WindowManager.LayoutParams p = getWindow().getAttributes();

		int width = (int) (PreferenceHelper.getScreenWidth(this.context) * this.widthRatio);
		p.width = width;

		getWindow().setAttributes(p);
	}

	
	public void hideViewById(int resId) {
		if(contentView == null) {
			return;
		}
		View v = contentView.findViewById(resId);
		if(v != null) {
			v.setVisibility(View.GONE);
		}
	}
	
	public void showViewById(int resId) {
		if(contentView == null) {
			return;
		}
		View v = contentView.findViewById(resId);
		if(v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public View getContentView() {
		return this.contentView;
	}

	@Override
	public void dismiss() {
		if(contentView != null) {
			contentView.clearAnimation();
		}
		if(isShowing()) {
			super.dismiss();
		}
	}

	public void startActivityAndDismiss(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		dismiss();
	}
}
