/*
 * Runnable that clears focus from the activity's search field whenever it runs, looking the field
 * up from the activity at that time.
 */
package unnamed;

import com.gartenix.quicka.activity.TransactCardActivity;

public class TransactCardClearFocusTask implements Runnable {
    final TransactCardActivity activity;

    public TransactCardClearFocusTask(TransactCardActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        TransactCardActivity.getSearchEditText(activity).clearFocus();
    }
}
