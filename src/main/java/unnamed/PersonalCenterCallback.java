/*
 * Receives the result of the personal center logout request. Errors appear as a toast of the
 * message, and a successful body is passed to PersonalCenterFragment.handleLogoutResponse.
 * onComplete then performs the local logout by wiping the preferences and the user and salesman
 * held in AppConfig, and returns to WelocomeACT.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.common.MApplication;

class PersonalCenterCallback extends RequestCallback2 {
    final PersonalCenterFragment fragment;

    PersonalCenterCallback(PersonalCenterFragment personalCenterFragment,
                           Context context) {
        super(context);
        this.fragment = personalCenterFragment;
    }

    @Override
    public void onError(ErrorInfo apiRequest, String message, int index) {
        // Superclass handling runs before the toast, and the toast uses the fragment's activity as
        // its context.
        super.onError(apiRequest, message, index);

        ToastUtil.showToast(fragment.getActivity(), message);
    }

    @Override
    public void onSuccess(String resultJson, int index) {
        super.onSuccess(resultJson, index);
        try {
            // Exceptions from parsing or handling the body are caught and printed here, not passed
            // on.
            fragment.handleLogoutResponse(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Clears the preferences and the user held in memory and opens WelocomeACT without checking
        // any status. The fragment must still be attached for the Intent and finish().
        MApplication.userPrefs.edit().clear().commit();
        AppConfig.currentUser = null;
        AppConfig.currentSalesman = null;
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(),
                WelocomeACT.class);

        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
