/*
 * Dismiss callback that pops the back stack only when a step listener has set hasError; otherwise
 * closing the dialog leaves the screen as it is.
 */
package unnamed;

import unnamed.MessageDialog2.DismissListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class ErrorDismissListener implements DismissListener {
    final ApplyForCreditFragment fragment;

    ErrorDismissListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        if (fragment.hasError) {
            ((MainActivity)fragment.getActivity()).popBackStack();
        }
    }

}
