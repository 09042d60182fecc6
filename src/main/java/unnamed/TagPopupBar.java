/*
 * A horizontal tab bar that drops a PopupWindow below itself with the content for the chosen tab.
 * populate wraps each content view in a row layout. Only the first three entries get
 * ToggleButtons, which open their row in the shared popup. Later entries get plain buttons that
 * send a Handler message instead. ToggleClickListener records selectedToggle and selectedIndex
 * before calling togglePopup, and togglePopup relies on both. When the tab is switched while the
 * popup is open, the popup is dismissed and shown again from onDismiss with the new row. Content
 * views that implement PickerView get onShow and onHide calls.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class TagPopupBar extends LinearLayout implements PopupWindow.OnDismissListener {

	private ArrayList<String> labels = new ArrayList<String>();
	/**
	 * Index i wraps contentViews.get(i). Rows are added for every view, including those without a
	 * toggle.
	 */
	private ArrayList<RelativeLayout> rowLayouts = new ArrayList<RelativeLayout>();
	private ArrayList<View> contentViews = new ArrayList<View>();
	private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
	private final int baseOffset = 0;

	private int popupHeight;
	private int popupWidth;
	private PopupWindow popupWindow;
	private Context context;

	/**
	 * Set by ToggleClickListener. selectedIndex is that toggle's tag and picks the row shown in
	 * the popup.
	 */
	ToggleButton selectedToggle;
	int selectedIndex;
	Handler handler;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Indexes beyond the toggles, meaning the fourth view onward, are ignored.
	 */
	public void setToggleText(String text, int index) {
		if (index < this.toggleButtons.size())
			this.toggleButtons.get(index).setText(text);
	}  
    
    public void setTitle(String text) {
    }
    
	public String getToggleText(int index) {
		if (index < this.toggleButtons.size()) {
			return ((this.toggleButtons.get(index).getText() != null) ? this.toggleButtons.get(index).getText().toString() : "");
		}
		return "";
	}

	public TagPopupBar(Context context) {
		super(context);
		initialize(context);
	}

	public TagPopupBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * Rows, buttons and dividers are appended to the existing lists and to this bar without
	 * clearing them. Nothing happens if initialize has not set a context.
	 */
	public void populate(ArrayList<String> labels,
			ArrayList<View> views) {

		if (this.context == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");

		this.contentViews = views;
		this.labels = labels;

		for (int i = 0; i < views.size(); i++) {
			RelativeLayout rl = new RelativeLayout(this.context);
			// Each row is full width and 70% of the screen height, while the popup itself is a
			// full screen high.
			int h = (int) (this.popupHeight * 0.7);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h);
			rl.addView(views.get(i), params);
			rowLayouts.add(rl);
			rl.setTag(0);
			// Entries 0 to 2 get a toggle tagged with its index, and the tag becomes selectedIndex
			// on click. For example, with 4 views, dividers follow toggles 0 and 1 (i < 2), none
			// follows toggle 2, and the fourth entry gets a different divider before its expand
			// button.
			if (i < 3) {

				ToggleButton toggleButton = (ToggleButton) inflater.inflate(
						R.layout.toggle_button, this, false);
				this.addView(toggleButton);
				toggleButtons.add(toggleButton);
				toggleButton.setTag(i);
				toggleButton.setText((CharSequence) this.labels.get(i));

				rl.setOnClickListener(new RowClickListener(this));

				toggleButton
						.setOnClickListener(new ToggleClickListener(this));

				TextView line = new TextView(this.context);
				line.setBackgroundResource(R.drawable.img_tag_line01);
				if (i < views.size() - 2)
					this.addView(line, new LinearLayout.LayoutParams(2,
							LayoutParams.MATCH_PARENT));
			} else {

				TextView line = new TextView(this.context);
				line.setBackgroundResource(R.drawable.img_tag_line02);
				// Only the last entry gets this divider, so with 5 or more views, entries between
				// index 3 and the last get none.
				if (i == views.size() - 1)
					this.addView(line, new LinearLayout.LayoutParams(2,
							LayoutParams.MATCH_PARENT));

				Button toggleButton = (Button) inflater.inflate(
						R.layout.expand_button, this, false);
				toggleButton.setText(labels.get(i));
				this.addView(toggleButton);

				toggleButton.setOnClickListener(new ExpandClickListener(this));
			}
			
			rl.setBackgroundColor(this.context.getResources().getColor(
					R.color.popup_main_background));

		}
	}

	/**
	 * The popup is created once, lazily, around the selected row. After that, the same window is
	 * reused and only its content is swapped.
	 */
	final void togglePopup() {

		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(this.rowLayouts
					.get(this.selectedIndex), this.popupWidth, this.popupHeight);
			this.popupWindow
					.setAnimationStyle(R.style.PopupWindowAnimation);
			// Not focusable, with outside touches allowed, so taps outside reach the window and
			// can dismiss the popup.
			this.popupWindow.setFocusable(false);
			this.popupWindow.setOutsideTouchable(true);
		}

		// ToggleButton flips its checked state before the click listener runs, so checked here
		// means this tab has just been opened.
		if (this.selectedToggle.isChecked()) {

			if (!this.popupWindow.isShowing()) {
				showPopup(selectedIndex);
			} else {
						
				// The popup is open with another tab's row. onDismiss is registered for this one
				// dismissal, so the new row is shown only after the old one closes, and the old
				// content gets onHide.
				View old = ((RelativeLayout) this.popupWindow.getContentView()).getChildAt(0);
				this.popupWindow.setOnDismissListener(this);
				this.popupWindow.dismiss();
				if (old instanceof PickerView) {
					((PickerView) old).onHide();
				}
			}
		} else {
			// The same tab was clicked again and unchecked, so the popup is closed and its content
			// notified.
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
				notifyContentHidden();
			}
		}
	}

	/**
	 * onShow is called on selectedIndex's content, while the swap uses index. Every call site
	 * passes selectedIndex, so the two match.
	 */
	private void showPopup(int index) {
		View v = this.rowLayouts.get(this.selectedIndex).getChildAt(0);
		if (v instanceof PickerView) {
			((PickerView) v).onShow();
		}
		if (this.popupWindow.getContentView() != this.rowLayouts.get(index))
			this.popupWindow.setContentView(this.rowLayouts.get(index));
		this.popupWindow.showAsDropDown(this, 0, 0);
	}

	/** 
	 * @return 如果内容弹出则返回true 
	 */
	public boolean hidePopup() {
		// This also unchecks the selected toggle, so the next click on it reopens the popup.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			notifyContentHidden();
			if (this.selectedToggle != null) {
				this.selectedToggle.setChecked(false);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Closes the popup, then puts the chosen label on the tab that owns content. Views without a
	 * toggle, meaning index 3 and up, are skipped by the size check in setToggleText.
	 */
	public void applySelection(View content, String label) {
		hidePopup();
		int index = indexOfView(content);
		if (index >= 0) {
			if (!getToggleText(index).equals(label)) {
				setToggleText(label, index);
			}
		}
	}

	/**
	 * Matches by identity, not equals, against the list given to populate.
	 */
	private int indexOfView(View content) {
		for (int i = 0; i < this.contentViews.size(); i++) {
			if (this.contentViews.get(i) == content)
				return i;
		}
		return -1;
	}
	
	private void notifyContentHidden() {
		View v = this.rowLayouts.get(this.selectedIndex).getChildAt(0);
		if (v instanceof PickerView) {
			((PickerView) v).onHide();
		}
	}

	private void initialize(Context context) {
		this.context = context;
		// The context must be an Activity. The full display size becomes the popup's width and
		// height.
		this.popupWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		this.popupHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
		this.setOrientation(LinearLayout.HORIZONTAL);
	}


	/**
	 * Registered only when switching tabs. It reopens the popup with the newly selected row, then
	 * unregisters itself so ordinary dismissals do not reopen it.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}
	
    OnTagSelectListener listener;
    public void setOnButtonClickListener(OnTagSelectListener listener) {
    	this.listener = listener;
    }
    
    public static interface OnTagSelectListener {
    	public void onTagSelected(int position);
    }
}
