/*
 * Confirm on the card using picker: it shows the first selected value in the card using text,
 * stores the id of the item at the first selected index, then closes the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoJobClickListener implements View.OnClickListener{
	final FillClientInfoActivity activity ;
	public FillClientInfoJobClickListener(FillClientInfoActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(View v) {
		FillClientInfoActivity.getCardUsingText(activity).setText(FillClientInfoActivity.getCardUsingPicker(activity).getValues()[0]);
		// The picker index, not the text, selects the item, and the id is narrowed with an (int)
		// cast.
		FillClientInfoActivity.setCardUsingId(activity, (int) FillClientInfoActivity.getCardUsingItems(activity).get(FillClientInfoActivity.getCardUsingPicker(activity).getIndexes()[0]).getId()); 
		FillClientInfoActivity.getCardUsingPicker(activity).dismiss();
	}
}
