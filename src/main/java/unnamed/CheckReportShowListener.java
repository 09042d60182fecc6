package unnamed;

import android.view.View;

/**
 * Only the start callback acts. The check-report button, delayed 210 ms, stays GONE until its
 * slide-in begins.
 */
class CheckReportShowListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    CheckReportShowListener(ReportFragment fragment) {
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
        reportFragment.checkReportView.setVisibility(View.VISIBLE);
    }
}
