/*
 * Submit button handler; every check, the locking of the form and the third-step request happen in
 * submitAnswers.
 */
package unnamed;

import android.view.View;

// 提交
class SubmitClickListener implements View.OnClickListener {
    final ApplyForCreditFragment fragment;

    SubmitClickListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitAnswers();
    }

}
