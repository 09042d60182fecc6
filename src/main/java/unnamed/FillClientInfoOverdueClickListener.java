/*
 * Confirm on the job picker: it shows the first selected value in the job text, stores the id of
 * the item at the first selected index as the job id, then closes the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoOverdueClickListener implements View.OnClickListener{
	final FillClientInfoActivity activity ;
	public FillClientInfoOverdueClickListener(FillClientInfoActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(View view) {
		FillClientInfoActivity.getJobText(activity).setText(FillClientInfoActivity.getJobPicker(activity).getValues()[0]);
		// The picker index, not the text, selects the item, and the id is narrowed with an (int)
		// cast.
		FillClientInfoActivity.setJobId(activity, (int) FillClientInfoActivity.getJobItems(activity).get(FillClientInfoActivity.getJobPicker(activity).getIndexes()[0]).getId());
		FillClientInfoActivity.getJobPicker(activity).dismiss();
	}
}
