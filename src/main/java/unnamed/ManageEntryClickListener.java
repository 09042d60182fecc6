/*
 * Chooses which screen opens from BusinessMenuFragment, based on the current salesman held in
 * AppConfig.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.ManageActivity;
import com.gartenix.quicka.activity.PersonessageAct;
import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class ManageEntryClickListener implements View.OnClickListener {

    final BusinessMenuFragment fragment;

    public ManageEntryClickListener(BusinessMenuFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        // With no salesman, WelocomeACT opens; audit status 3 opens PersonessageAct; any other
        // status opens ManageActivity with the extra "client" set to 2.
        if (AppConfig.currentSalesman == null) {
            fragment.startActivity(new Intent(fragment.getActivity(), WelocomeACT.class));
        } else {
            if (AppConfig.currentSalesman.getAuditStatus() == 3) {
                 fragment.startActivity(new Intent(fragment.getActivity(), PersonessageAct.class));
            } else {
                Intent intent = new Intent(fragment.getActivity(), ManageActivity.class);
                intent.putExtra("client", 2);
                fragment.startActivity(intent);
            }
        }
    }
}
