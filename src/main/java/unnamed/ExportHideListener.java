/*
 * Runs when the export item's slide-out ends, the last step of the hide sequence at 840 ms. It
 * sets both the export item and the share-menu container GONE, after which toggleShareMenu treats
 * the menu as closed.
 */
package unnamed;

import android.view.View;

class ExportHideListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    ExportHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        reportFragment.exportReportView.setVisibility(View.GONE);
        reportFragment.shareMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }
}
