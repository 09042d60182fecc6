/*
 * Makes the QR-code item VISIBLE when its slide-in starts. That animator waits 420 ms, the longest
 * delay in the show sequence, so this item appears last and settles in place at 840 ms.
 */
package unnamed;

import android.view.View;

class QrCodeShowListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    QrCodeShowListener(ReportFragment fragment) {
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
        reportFragment.showQrCodeView.setVisibility(View.VISIBLE);
    }
}
