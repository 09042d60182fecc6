/*
 * On a long press, draws the receipt image view into a bitmap, saves it through ReceiptActivity
 * and shows the saved path in a toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gartenix.quicka.activity.hwh.ReceiptActivity;

import java.io.File;

public class ReceiptSaveLongClickListener implements View.OnLongClickListener {
    final ReceiptActivity activity;
    public ReceiptSaveLongClickListener(ReceiptActivity activity) {
        this.activity=activity;
    }
    @Override
    public boolean onLongClick(View v) {
        Bitmap bitmap = ReceiptActivity.captureView(ReceiptActivity.getReceiptImage(activity));
        String path = ReceiptActivity.saveReceipt(activity, bitmap);
        new File(path);
        ToastUtil.showToast(activity, "图片保存路径为："+path);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
