/*
 * Relays card-payment events from the mpos library to an OperateActivity reached through
 * OperateItemClickListener. Read-card, PIN and update events show a status text. Success and
 * failure both toast the result message and request a refresh. reverse and supply do nothing.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.OperateActivity;
import com.calmeto.mpos.support.ResultMesg;
import com.calmeto.mpos.support.model.Supplyment;
import com.calmeto.mpos.support.service.ConsumeListener;

class OperateConsumeListener implements ConsumeListener {
    final OperateItemClickListener holder;

    OperateConsumeListener(OperateItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void reverse(ResultMesg resultMesg) {

    }

    @Override
    public void notifyReadCard() {
        OperateActivity.showStatusOn(holder.activity, "请刷卡");
    }

    @Override
    public void notifyPinInput() {
        OperateActivity.showStatusOn(holder.activity, "请输入密码");
    }

    @Override
    public void supply(Supplyment supplyment) {

    }

    @Override
    public void update(String msg) {
        OperateActivity.showStatusOn(holder.activity, msg);
    }

    /**
     * Success and failure end the same way, and only the message shown differs.
     */
    @Override
    public void success(ResultMesg resultMesg) {
        holder.activity.showToast(resultMesg.getResultMesg());
        OperateActivity.requestRefresh(holder.activity);
    }

    @Override
    public void fail(ResultMesg resultMesg) {
        holder.activity.showToast(resultMesg.getResultMesg());
        OperateActivity.requestRefresh(holder.activity);
    }
}
