/*
 * Applies message 0 by giving the activity's cities list to the adapter and ignores other codes.
 * CityLoadTask fills cities before it sends 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.quicka.activity.LetterSortActivity;

public class LetterSortHandler extends Handler {
    final LetterSortActivity activity;

    public LetterSortHandler(LetterSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.adapter.setItems(this.activity.cities);
                break;
        }
    }
}
