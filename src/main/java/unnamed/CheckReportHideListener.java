/*
 * Finishes the check-report item's slide-out. When its animator ends, it sets the item GONE and
 * starts the background fade-out, so the dimmed backdrop begins clearing once the middle item has
 * left, 630 ms into the hide sequence.
 */
package unnamed;

import android.view.View;

class CheckReportHideListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    CheckReportHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        reportFragment.checkReportView.setVisibility(View.GONE);
        reportFragment.hideTransparentBackground();
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }
}
