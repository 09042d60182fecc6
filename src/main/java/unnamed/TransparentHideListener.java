/*
 * Sets the dimmed background view GONE when its 210 ms fade to alpha 0 ends, so afterwards it is
 * neither drawn nor given layout space.
 */
package unnamed;

import android.view.View;

class TransparentHideListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    TransparentHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        reportFragment.transparentView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }
}
