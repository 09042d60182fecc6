package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ID-number page of finding the credit report password, which ReportActivity2 opens.
 */
public class FindPasswordIdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_find_password_id_number, container, false);
    }
}
