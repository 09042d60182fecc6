/*
 * Time picker whose day wheel is kept in step with the chosen year and month, rebuilding the day
 * options whenever either of those wheels moves.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.activity.AddRemindActivity;

import java.util.List;

/**
 * 日期滚轮数据适配器
 * @see WheelPickerPopup
 */
public class DateWheelAdapter extends WheelPickerPopup{
    final AddRemindActivity activity;

    public DateWheelAdapter(AddRemindActivity activity, Context context, int wheelSize, List<String> initDatas, List<String[]> options){
        super(context, wheelSize, initDatas, options);

        this.activity = activity;
    }

    @Override
    protected void onWheelChanged(int wheelIndex, int nextIndex) {
        // Only wheel 0 (year) and wheel 1 (month) change how many days the month has.
        if (wheelIndex == 0 || wheelIndex == 1){
            int year = Integer.parseInt(activity.timePicker.getSelectedValues()[0]);
            int month = Integer.parseInt(activity.timePicker.getSelectedValues()[1].replace("月",""));
            int lastDay = DateUtil.getDaysOfMonth(year, month);
            // Wheel 2 is the day wheel; its options are replaced with 1 through lastDay, so the
            // choices match the selected month.
            activity.timePicker.updateOptions(2, activity.buildNumberRange(1, lastDay, null));
        }
    }
}
