/*
 * Fragment base that gives subclasses an ApiClient and a counted wait dialog. Each showLoading
 * should be paired with a hideLoading, and the dialog closes only when the count returns to zero.
 * Cancelling the dialog calls onLoadingCancelled through LoadingCancelListener2.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseLoadingFragment extends Fragment {
	
	public ApiClient apiClient;
	/**
	 * E.g. two showLoading calls give 2; the first hideLoading leaves the dialog up at 1, the
	 * second closes it at 0; further hides stay at 0.
	 */
	protected int loadingCount;
	protected LoadingDialog loadingDialog;
	protected WaitDialog waitDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ApiClient(getActivity());
		apiClient.setBaseUrl("https://www.app.example/api");
		loadingDialog = new LoadingDialog(getActivity(), "正在加载......", R.style.Dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);

		waitDialog = new WaitDialog(getActivity());
		waitDialog.setOnCancelListener(new LoadingCancelListener2(this));
	}
	
	public void showLoading() {
		if(!waitDialog.isShowing()) {
			waitDialog.show();
		}
		loadingCount++;
	}
	
	public void hideLoading() {
		if(loadingCount > 0) {
			loadingCount--;
		}
		if(loadingCount == 0 && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
	
	/**
	 * Empty hook for subclasses, run when the user cancels the wait dialog.
	 */
	public void onLoadingCancelled() {
		
	}
		 
	public class WaitDialog extends AlertDialog {
		
		protected WaitDialog(Context context) {
			super(context);
			this.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_please_wait);
		}
	}

	
}
