/*
 * Confirm on the overdue picker: it shows the first selected value in the overdue text, stores the
 * id of the item at the first selected index as the overdue id, then closes the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoCertificateClickListener implements View.OnClickListener{
	final FillClientInfoActivity activity;
	public FillClientInfoCertificateClickListener(FillClientInfoActivity context) {
		this.activity = context;
	}
	@Override
	public void onClick(View view) {
		FillClientInfoActivity.getOverdueText(activity).setText(FillClientInfoActivity.getOverduePicker(activity).getValues()[0]);
		// The picker index, not the text, selects the item, and the id is narrowed with an (int)
		// cast.
		FillClientInfoActivity.setOverdueId(activity, (int) FillClientInfoActivity.getOverdueItems(activity).get(FillClientInfoActivity.getOverduePicker(activity).getIndexes()[0]).getId());
		FillClientInfoActivity.getOverduePicker(activity).dismiss();
	}
}
