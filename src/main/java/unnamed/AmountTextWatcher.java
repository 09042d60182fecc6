package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartenix.quicka.activity.PayActivity;

/**
 * Tells under the amount field what a typed amount tops up: balance in yuan for type 1, crystals
 * otherwise (1水晶=1RMB). Hidden while the field holds no amount.
 */
public class AmountTextWatcher implements TextWatcher {
	final PayActivity activity;

	public AmountTextWatcher(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		double amount;
		try {
			amount = Double.parseDouble(s.toString());
		} catch (NumberFormatException e) {
			activity.hintText.setVisibility(View.GONE);
			return;
		}
		activity.hintText.setVisibility(View.VISIBLE);
		activity.hintText.setText(activity.payType == 1 ? "充值余额" + amount + "元" : "可获得" + (int) amount + "水晶");
	}
}
