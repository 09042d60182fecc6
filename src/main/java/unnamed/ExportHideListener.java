package unnamed;

import android.view.View;

/**
 * Export slides last and ends at 840 ms. Hiding the container here therefore comes after all three
 * buttons are gone.
 */
class ExportHideListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    ExportHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animation2 animation) {
    }

    @Override
    public void onAnimationEnd(Animation2 animation) {
        reportFragment.exportReportView.setVisibility(View.GONE);
        reportFragment.shareMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation2 animation) {
    }

    @Override
    public void onAnimationStart(Animation2 animation) {
    }
}
