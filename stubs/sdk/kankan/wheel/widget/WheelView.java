/*
 * Stand-in for the wheel widget (kankan.wheel.widget), which no registry serves. The code uses it
 * only as a parameter type (unnamed.WheelScrollListener), so it is a plain View.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
