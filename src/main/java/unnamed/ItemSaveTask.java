/*
 * Creates the Item table and saves each entry of the given list through the DatabaseHelper when
 * run. A failed table creation is printed and saving still goes on; a failed save skips only that
 * item.
 */
package unnamed;

import com.gartenix.business.model.Item;
import com.gartenix.quicka.activity.hss.WelcomeACT2;

import java.util.ArrayList;

public class ItemSaveTask implements Runnable{

	public ItemSaveTask(WelcomeACT2 activity, DatabaseHelper dbHelper, ArrayList items) {
		this.activity = activity;
		this.dbHelper = dbHelper;
		this.items = items;
	}

	final WelcomeACT2 activity;
	final DatabaseHelper dbHelper;
	final ArrayList items;
	@Override
	public void run() {
		try {
			dbHelper.createTable(Item.class);
		}catch (DatabaseException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < items.size(); i++){
			try {
				dbHelper.save(items.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
