/*
 * Handles the back button on the question screen. It stops the countdown first, so the ticker
 * thread exits at its next check, then pops the MainActivity back stack.
 */
package unnamed;

import android.view.View;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class BackClickListener implements View.OnClickListener {
    final ApplyForCreditFragment fragment;

    BackClickListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 返回按钮
        fragment.timerRunning = false;
        ((MainActivity)fragment.getActivity()).popBackStack();
    }

}
