/*
 * A dialog pinned to the bottom of the window that slides its ll_share panel in when shown and out
 * when dismissed. Each constructor inflates a layout, sets it as the content view and sets bottom
 * gravity. The constructors taking no theme or a custom layout also stretch the window to full
 * width. show and dismiss depend on ll_share existing in the inflated layout; without it, they
 * behave like a plain Dialog. hideView and showView toggle individual child views by id.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class ShareDialog2 extends Dialog {

	private LinearLayout shareLayout;
	private Context context;
	private Animation slideAnimation;
	private View contentView;

	/**
	 * Unlike the other two constructors, this one leaves the window width at the theme's default
	 * instead of MATCH_PARENT.
	 */
	public ShareDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.share1, null);
		shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
		this.setContentView(contentView);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	public ShareDialog2(Context context) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.share1, null);
		shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
		this.setContentView(contentView);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * res can be any layout. It only animates if that layout contains an LinearLayout with id
	 * ll_share.
	 */
	public ShareDialog2(Context context, int res, int theme) {
		super(context, theme);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(res, null);
		shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
		this.setContentView(contentView);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	@Override
	public void show() {
		super.show();
		// The panel starts its slide-in animation after super.show, once the dialog is showing.
		if (shareLayout != null) {
			slideAnimation = AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in);
			shareLayout.startAnimation(slideAnimation);
		}
	}
	
	/**
	 * Sets the view to GONE, so it takes no space. Ids that are not in the content view are
	 * ignored.
	 */
	public void hideView(int resource) {
		if (this.contentView != null) {
			View v = this.contentView.findViewById(resource);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}
	
	public void showView(int resource) {
		if (this.contentView != null) {
			View v = this.contentView.findViewById(resource);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public View getContentView() {
		return this.contentView;
	}

	@Override
	public void dismiss() {
		// Stops any slide-in still running, so the slide-out starts from a clean state.
		if (shareLayout != null) {
			shareLayout.clearAnimation();
		}

		// The real dismiss is deferred until the slide-out ends. Calling super.dismiss right away
		// would remove the window before the animation is seen.
		if (shareLayout != null) {
			slideAnimation = AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_out);
			slideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Qualified super call, because a plain dismiss() here would re-enter the
					// override and start the animation again.
					ShareDialog2.super.dismiss();
				}
			});
			shareLayout.startAnimation(slideAnimation);
		} else {
			super.dismiss();
		}
	}

}
