/*
 * Finishes the fragment's activity when a dialog carrying this listener closes, but only while the
 * fragment's finishFlag is true.
 */
package unnamed;

class FinishOnDismissListener implements MessageDialog2.DismissListener {
    final SignInThirdFragment fragment;

    FinishOnDismissListener(SignInThirdFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClose() {
        if (fragment.finishFlag) {
            fragment.getActivity().finish();
        }
    }
}
