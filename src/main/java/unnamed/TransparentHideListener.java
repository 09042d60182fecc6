package unnamed;

import android.view.View;

/**
 * After the fade to alpha 0 the backdrop is set GONE, the state TransparentShowListener expects
 * before the next show.
 */
class TransparentHideListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    TransparentHideListener(ReportFragment fragment) {
        reportFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animation2 animation) {
    }

    @Override
    public void onAnimationEnd(Animation2 animation) {
        reportFragment.transparentView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation2 animation) {
    }

    @Override
    public void onAnimationStart(Animation2 animation) {
    }
}
