/*
 * Recomputes the pay amount as quantity times unit price whenever the quantity field changes, and
 * shows it in the description text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartenix.quicka.activity.hss.InsurancePayActivity2;

public class PremiumTextWatcher implements TextWatcher{

	public PremiumTextWatcher(InsurancePayActivity2 activity) {
		this.activity = activity;
	}

	final InsurancePayActivity2 activity;
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the quantity field itself rather than s; null or empty text counts as quantity 0.
		if( InsurancePayActivity2.getQuantityInput(activity).getText() != null && InsurancePayActivity2.getQuantityInput(activity).getText().length() > 0){
			// Integer.valueOf throws NumberFormatException for text that is not an int, such as a
			// number longer than 10 digits.
			InsurancePayActivity2.setQuantity(activity, Integer.valueOf(InsurancePayActivity2.getQuantityInput(activity).getText().toString()));
		}else{
			InsurancePayActivity2.setQuantity(activity, 0);
		}
		// E.g. quantity 3 at a unit price of 20 gives a payAmount of 60; an empty field gives 0.
		InsurancePayActivity2.setPayAmount(activity, InsurancePayActivity2.getQuantity(activity) * InsurancePayActivity2.getUnitPrice(activity));
		InsurancePayActivity2.getDescriptionView(activity).setText("保险每份 "+InsurancePayActivity2.getUnitPrice(activity)+"元，买 "+InsurancePayActivity2.getQuantity(activity)+" 份需支付 "+InsurancePayActivity2.getPayAmount(activity)+"元");
	}
}
