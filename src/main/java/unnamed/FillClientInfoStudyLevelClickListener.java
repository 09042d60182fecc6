/*
 * Confirm on the study level picker: it shows the first selected value in the study level text,
 * stores the id of the item at the first selected index, then closes the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoStudyLevelClickListener implements View.OnClickListener{
	final FillClientInfoActivity activity ;
	public FillClientInfoStudyLevelClickListener(FillClientInfoActivity context) {
		this.activity  = context;
	}
	@Override
	public void onClick(View view) {
		FillClientInfoActivity.getStudyLevelText(activity).setText(FillClientInfoActivity.getStudyLevelPicker(activity).getValues()[0]);
		// The picker index, not the text, selects the item, and the id is narrowed with an (int)
		// cast.
		FillClientInfoActivity.setStudyLevelId(activity, (int) FillClientInfoActivity.getStudyLevelItems(activity).get(FillClientInfoActivity.getStudyLevelPicker(activity).getIndexes()[0]).getId());
		FillClientInfoActivity.getStudyLevelPicker(activity).dismiss();
	}
}
