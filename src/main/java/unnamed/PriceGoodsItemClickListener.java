/*
 * Opens ContrastStoreDetailActivity for a tapped goods cell, passing that item's id as the "id"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;

class PriceGoodsItemClickListener implements AdapterView.OnItemClickListener {
    private final PriceGoodsFragment fragment;

    PriceGoodsItemClickListener(PriceGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), ContrastStoreDetailActivity.class);
        // The position is used as the index into goods, the list the grid adapter was built from.
        intent.putExtra("id", fragment.goods.get(position).getId());
        fragment.startActivity(intent);
    }
}
