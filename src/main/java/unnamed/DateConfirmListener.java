/*
 * Turns the four wheel values chosen in the time picker into the activity's reminder Date and a
 * display string, then closes the picker.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.AddRemindActivity;

import java.util.Calendar;

/**
 *  提醒时间选择窗口确定按钮点击监听
 */
public class DateConfirmListener implements View.OnClickListener{
    final AddRemindActivity activity;

    public DateConfirmListener(AddRemindActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] values = activity.timePicker.getSelectedValues();
        int year = Integer.parseInt(values[0]);
        // The month wheel shows values with a "月" suffix, which must be stripped before parsing or
        // parseInt throws.
        int month = Integer.parseInt(values[1].replace("月", ""));
        int day = Integer.parseInt(values[2]);
        int hour = Integer.parseInt(values[3]);

        Calendar ca = Calendar.getInstance();
        // Calendar months are zero-based, so a wheel month of 3 becomes 2; minutes and seconds are
        // forced to 0.
        ca.set(year, month-1, day, hour, 0, 0);
        activity.remindTime = ca.getTime();

        LogUtil2.logMessage("date", DateUtil.format(activity.remindTime));
        // The text is not zero-padded, so month 3 and hour 9 appear as 3 and 9:00.
        activity.timeText.setText(year + "-" + month + "-" + day + "  " + hour + ":00");
        activity.timePicker.dismiss();
    }

}
