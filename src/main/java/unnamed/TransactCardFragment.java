/*
 * Support fragment that inflates the card details layout and makes its transact_card_R image open
 * TransactCardActivity through TransactCardListener.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TransactCardFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.card_details, container, false);
        ImageView transactCardR = (ImageView) view
                .findViewById(R.id.transact_card_R);
        transactCardR.setOnClickListener(new TransactCardListener(this));
        return view;
    }
}
