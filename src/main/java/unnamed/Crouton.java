package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A short message that slides in at the top of an activity (or into a given view group), stays for
 * its configured time and slides out. {@link CroutonManager} shows them one after another.
 */
public final class Crouton {

	/** Told when the crouton's view is shown and when it is removed. */
	public interface LifecycleCallback {
		void onDisplayed();

		void onRemoved();
	}

	static final long ANIMATION_DURATION = 400;

	private final CharSequence text;

	private final CroutonStyle style;

	private Activity activity;

	private ViewGroup viewGroup;

	private View view;

	private Animation inAnimation;

	private Animation outAnimation;

	private LifecycleCallback lifecycleCallback;

	private Crouton(Activity activity, CharSequence text, CroutonStyle style, ViewGroup viewGroup) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.viewGroup = viewGroup;
	}

	public static Crouton makeText(Activity activity, CharSequence text, CroutonStyle style) {
		return new Crouton(activity, text, style, null);
	}

	public static Crouton makeText(Activity activity, CharSequence text, CroutonStyle style, ViewGroup viewGroup) {
		return new Crouton(activity, text, style, viewGroup);
	}

	public Crouton setLifecycleCallback(LifecycleCallback lifecycleCallback) {
		this.lifecycleCallback = lifecycleCallback;
		return this;
	}

	public void show() {
		CroutonManager.getInstance().enqueue(this);
	}

	public CharSequence getText() {
		return text;
	}

	public Configuration2 getConfiguration() {
		return style.configuration != null ? style.configuration : Configuration2.DEFAULT;
	}

	public Activity getActivity() {
		return activity;
	}

	public ViewGroup getViewGroup() {
		return viewGroup;
	}

	public LifecycleCallback getLifecycleCallback() {
		return lifecycleCallback;
	}

	public boolean isShowing() {
		return activity != null && view != null && view.getParent() != null;
	}

	void detachActivity() {
		activity = null;
	}

	void detachViewGroup() {
		viewGroup = null;
	}

	void detachLifecycleCallback() {
		lifecycleCallback = null;
	}

	public Animation getInAnimation() {
		if (inAnimation == null) {
			inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
			inAnimation.setDuration(ANIMATION_DURATION);
		}
		return inAnimation;
	}

	public Animation getOutAnimation() {
		if (outAnimation == null) {
			outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			outAnimation.setDuration(ANIMATION_DURATION);
		}
		return outAnimation;
	}

	/** The message as a text view in the style's colours, gravity and padding; made once. */
	public View getView() {
		if (view == null) {
			TextView textView = new TextView(activity);
			textView.setText(text);
			textView.setGravity(style.gravity);
			textView.setPadding(style.paddingInPixels, style.paddingInPixels, style.paddingInPixels, style.paddingInPixels);
			textView.setBackgroundColor(colorOf(style.backgroundColorValue, style.backgroundColorResourceId));
			textView.setTextColor(colorOf(style.textColorValue, style.textColorResourceId));
			if (style.textSize > 0) {
				textView.setTextSize(style.textSize);
			}
			view = textView;
		}
		return view;
	}

	/** A colour value set in the style wins over its colour resource. */
	private int colorOf(int value, int resourceId) {
		if (value != CroutonStyle.COLOR_NONE || resourceId == 0) {
			return value;
		}
		return activity.getResources().getColor(resourceId);
	}
}
