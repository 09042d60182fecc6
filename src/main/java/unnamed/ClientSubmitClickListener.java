/*
 * Forwards the submit button to the apply fragment's onApplyTapped, but only when the current tab
 * is 2 and the static hasBankCard flag is set; otherwise a tap does nothing.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hss.ClientActivity;

public class ClientSubmitClickListener implements View.OnClickListener {
    final ClientActivity activity;
    public ClientSubmitClickListener(ClientActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(ClientActivity.getCurrentTab(activity) == 2 && ClientActivity.hasBankCard) {
            ((ApplyFragment) ClientActivity.getCurrentFragment(activity)).onApplyTapped();
        }
    }
}
