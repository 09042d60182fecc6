/*
 * Handles a click on one of TagPopupBar's toggle tabs. It unchecks the previously selected toggle,
 * makes this one selected, opens or closes the popup, and notifies the bar's listener only when
 * the tab ends up open.
 */
package unnamed;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener {
	final TagPopupBar owner;

	ToggleClickListener(TagPopupBar instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		ToggleButton toggleB = (ToggleButton) v;
		// Unchecking the old toggle keeps only one tab checked, which is what togglePopup needs to
		// tell a tab switch from a close.
		if (owner.selectedToggle != null && owner.selectedToggle != toggleB) {
			owner.selectedToggle.setChecked(false);
		}
		owner.selectedToggle = toggleB;
		// The tag is the Integer index set in populate.
		owner.selectedIndex = (Integer) owner.selectedToggle.getTag();
		owner.togglePopup();
		if (owner.listener != null && toggleB.isChecked()) {
			owner.listener.onTagSelected(owner.selectedIndex);
		}
	}
}
