/*
 * Click handler for the header's left button that immediately pops the back stack of the
 * fragment's activity through FragmentNavigator.
 */
package unnamed;

import android.view.View;

class HeaderBackListener2 implements View.OnClickListener {
    final SignInThirdFragment fragment;

    HeaderBackListener2(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        FragmentNavigator.popBackStackImmediate(fragment.getActivity());
    }
}
