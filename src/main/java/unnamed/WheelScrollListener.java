/*
 * Callback that receives a WheelView with its old and new values when its value changes.
 */
package unnamed;

import kankan.wheel.widget.WheelView;

public interface WheelScrollListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
