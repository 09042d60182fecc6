/*
 * Runnable that builds a CityDbProvider on the activity's context, stores the queried cities in
 * the activity's cities field, then sends empty message 0 to the activity's handler.
 */
package unnamed;

import com.gartenix.quicka.activity.LetterSortActivity;

public class CityLoadTask implements Runnable {
    final LetterSortActivity activity;

    public CityLoadTask(LetterSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CityDbProvider cityDb = new CityDbProvider(this.activity.context);
        this.activity.cities = cityDb.getDatabase().queryCities();
        this.activity.handler.sendEmptyMessage(0);
    }
}
