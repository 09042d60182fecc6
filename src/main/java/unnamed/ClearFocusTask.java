/*
 * Runnable that, when run, clears focus from the search edit field obtained through the
 * VieForBusinessFragment accessor.
 */
package unnamed;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ClearFocusTask implements Runnable {
    final VieForBusinessFragment fragment;
    public ClearFocusTask(VieForBusinessFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        VieForBusinessFragment.getSearchEdit(this.fragment).clearFocus();
    }
}
