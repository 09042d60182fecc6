package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentNavigator {

    public static void addFragment(BaseActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.a();
        transaction.setCustomAnimations(
                CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                CreditReportResources.AnimResources.kc_pcr_slide_out_left,
                CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right
                );
        transaction.a(CreditReportResources.IdResources.kc_pcr_container, fragment);
        transaction.h();
    }

    public static void replaceFragment(BaseActivity activity, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.a();
        transaction.setCustomAnimations(
                CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                CreditReportResources.AnimResources.kc_pcr_slide_out_left,
                CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right
        );
        transaction.b(CreditReportResources.IdResources.kc_pcr_container, fragment);
        if(addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.h();
    }

    public static void popBackStackImmediate(BaseActivity activity) {
        try {
            activity.getSupportFragmentManager().d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void popBackStackTo(BaseActivity activity, String name) {
        try {
            activity.getSupportFragmentManager().a(name, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
