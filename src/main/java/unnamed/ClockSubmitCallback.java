/*
 * Handles the server reply after an order is submitted from VieForBusinessFragment. On status 0 it
 * charges the stored clockPrice preference against the current salesman's balance, adds one to the
 * tool count and refreshes the stats panel. A non-zero status is toasted as "status: desc", and a
 * parse failure shows a server-data-error toast. Whatever the outcome, the fragment's
 * order-submitted flag is reset to false.
 */
package unnamed;

import android.content.Context;

import com.gartenix.business.packet.OrderSubmitResponse;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ClockSubmitCallback extends RequestCallback2 {
    final VieForBusinessFragment fragment;
    public ClockSubmitCallback(VieForBusinessFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(String json, int identifier) {
        super.onSuccess(json, identifier);
        VieForBusinessFragment fragment = this.fragment;
        fragment.hideLoading();
        try {
            OrderSubmitResponse resp = PacketCodec.parse(json, OrderSubmitResponse.class);
            if (resp.getQuery().getStatus() == 0) {
                // The price is read from preferences under "clockPrice" when the reply arrives.
                // For example, a balance of 20.0 with a price of 5.0 becomes 15.0.
                float price = PreferenceHelper.getFloat(fragment.getActivity(), "clockPrice");
                if (AppConfig.currentSalesman != null) {
                    AppConfig.currentSalesman.setRmb(AppConfig.currentSalesman.getRmb() - price);
                    // Parsing is guarded on its own, so a non-numeric tool count skips only the
                    // increment and updateStats still runs.
                    try {
                        int toolCount = Integer.parseInt(AppConfig.currentSalesman.getStatTools());
                        AppConfig.currentSalesman.setStatTools(String.valueOf(toolCount + 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    fragment.infoControl.controlPanel.updateStats();
                }
            } else {
                ToastUtil.showLongToast(fragment.getActivity(), resp.getQuery().getStatus() + ": " + resp.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(fragment.getActivity(), "服务器数据异常");
        }
        VieForBusinessFragment.setOrderSubmitted(fragment, false);
    }

    @Override
    public void onFailure(ErrorInfo request, String s, int what) {
        super.onFailure(request, s, what);
        VieForBusinessFragment fragment = this.fragment;
        VieForBusinessFragment.setOrderSubmitted(fragment, false);
        ToastUtil.showLongToast(fragment.getActivity(), s);
        fragment.hideLoading();
    }
}
