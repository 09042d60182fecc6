package unnamed;

import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.fragment.SearchClientMapFragment;

/**
 * Shows or hides the details of the client card on the map, as a tap on a list row does.
 */
public class MapAvatarClickListener implements View.OnClickListener {
    final SearchClientMapFragment fragment;

    public MapAvatarClickListener(SearchClientMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View details = fragment.getHpContainer().findViewById(R.id.linearlayout_message);
        details.setVisibility(details.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
