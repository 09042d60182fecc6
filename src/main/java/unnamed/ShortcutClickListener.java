/*
 * Opens SearchClientActivity from the shortcut screen, passing the integer extra "cilne" set to 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.SearchClientActivity;

class ShortcutClickListener implements View.OnClickListener {
    private final ShortcutFragment fragment;

    ShortcutClickListener(ShortcutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchClientActivity.class);
        intent.putExtra("cilne", 2);
        // The activity is started through the host activity, so the fragment must be attached when
        // the button is tapped.
        fragment.getActivity().startActivity(intent);
    }
}
