/*
 * Forwards a click on one of TagPopupBar's expand buttons to the bar's Handler as an empty message
 * with what = 1.
 */
package unnamed;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final TagPopupBar owner;

	ExpandClickListener(TagPopupBar instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		// Requires setHandler to have been called on the bar first, because handler is
		// dereferenced without a null check.
		owner.handler.sendEmptyMessage(1);
	}
}
