/*
 * Makes the check-report item VISIBLE only when its delayed slide-in actually starts. The item
 * therefore stays hidden during its 210 ms start delay and appears already placed off-screen to
 * the left.
 */
package unnamed;

import android.view.View;

class CheckReportShowListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    CheckReportShowListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        reportFragment.checkReportView.setVisibility(View.VISIBLE);
    }
}
