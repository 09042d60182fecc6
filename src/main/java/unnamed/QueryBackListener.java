/*
 * Click handler that casts the given QueryRecordsFragment's host activity to ReportActivity and
 * calls its navigateBack.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class QueryBackListener implements View.OnClickListener {

	final QueryRecordsFragment fragment;

	QueryBackListener(QueryRecordsFragment queryRecordsFragment) {
		fragment = queryRecordsFragment;
    }

	@Override
    public void onClick(View view) {
		((ReportActivity) fragment.getActivity()).navigateBack();
    }
}
