/*
 * Runnable posted 500 ms after a submit press; it makes the popup's cancel layout clickable again.
 */
package unnamed;

class EnableClickRunnable implements Runnable {
    final KeypadClickListener clickListener;

    EnableClickRunnable(KeypadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.popup.cancelLayout.setClickable(true);
    }
}
