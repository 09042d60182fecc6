package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's property animations: keeps the listeners that hear when an animation starts,
 * ends, is cancelled or repeats. Subclasses run the animation and report through the dispatch
 * methods.
 */
public abstract class Animation2 {

	public interface AnimationListener {

		void onAnimationStart(Animation2 animation);

		void onAnimationEnd(Animation2 animation);

		void onAnimationCancel(Animation2 animation);

		void onAnimationRepeat(Animation2 animation);
	}

	private final List<AnimationListener> listeners = new ArrayList<AnimationListener>();

	public void addListener(AnimationListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AnimationListener listener) {
		listeners.remove(listener);
	}

	protected void dispatchStart() {
		for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
			listener.onAnimationStart(this);
		}
	}

	protected void dispatchEnd() {
		for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
			listener.onAnimationEnd(this);
		}
	}

	protected void dispatchCancel() {
		for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
			listener.onAnimationCancel(this);
		}
	}

	protected void dispatchRepeat() {
		for (AnimationListener listener : new ArrayList<AnimationListener>(listeners)) {
			listener.onAnimationRepeat(this);
		}
	}
}
