/*
 * Runnable that stores the given items in the database: it creates the Item table first, then
 * saves each item separately.
 */
package unnamed;

import com.gartenix.business.model.Item;
import com.gartenix.quicka.activity.WelocomeACT;

import java.util.ArrayList;

public class WelcomeSaveItemsTask implements Runnable {
    final WelocomeACT activity;
    final DatabaseHelper helper;
    final ArrayList items;

    public WelcomeSaveItemsTask(WelocomeACT act, DatabaseHelper dbh, ArrayList itemList) {
        activity = act;
        helper = dbh;
        items = itemList;
    }

    @Override
    public void run() {
        try {
            helper.createTable(Item.class);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < items.size(); i++) {
            try {
                // One failed save does not stop the rest: with 5 items and the third failing, the
                // other four are still attempted.
                helper.save(items.get(i));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
