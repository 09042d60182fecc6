package unnamed;

import android.view.View;

/**
 * This middle slide ends at 630 ms (210 ms delay + 420 ms). The backdrop fade-out starts here
 * while export is still sliding.
 */
class CheckReportHideListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    CheckReportHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animation2 animation) {
    }

    @Override
    public void onAnimationEnd(Animation2 animation) {
        reportFragment.checkReportView.setVisibility(View.GONE);
        reportFragment.hideTransparentBackground();
    }

    @Override
    public void onAnimationRepeat(Animation2 animation) {
    }

    @Override
    public void onAnimationStart(Animation2 animation) {
    }
}
