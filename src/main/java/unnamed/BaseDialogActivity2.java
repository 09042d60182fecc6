/*
 * Base activity that owns one loading dialog and a toast helper for its subclasses. The three show
 * variants all route to showLoadingFull, which reuses the dialog unless it is missing or its
 * activity is finishing, then attaches a cancel listener and shows the message. dismissLoading
 * hides the dialog only if one was ever made. showToast posts the toast to the UI thread, so
 * worker threads can call it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class BaseDialogActivity2 extends Activity {
    protected LoadingDialog loadingDialog;
    protected String className;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getName().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    protected void showLoadingDialog(String message) {
        showLoadingFull(message, true, null);
    }
    protected void showLoadingWithCancel(String message, boolean cancelable) {
        showLoadingFull(message, cancelable, null);
    }
    protected void showLoadingWithParams(String message, WindowManager.LayoutParams params) {
        showLoadingFull(message, false, params);
    }
    protected void showLoadingFull(String message, boolean cancelable, WindowManager.LayoutParams params) {
        // A dialog tied to a finishing activity is replaced rather than reused.
        if ((null == loadingDialog) || (loadingDialog.isActivityFinishing())) {
            loadingDialog = new LoadingDialog(this);
        }
        // The cancel listener is set again on each show, including when the dialog is reused.
        loadingDialog.setOnCancelListener(new BaseDialogCancelListener(this));
        loadingDialog.showLoading(message, cancelable, params);
    }
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismissSafely();
        }
    }
    protected void showToast(String message) {
        runOnUiThread(new BaseToastTask(BaseDialogActivity2.this, message));
    }
}
