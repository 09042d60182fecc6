/*
 * Click handler that casts the given PublicRecordsFragment's host activity to ReportActivity and
 * calls its navigateBack.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

class HeaderBackListener implements View.OnClickListener
{

	final PublicRecordsFragment fragment;

	HeaderBackListener(PublicRecordsFragment publicRecordsFragment)
	{
		fragment = publicRecordsFragment;
	}

	@Override
    public void onClick(View view)
    {
		((ReportActivity) fragment.getActivity()).navigateBack();
    }
}
