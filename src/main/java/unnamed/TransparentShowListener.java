/*
 * Makes the dimmed background VISIBLE as soon as its fade-in from alpha 0 starts, so the view is
 * present for the whole 210 ms fade instead of appearing only at full opacity.
 */
package unnamed;

import android.view.View;

class TransparentShowListener implements android.animation.Animator.AnimatorListener {
    final ReportFragment reportFragment;

    TransparentShowListener(ReportFragment fragment) {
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
        reportFragment.transparentView.setVisibility(View.VISIBLE);
    }
}
