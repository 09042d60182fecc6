/*
 * Click handler for the main screen header's left button; it asks the hosting MainActivity to
 * finish itself through finishActivity.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class HeaderLeftClickListener5 implements View.OnClickListener {
    final MainFragment fragment;

    HeaderLeftClickListener5(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).finishActivity();
    }
}
