/*
 * Opens the goods detail screen for a tapped grid cell, passing that good's id as the id extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hss.ContrastStoreActivity;
import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;

public class ContrastStoreItemClickListener implements AdapterView.OnItemClickListener {
    final ContrastStoreActivity activity;
    public ContrastStoreItemClickListener(ContrastStoreActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ContrastStoreDetailActivity.class);
        // position indexes goodsList directly, with no offset, unlike the detail list, whose
        // listeners subtract one.
        intent.putExtra("id", activity.goodsList.get(position).getId());
        activity.startActivity(intent);
    }
}
