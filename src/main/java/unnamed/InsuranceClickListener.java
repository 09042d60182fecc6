/*
 * Routes a tap on the insurance image. Without a logged-in user it opens the login screen with
 * client set to 1. A positive insurance count goes to the purchase screen. With none, the
 * insurance dialog appears when an icon is set, and otherwise the purchase screen opens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.activity.hss.BuyInsuranceActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;

class InsuranceClickListener implements View.OnClickListener {
    final ApplyFragment fragment;

    InsuranceClickListener(ApplyFragment applyFragment) {
        this.fragment = applyFragment;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.currentUser == null) {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity3.class);
            intent.putExtra("client", 1);
            this.fragment.startActivity(intent);
            return;
        }
        if (AppConfig.currentUser.getInsuranceCount() <= 0) {
            if (AppConfig.currentUser.getInsuranceIcon() == null || AppConfig.currentUser.getInsuranceIcon().length() == 0) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), BuyInsuranceActivity.class));
            } else {
                // Built once and reused, so the icon is loaded from the user only when it is first
                // created.
                if (this.fragment.insuranceDialog == null) {
                    this.fragment.insuranceDialog = this.fragment.new InsuranceDialog(this.fragment.getActivity());
                }
                this.fragment.insuranceDialog.show();
            }
        } else {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), BuyInsuranceActivity.class));
        }
    }
}
