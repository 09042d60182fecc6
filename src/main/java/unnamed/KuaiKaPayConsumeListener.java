/*
 * Turns the mpos library's card-payment events into UI updates on the activity reached through the
 * OrderNoCallback holder. Card-read, PIN and update events show progress text, and supply hands
 * supplementary data to the activity. On success, loading is closed and the signature screen is
 * opened with the order's data before this screen finishes. On failure, the result message is
 * shown and loading is closed.
 */
package unnamed;

import android.content.Intent;

import com.gartenix.quicka.activity.hwh.KuaiKaPayActivity;
import com.gartenix.quicka.activity.hwh.SignatureActivity;
import com.calmeto.mpos.support.MposManager;
import com.calmeto.mpos.support.OrderModel;
import com.calmeto.mpos.support.ResultMesg;
import com.calmeto.mpos.support.model.Supplyment;
import com.calmeto.mpos.support.service.ConsumeListener;

public class KuaiKaPayConsumeListener implements ConsumeListener {
    private final KuaiKaPayActivity.OrderNoCallback holder;
    public KuaiKaPayConsumeListener(KuaiKaPayActivity.OrderNoCallback holder) {
        this.holder=holder;
    }
    @Override
    public void reverse(ResultMesg resultMesg) {
    }

    @Override
    public void notifyReadCard() {
        // Prompt asking the user to swipe the card.
        KuaiKaPayActivity.invokeShowProgressMessage(holder.activity, "请刷卡");
    }

    @Override
    public void notifyPinInput() {
        // Prompt asking the user to enter the PIN.
        KuaiKaPayActivity.invokeShowProgressMessage(holder.activity, "请输入密码");
    }

    @Override
    public void supply(Supplyment supplyment) {
        KuaiKaPayActivity.invokeShowSupplyment(holder.activity, supplyment);
    }

    @Override
    public void update(String msg) {
        KuaiKaPayActivity.invokeShowProgressMessage(holder.activity, msg);
    }

    @Override
    public void success(ResultMesg resultMesg) {
        holder.activity.showToast(resultMesg.getResultMesg());
        KuaiKaPayActivity.invokeDismissLoading(holder.activity);
        OrderModel orderModel = resultMesg.getOrderModel();
        Intent intent = new Intent(holder.activity, SignatureActivity.class);
        // The signature screen reads these extras by key. amountFen carries the amount as the
        // order model reports it, and tradeType is always "0" on this path.
        intent.putExtra("flowNo", orderModel.getFlowNo());
        intent.putExtra("batchNo", orderModel.getBatchNo());
        intent.putExtra("referNo", orderModel.getReferNo());
        intent.putExtra("orderNo", orderModel.getOrderNo());
        intent.putExtra("amountFen", orderModel.getAmount());
        intent.putExtra("terminalNo", orderModel.getTrmnlNo());
        intent.putExtra("tradeType", "0");
        intent.putExtra("btName", KuaiKaPayActivity.getBtName(holder.activity));
        holder.activity.startActivity(intent);
        // Finishing removes the payment screen, so going back does not return to it.
        holder.activity.finish();

    }

    @Override
    public void fail(ResultMesg resultMesg) {
        // A message containing "03" resets the card reader manager and finishes the screen. The
        // toast and dismiss below still run in that case as well.
        if (resultMesg.getResultMesg().contains("03")) {
            MposManager.reset();
            holder.activity.showToast(resultMesg.getResultMesg() + "正在重置，请重新收款");
            holder.activity.finish();
        }
        holder.activity.showToast(resultMesg.getResultMesg());
        KuaiKaPayActivity.invokeDismissLoading(holder.activity);
    }
}
