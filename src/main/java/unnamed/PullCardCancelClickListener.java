/*
 * Closes the introduce-amount dialog without submitting when its cancel button is tapped. The
 * amount already set on the activity is left unchanged.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hwh.PullCardReaderActivity;

public class PullCardCancelClickListener implements View.OnClickListener {
    final PullCardReaderActivity.IntroduceAmountDialog holder;

    public PullCardCancelClickListener(PullCardReaderActivity.IntroduceAmountDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.cancel();
    }
}
