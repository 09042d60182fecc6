package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup at the bottom of the screen with one wheel per options array and a confirm button. The
 * titles, when given, are shown in a line above the wheels. Subclasses hear wheel changes through
 * onWheelChanged.
 */
public class WheelPickerPopup extends PopupWindow {

	private final List<NumberPicker> wheels = new ArrayList<NumberPicker>();

	private final List<String[]> options = new ArrayList<String[]>();

	private final Button confirmButton;

	public WheelPickerPopup(Context context, int wheelCount, List<String> titles, List<String[]> options) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
		if (titles != null && !titles.isEmpty()) {
			TextView titleView = new TextView(context);
			titleView.setText(join(titles));
			root.addView(titleView);
		}
		LinearLayout wheelRow = new LinearLayout(context);
		wheelRow.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(wheelRow);
		for (int i = 0; i < wheelCount; i++) {
			final int wheelIndex = i;
			NumberPicker wheel = new NumberPicker(context);
			wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					onWheelChanged(wheelIndex, newVal);
				}
			});
			wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			wheels.add(wheel);
			this.options.add(new String[0]);
			updateOptions(i, options != null && i < options.size() ? options.get(i) : new String[0]);
		}
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private static String join(List<String> texts) {
		StringBuilder builder = new StringBuilder();
		for (String text : texts) {
			if (builder.length() > 0) {
				builder.append("  ");
			}
			builder.append(text);
		}
		return builder.toString();
	}

	/** Called when the user turns a wheel to another item. */
	protected void onWheelChanged(int wheelIndex, int nextIndex) {
	}

	/** Replaces the items of a wheel; its selection stays where it was when the new list is long enough. */
	public void updateOptions(int wheelIndex, String[] items) {
		NumberPicker wheel = wheels.get(wheelIndex);
		int selected = wheel.getValue();
		options.set(wheelIndex, items);
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(Math.max(items.length - 1, 0));
		if (items.length > 0) {
			wheel.setDisplayedValues(items);
		}
		wheel.setValue(Math.min(selected, Math.max(items.length - 1, 0)));
	}

	public void setSelectedIndexes(int[] indexes) {
		for (int i = 0; i < indexes.length && i < wheels.size(); i++) {
			wheels.get(i).setValue(indexes[i]);
		}
	}

	public int[] getIndexes() {
		int[] indexes = new int[wheels.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = wheels.get(i).getValue();
		}
		return indexes;
	}

	/** The selected item of each wheel (null for a wheel without items). */
	public String[] getValues() {
		String[] values = new String[wheels.size()];
		for (int i = 0; i < values.length; i++) {
			String[] items = options.get(i);
			int index = wheels.get(i).getValue();
			values[i] = index < items.length ? items[index] : null;
		}
		return values;
	}

	public String[] getSelectedValues() {
		return getValues();
	}

	public void setOnConfirmClickListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	/** Shows the popup at the bottom of the window that holds the view. */
	public void show(View anchor) {
		showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	public void showAt(View anchor) {
		show(anchor);
	}

	public void hide() {
		dismiss();
	}
}
