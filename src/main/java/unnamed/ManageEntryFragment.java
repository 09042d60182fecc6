/*
 * Platform (not support library) fragment that inflates the personal center layout and wires only
 * its management row. That row opens ManageActivity through ManageEntryListener, without the
 * "client" extra that ManageListener adds.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Entry Manager
 */
public class ManageEntryFragment extends Fragment {

    LinearLayout manageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container,
                false);
        bindManageLayout(rootView);
        return rootView;

    }


    /**
     * Must run after inflation, because it looks the row up in the inflated view and sets its
     * listener at once.
     */
    private void bindManageLayout(View parentView) {
        // management
        manageLayout = (LinearLayout) parentView
                .findViewById(R.id.manage_layout);
        manageLayout.setOnClickListener(new ManageEntryListener(this));
    }
}
