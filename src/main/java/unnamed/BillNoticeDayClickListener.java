/*
 * Confirms the notice-day picker in the bill editor, accepting the picked day only if it is not
 * after the bill's repayment day. The picker's first value is parsed with Integer.valueOf, so a
 * non-numeric value throws NumberFormatException.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hss.BillEditActivity;

public class BillNoticeDayClickListener implements View.OnClickListener {
    final BillEditActivity activity;
    public BillNoticeDayClickListener(BillEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        int noticeDay = Integer.valueOf(BillEditActivity.getNoticePicker(activity).getValues()[0]);
        // Equal days pass: with repayment day 10, notice day 10 is accepted, while 11 shows the
        // toast and leaves the picker open.
        if (noticeDay > BillEditActivity.getBill(activity).getRepaymentDay()) {
            ToastUtil.showToast(activity, "提醒日不能在还款日之后哦");
        } else {
            BillEditActivity.getNoticeDayView(activity).setText(BillEditActivity.getNoticePicker(activity).getValues()[0]);
            BillEditActivity.getBill(activity).setNoticeDay(noticeDay);
            BillEditActivity.getNoticePicker(activity).dismiss();
        }
    }
}
