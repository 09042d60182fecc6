/*
 * Closes the whole host activity, not just the fragment, when the close button is pressed.
 */
package unnamed;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    private final CloseFragment fragment;

    CloseClickListener2(CloseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
