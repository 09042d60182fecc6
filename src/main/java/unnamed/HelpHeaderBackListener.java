/*
 * Handles the back button in HelpFragment's header by asking the hosting MainActivity to pop its
 * back stack.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class HelpHeaderBackListener implements View.OnClickListener {

    final HelpFragment fragment;

    HelpHeaderBackListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) fragment.getActivity()).popBackStack();
    }
}
