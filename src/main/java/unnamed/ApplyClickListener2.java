/*
 * Click handler that asks the details activity to change the application status, choosing the
 * status from a flag fixed at construction.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ApplyDetailsActivity;

/**
 * 申请状态修改监听
 */
public class ApplyClickListener2 implements View.OnClickListener{
    final ApplyDetailsActivity activity;
    final boolean checked;

    public ApplyClickListener2(ApplyDetailsActivity activity, boolean checked){
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {

        // A checked listener requests status 3 and an unchecked one requests status 2; both
        // branches set operationType to 1.
        if (checked){
            ApplyDetailsActivity.forwardUpdateStatus(activity, 3);
            activity.operationType = 1;
        }else {
            activity.operationType = 1;
            ApplyDetailsActivity.forwardUpdateStatus(activity, 2);
        }

    }

}
