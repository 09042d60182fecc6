/*
 * Runs when the export item's slide-in starts, which is the first animator of the show sequence
 * and has no delay. It makes both the share-menu container and the export item VISIBLE, so the
 * menu counts as shown from that moment.
 */
package unnamed;

import android.view.View;

class ChooseMenuShowListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    ChooseMenuShowListener(ReportFragment fragment) {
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
        reportFragment.shareMenuLayout.setVisibility(View.VISIBLE);
        reportFragment.exportReportView.setVisibility(View.VISIBLE);
    }
}
