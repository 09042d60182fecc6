/*
 * Runnable that KeypadClickListener posts with a delay after the sixth entry; it dismisses that
 * listener's popup.
 */
package unnamed;

class DismissPopupRunnable implements Runnable {
    final KeypadClickListener clickListener;

    DismissPopupRunnable(KeypadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.popup.dismissPopup();
    }
}
