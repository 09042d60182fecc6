package unnamed;

import android.view.View;

/**
 * Runs with the first, undelayed slide. The container and the export button become visible
 * together as it begins.
 */
class ChooseMenuShowListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    ChooseMenuShowListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animation2 animation) {
    }

    @Override
    public void onAnimationEnd(Animation2 animation) {
    }

    @Override
    public void onAnimationRepeat(Animation2 animation) {
    }

    @Override
    public void onAnimationStart(Animation2 animation) {
        reportFragment.shareMenuLayout.setVisibility(View.VISIBLE);
        reportFragment.exportReportView.setVisibility(View.VISIBLE);
    }
}
