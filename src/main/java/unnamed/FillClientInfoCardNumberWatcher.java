/*
 * Recomputes the activity's has-card flag after each edit of the card number field, then calls
 * refreshCardViews so the card views follow the new flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoCardNumberWatcher implements TextWatcher {
	final FillClientInfoActivity activity ;
	public FillClientInfoCardNumberWatcher(FillClientInfoActivity context) {
		this.activity = context ;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The length check keeps an empty field from being parsed. "0" or "00" gives false and "2"
		// gives true; text that is not an integer or is out of int range, such as "3000000000",
		// makes Integer.valueOf throw, and nothing here catches it.
		if (FillClientInfoActivity.getCardNumberEdit(activity).getText().length() > 0
				&& Integer.valueOf(FillClientInfoActivity.getCardNumberEdit(activity).getText().toString()) > 0) {
			FillClientInfoActivity.setHasCard(activity, true);
		} else {
			FillClientInfoActivity.setHasCard(activity, false);
		}
		FillClientInfoActivity.refreshCardViews(activity);
	}
}
