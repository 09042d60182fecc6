package unnamed;

import android.view.View;

/**
 * The QR code slides out first, from 0 to 420 ms. Once it is off-screen at -screenWidth, GONE also
 * frees its layout space.
 */
class QrCodeHideListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    QrCodeHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animation2 animation) {
    }

    @Override
    public void onAnimationEnd(Animation2 animation) {
        reportFragment.showQrCodeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation2 animation) {
    }

    @Override
    public void onAnimationStart(Animation2 animation) {
    }
}
