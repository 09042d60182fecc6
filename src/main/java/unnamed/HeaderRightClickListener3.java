/*
 * Header right-button handler that casts the fragment's activity to MainActivity and forwards the
 * click to handleRightClick; the fragment must be attached to a MainActivity.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class HeaderRightClickListener3 implements View.OnClickListener {
    final LoggedStatusReportFragment fragment;

    HeaderRightClickListener3(LoggedStatusReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).handleRightClick();
    }
}
