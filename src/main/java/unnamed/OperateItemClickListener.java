package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.calmeto.mpos.support.MposSdk;
import com.gartenix.quicka.activity.hwh.OperateActivity;

/**
 * OperateActivity's menu: its one entry, "消费", runs a consume of one cent on the connected reader
 * with a time-stamp order number; OperateConsumeListener reports the steps.
 */
public class OperateItemClickListener implements AdapterView.OnItemClickListener {
    final OperateActivity activity;

    public OperateItemClickListener(OperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            MposSdk.consume("" + System.currentTimeMillis(), 1, new OperateConsumeListener(this));
        }
    }
}
