/*
 * Shows a layout whose close button finishes the host activity through CloseClickListener2.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class CloseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, while container still
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.app_on_mobile, container, false);
        ((Button) view.findViewById(R.id.close_btn)).setOnClickListener(new CloseClickListener2(this));
        return view;
    }

}
