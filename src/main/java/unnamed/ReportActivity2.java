/*
 * Hosts the report screens in one container and adds FindPasswordIdFragment as the first screen on
 * create. Back either follows the normal fragment back stack or, after setAllowBackPress(false),
 * closes the activity outright.
 */
package unnamed;

import android.os.Bundle;
import android.view.Window;

public class ReportActivity2 extends BaseActivity {

    private boolean allowBackPress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除界面上的标题
        setContentView(CreditReportResources.LayoutResources.kc_pcr_activity);
        FragmentNavigator.addFragment(this, new FindPasswordIdFragment());
    }

    public void setAllowBackPress(boolean allowPress) {
        allowBackPress = allowPress;
    }

    @Override
    public void onBackPressed() {
        if(allowBackPress) {
            super.onBackPressed();
        } else {
            // finish closes the whole activity and skips any fragment entries on the back stack.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
