package unnamed;

import android.view.View;

/**
 * Only the start callback acts. The QR code button, delayed 420 ms, stays GONE until its slide-in
 * begins.
 */
class QrCodeShowListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    QrCodeShowListener(ReportFragment fragment) {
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
        reportFragment.showQrCodeView.setVisibility(View.VISIBLE);
    }
}
