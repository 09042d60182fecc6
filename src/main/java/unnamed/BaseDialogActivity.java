/*
 * Base activity without a title bar that owns one reusable LoadingDialog and a UI-thread toast
 * helper. Subclasses call showLoading and hideDialog around their work and must implement back().
 * Every showLoading overload funnels into showDialog, which builds a new dialog when none exists
 * or the current one's activity is finishing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 带对话框的基础Activity
 */
public abstract class BaseDialogActivity extends BaseActivity {
    protected String className;
    protected LoadingDialog progressDialog;// 正在加载对话框
    private Context baseContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        baseContext=getBaseContext();
        className = getClass().getName().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Context getAppContext() {
        return baseContext;
    }

    /** 显示进度 */
    public void showLoading(String message) {
        showDialog(message, true, null);
    }

    /** 显示进度 */
    protected void showLoading(String message, boolean cancel) {
        showDialog(message, cancel, null);
    }

    /** 显示对话框 */
    protected void showLoading(String message, WindowManager.LayoutParams params) {
        showDialog(message, false, params);
    }

    protected void showDialog(String message, boolean cancelable, WindowManager.LayoutParams params) {
        // A dialog tied to a finishing activity is not reused and a fresh one is built; otherwise
        // the existing instance is shown again with the new message.
        if (progressDialog == null || progressDialog.isActivityFinishing()) {
            progressDialog = new LoadingDialog(this);
        }
        // The cancel listener is reattached on every show, and its onCancel is empty.
        progressDialog.setOnCancelListener(new DialogCancelListener2(this));
        progressDialog.showLoading(message, cancelable, params);
    }

    /***
     * 隐藏对话框
     */
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismissSafely();
        }
    }

    /** 底部显示提示信息 */
    public void showToast(String text) {
        // runOnUiThread lets showToast be called from any thread.
        runOnUiThread(new ShowToastTask(this, text));
    }

    public abstract void back(View view);
}
