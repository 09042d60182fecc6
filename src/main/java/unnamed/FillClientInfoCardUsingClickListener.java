/*
 * Confirm on the certificate picker: it shows the first selected value in the certificate text,
 * stores the id of the item at the first selected index as the certificate id, then closes the
 * picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoCardUsingClickListener implements View.OnClickListener{
	final FillClientInfoActivity activity;
	public FillClientInfoCardUsingClickListener(FillClientInfoActivity context) {
		this.activity = context ;
	}
	@Override
	public void onClick(View view) {
		FillClientInfoActivity.getCertificateText(activity).setText(FillClientInfoActivity.getCertificatePicker(activity).getValues()[0]);
		// The picker index, not the shown text, selects the item, and the id is narrowed with an
		// (int) cast.
		FillClientInfoActivity.setCertificateId(activity, (int) FillClientInfoActivity.getCertificateItems(activity).get(FillClientInfoActivity.getCertificatePicker(activity).getIndexes()[0]).getId());
		FillClientInfoActivity.getCertificatePicker(activity).dismiss();
	}
}
