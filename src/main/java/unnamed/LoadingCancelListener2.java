/*
 * Forwards a cancel of BaseLoadingFragment's wait dialog to the fragment's onLoadingCancelled
 * hook.
 */
package unnamed;

import android.content.DialogInterface;

class LoadingCancelListener2 implements DialogInterface.OnCancelListener {
	
	final BaseLoadingFragment fragment;

	LoadingCancelListener2(BaseLoadingFragment f) {
		this.fragment = f;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.onLoadingCancelled();
	}

}
