package unnamed;

import android.content.Context;
import android.view.View;

class PriceGoodsCallback extends RequestCallback2 {
    private final PriceGoodsFragment fragment;

    PriceGoodsCallback(PriceGoodsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * On failure, clears the grid, shows the empty layout with the loading text, toasts the
     * message, steps back from a page that did not load and ends the pull.
     */
    @Override
    public void onFailure(ErrorInfo request, String msg, int code) {
        super.onFailure(request, msg, code);
        fragment.showEmpty();
        ToastUtil.showToast(fragment.getActivity(), msg);
        if (fragment.page > 1) {
            fragment.page--;
        }
        // Message 1 ends the pull.
        fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(String json, int code) {
        super.onSuccess(json, code);
        // Hides the progress bar only on the first success. loaded then stays true.
        if (!fragment.loaded) {
            fragment.loaded = true;
            fragment.progressBar.setVisibility(View.GONE);
        }
        try {
            // Parse and handling exceptions are printed and not rethrown.
            fragment.handleResponse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
