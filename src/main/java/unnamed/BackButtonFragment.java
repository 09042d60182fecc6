/*
 * Support fragment that inflates a layout holding a back button and wires it so that a tap
 * finishes the hosting activity through FinishActivityListener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class BackButtonFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_button, container,
                false);

        Button backBtn = (Button) view.findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new FinishActivityListener(this));

        return view;
    }
}
