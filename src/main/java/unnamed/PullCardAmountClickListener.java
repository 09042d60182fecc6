/*
 * Handles the confirm button of the introduce-amount dialog. The text is read as a whole number
 * and checked against the current salesman's minimum and maximum. An amount in range is submitted
 * and the dialog is closed. Any other input shows the allowed range in a toast and leaves the
 * dialog open.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gartenix.quicka.activity.hwh.PullCardReaderActivity;

public class PullCardAmountClickListener implements View.OnClickListener {
    final EditText text;
    final PullCardReaderActivity.IntroduceAmountDialog holder;

    public PullCardAmountClickListener(PullCardReaderActivity.IntroduceAmountDialog holder, EditText text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Accepts digits only; empty or non-numeric text gets the same message as an amount out
        // of range.
        Integer money;
        try {
            money = Integer.valueOf(text.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(holder.activity, "输入出错："+ "输入值必须在"+ AppConfig.currentSalesman.getIntroduceMin()+ "到"+AppConfig.currentSalesman.getIntroduceMax()+"之间");
            return;
        }
        // The value is stored before the range check, so it changes even when it is rejected.
        // Example: with a minimum of 10 and a maximum of 100, an input of 150 is stored, but only
        // the toast follows.
        holder.activity.money = money;
        if (money >= AppConfig.currentSalesman.getIntroduceMin()
                && money <= AppConfig.currentSalesman.getIntroduceMax()) {
            PullCardReaderActivity.submitIntroduce(holder.activity);
            holder.cancel();
        } else {
            ToastUtil.showToast(holder.activity, "输入出错："+ "输入值必须在"+ AppConfig.currentSalesman.getIntroduceMin()+ "到"+AppConfig.currentSalesman.getIntroduceMax()+"之间");
        }
    }
}
