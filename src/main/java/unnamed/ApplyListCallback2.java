/*
 * Handles the result of the apply-list request for VieForBusinessFragment. On success it hides
 * loading, parses the JSON into the fragment and stops the list's refresh. On failure it toasts
 * the message, stops the refresh and hides loading, so neither path leaves the spinner or
 * pull-to-refresh running.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ApplyListCallback2 extends RequestCallback2 {
    final VieForBusinessFragment fragment;
    public ApplyListCallback2(VieForBusinessFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json, int identifier) {
        super.onSuccess(json, identifier);
        VieForBusinessFragment fragment = this.fragment;
        fragment.hideLoading();
        VieForBusinessFragment.parseApplyListFrom(fragment, json, identifier);
        fragment.applyListFragment.stopRefresh();
    }

    @Override
    public void onFailure(ErrorInfo request, String s, int what) {
        super.onFailure(request, s, what);
        VieForBusinessFragment fragment = this.fragment;
        ToastUtil.showLongToast(fragment.getActivity(), s);
        fragment.applyListFragment.stopRefresh();
        fragment.hideLoading();
    }
}
