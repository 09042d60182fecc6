/*
 * Runnable that calls focusableViewAvailable on the host's listView, passing the list view itself.
 */
package unnamed;

class DelayedFocusRunnable implements Runnable {

    final FocusableListHost host;

    DelayedFocusRunnable(FocusableListHost host) {
        this.host = host;
    }

    public void run() {
        this.host.listView.focusableViewAvailable(this.host.listView);
    }
}
