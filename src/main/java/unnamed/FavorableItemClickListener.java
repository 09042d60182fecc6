/*
 * Opens FavorableActivity for a tapped goods item and passes that item's id as the "id" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.PebbleStoreActivity;

public class FavorableItemClickListener implements AdapterView.OnItemClickListener {
    final PebbleStoreActivity activity;

    public FavorableItemClickListener(PebbleStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, FavorableActivity.class);
        // The tapped position is used directly as an index into the activity's goodsList, so that
        // list must stay in the same order as the grid's items.
        intent.putExtra("id", this.activity.goodsList.get(position).getId());
        this.activity.startActivity(intent);
    }
}
