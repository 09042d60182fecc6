/*
 * Sets the QR-code item GONE once its slide-out ends. It is the first item to leave, with no start
 * delay, so this runs 420 ms into the hide sequence while the other two items are still moving.
 */
package unnamed;

import android.view.View;

class QrCodeHideListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    QrCodeHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        reportFragment.showQrCodeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }
}
