/*
 * Click handler for BackButtonFragment's back button that finishes the activity hosting the
 * fragment, closing that screen.
 */
package unnamed;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final BackButtonFragment fragment;

    FinishActivityListener(BackButtonFragment backButtonFragment) {
        fragment = backButtonFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
