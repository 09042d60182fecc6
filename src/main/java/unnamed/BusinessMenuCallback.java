/*
 * Handles the result of the logout request sent from BusinessMenuFragment. Errors appear as a
 * toast, and a successful body goes to the fragment's static handleLogoutResponse. onComplete then
 * wipes the stored preferences and, while the activity is still alive, opens WelocomeACT and
 * finishes the current screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class BusinessMenuCallback extends RequestCallback2 {
    final BusinessMenuFragment fragment;

    public BusinessMenuCallback(BusinessMenuFragment fragment,
                                Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ErrorInfo apiRequest, String message, int index) {
        // The superclass handler runs first, and then the message is shown on the fragment's
        // activity.
        super.onError(apiRequest, message, index);
        ToastUtil.showToast(fragment.getActivity(), message);
    }

    @Override
    public void onSuccess(String resultJson, int index)
    {
        super.onSuccess(resultJson, index);

        try {
            // Any exception from parsing or handling the body is caught and printed, so it does
            // not propagate out of this callback.
            BusinessMenuFragment.handleLogoutResponse(fragment, resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // commit() writes synchronously, so the preferences are already empty before WelocomeACT
        // is started.
        MApplication.userPrefs.edit().clear().commit();
        // Stops here if the fragment is detached or its activity is closing; the preferences are
        // cleared either way.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(),
                WelocomeACT.class);
        fragment.startActivity(intent);

        fragment.getActivity().finish();
    }
}
