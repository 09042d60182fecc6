/*
 * Deferred page request: run sends the stored page and size through the owner's sendPage with
 * null, reading the owner's request data when it runs rather than when the runnable is created.
 */
package unnamed;

class PageLoadRunnable implements Runnable {
    final ConnectionHost owner;
    final int page;
    final int size;
    PageLoadRunnable(ConnectionHost owner, int page, int size) {
        this.owner = owner;
        this.page = page;
        this.size = size;
    }
    @Override
    public void run() {
        owner.sendPage(owner.request.data, null, page, size);
    }
};
