/*
 * Click handler for TransactCardFragment's image that starts TransactCardActivity through the
 * hosting activity rather than through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.TransactCardActivity;

class TransactCardListener implements View.OnClickListener {

    final TransactCardFragment owner;

    TransactCardListener(TransactCardFragment transactCardFragment) {
        owner = transactCardFragment;
    }

    @Override
    public void onClick(View v) {
        Intent manageIntent = new Intent(owner.getActivity(),
                TransactCardActivity.class);
        // getActivity() is called twice here, so the fragment must be attached when the image is
        // tapped.
        owner.getActivity().startActivity(manageIntent);
    }

}
