/*
 * Hides TagPopupBar's popup when the wrapper row around a popup's content is clicked.
 */
package unnamed;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final TagPopupBar owner;

	RowClickListener(TagPopupBar instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.hidePopup();
	}
}
