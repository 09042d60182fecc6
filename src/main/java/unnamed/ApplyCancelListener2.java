/*
 * Closes the details activity whenever a dialog it is attached to is cancelled, so that cancelling
 * the dialog also leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.quicka.activity.ApplyDetailsActivity;

/**
 * 完成详情操作的取消监听
 */
public class ApplyCancelListener2 implements DialogInterface.OnCancelListener{
    final ApplyDetailsActivity activity;

    public ApplyCancelListener2(ApplyDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 主动关闭当前窗口
        activity.finish();
    }
}
