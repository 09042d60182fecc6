/*
 * Static helpers that put fragments into the kc_pcr_container view of a support FragmentActivity,
 * using the same four slide animations each time. addFragment and replaceFragment each build and
 * commit one transaction. replaceFragment can push a back stack entry named after the fragment's
 * simple class name, and popBackStackTo can later return to that entry by name.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentNavigator {

    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Order is enter, exit, pop enter, pop exit: forward moves slide in from the right, back
        // moves slide the other way.
        transaction.setCustomAnimations(
                CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                CreditReportResources.AnimResources.kc_pcr_slide_out_left,
                CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right
                );
        // add leaves any fragment already in the container in place, and no back stack entry is
        // made, so Back does not undo it.
        transaction.add(CreditReportResources.IdResources.kc_pcr_container, fragment);
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                CreditReportResources.AnimResources.kc_pcr_slide_out_left,
                CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right
        );
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, fragment);
        if(addToBackStack) {
            // Two pushes of the same fragment class share one entry name, so popBackStackTo stops
            // at the topmost of them.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    public static void popBackStackImmediate(FragmentActivity activity) {
        try {
            // popBackStack queues the pop rather than running it immediately; any exception is
            // printed and ignored.
            activity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void popBackStackTo(FragmentActivity activity, String name) {
        try {
            // Flag 0 pops every entry above the named one and keeps the named entry itself.
            activity.getSupportFragmentManager().popBackStack(name, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
