/*
 * A repeating TimerTask that keeps running while the manager's hasUnshownBill flag is set and
 * BillNoticeManager.checkPending returns true; otherwise it clears the flag where needed and
 * cancels itself.
 */
package unnamed;

import com.gartenix.quicka.service.BillNoticeManager;

import java.util.TimerTask;

public class BillNoticeTask extends TimerTask {
    final BillNoticeManager manager;

    public BillNoticeTask(BillNoticeManager pbManager) {
        super();
        this.manager = pbManager;
    }

    @Override
    public void run() {
        if (manager.hasUnshownBill) {
            if (!BillNoticeManager.checkPending(manager)) {
                manager.hasUnshownBill = false;
                this.cancel();
            }
        } else {
            this.cancel();
        }
    }

}
