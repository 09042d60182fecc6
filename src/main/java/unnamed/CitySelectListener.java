/*
 * Handles a tap in the city list by returning the chosen city to whoever started the activity. The
 * adapter item at the tapped position supplies the city name and number, which go back as "city"
 * and "id" extras under result code 200, and then the activity finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.LetterSortActivity;

public class CitySelectListener implements AdapterView.OnItemClickListener {
    final LetterSortActivity activity;

    public CitySelectListener(LetterSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityInfo city = (CityInfo) this.activity.adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("city", city.getCity());
        intent.putExtra("id", city.getNumber());
        this.activity.setResult(200, intent);
        this.activity.finish();
    }
}
