/*
 * Confirms the repayment-day picker by copying its first value into the day view and, parsed as an
 * int, onto the bill, then closing the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hss.BillEditActivity;

public class BillRepaymentDayClickListener implements View.OnClickListener {
    final BillEditActivity activity;
    public BillRepaymentDayClickListener(BillEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The text is set before parsing, so a non-numeric value is already displayed when
        // Integer.valueOf throws, and the picker then stays open.
        BillEditActivity.getRepaymentDayView(activity).setText(BillEditActivity.getRepaymentPicker(activity).getValues()[0]);
        BillEditActivity.getBill(activity).setRepaymentDay(Integer.valueOf(BillEditActivity.getRepaymentPicker(activity).getValues()[0]));
        BillEditActivity.getRepaymentPicker(activity).dismiss();

    }
}
