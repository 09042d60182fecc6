/*
 * Shows a layout whose app button opens the client search screen through ShortcutClickListener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ShortcutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, while container only
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.fragment_shortcut, container, false);
        ((ImageView) view.findViewById(R.id.appBtn)).setOnClickListener(
                new ShortcutClickListener(this));
        return view;
    }

}
