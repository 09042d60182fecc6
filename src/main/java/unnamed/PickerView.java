package unnamed;

/**
 * A picker shown inside a popup bar; told when the bar shows or hides it.
 */
public interface PickerView {

	void onShow();

	void onHide();
}
