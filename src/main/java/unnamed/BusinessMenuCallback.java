package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.fragment.BusinessMenuFragment;

/**
 * Handles the reply to the logout request sent from BusinessMenuFragment.
 */
public class BusinessMenuCallback extends RequestCallback2 {
    final BusinessMenuFragment fragment;

    public BusinessMenuCallback(BusinessMenuFragment fragment,
                                Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ErrorInfo apiRequest, String paramString, int paramInt) {
        super.onError(apiRequest, paramString, paramInt);
        // The error text is shown to the user as a toast.
        ToastUtil.showToast(fragment.getActivity(), paramString);
    }

    @Override
    public void onSuccess(String paramString, int paramInt)
    {
        super.onSuccess(paramString, paramInt);

        try {
            // Parsing or handling errors are only logged.
            BusinessMenuFragment.handleLogoutResponse(fragment, paramString);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // Clears the stored preferences and leaves for WelocomeACT without checking any response
        // status, unlike the success path.
        MApplication.userPrefs.edit().clear().commit();
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(),
                WelocomeACT.class);
        fragment.startActivity(intent);

        // Finishing removes this activity from the back stack, so Back does not return to the
        // signed-out screen.
        fragment.getActivity().finish();
    }
}
