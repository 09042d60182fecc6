/*
 * Base activity that, on create, sets no-title portrait mode, registers with MApplication,
 * prepares screen metrics, an ApiClient with Request's MD5 option on and a fixed base URL, and two
 * dialogs. showLoading and hideLoading keep a pending-request count so the loading dialog stays up
 * until the count is back to zero. Cancelling the dialog resets that count through
 * LoadingCancelListener. onDestroy unregisters the activity, cancels all client requests and
 * closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.gartenix.openapi.packet.Request;
import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;

public class LoadingBaseActivity extends BaseActivity {

    protected ScreenUtil screenUtil;
    public MApplication application;
    public ApiClient apiClient;
    /**
     * Counts showLoading calls not yet matched by hideLoading. hideLoading never takes it below 0.
     */
    int pendingRequests;
    public LoadingDialog loadingDialog;
    /**
     * A separate dialog type from this package. It can be cancelled with back but not by touching
     * outside it.
     */
    public unnamed.LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature takes effect only if it runs before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        application = (MApplication) getApplication();
        application.addActivity(this);
        screenUtil = new ScreenUtil();
        screenUtil.init(this);
        Request.setOpenMd5(true);
        apiClient = new ApiClient(this);
        apiClient.setBaseUrl("https://www.app.example/api");
        progressDialog = new unnamed.LoadingDialog(this, "正在加载......", R.style.loading_dialog);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
    }

    // Counts overlapping requests so the dialog stays up until the last one ends
    public void showLoading() {
        // The dialog is shown only once, but every call still adds one to the count.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        pendingRequests++;
    }

    public void hideLoading() {
        // Extra calls at zero are ignored. Example: two showLoading calls and one hide leave count
        // 1 with the dialog up, and a second hide brings 0 and dismisses it.
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        if (pendingRequests == 0 && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        // Acts like a single hideLoading, so it does not close the dialog while other requests are
        // still pending.
        hideLoading();
    }

    /**
     * Empty hook called after a cancel clears the count. Subclasses can override it to react.
     */
    public void onLoadingCancelled() {

    }

    /**
     * As an inner class, each dialog keeps a reference to its outer activity.
     */
    public class LoadingDialog extends BaseDialog {

        protected LoadingDialog(Context context) {
            super(context);
            setCanceledOnTouchOutside(false);
            inflateLayout(R.layout.dialog_progress);
        }
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        apiClient.cancelAll();
        // Closing a dialog that is still showing before teardown avoids leaking its window when
        // the activity is destroyed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onPause(this);
    }
}
