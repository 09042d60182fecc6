package unnamed;

import android.view.View;

/**
 * The backdrop stays GONE between uses. It is made visible as its alpha fade from 0 to 1 begins.
 */
class TransparentShowListener implements Animation2.AnimationListener {
    final ReportFragment reportFragment;

    TransparentShowListener(ReportFragment fragment) {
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
        reportFragment.transparentView.setVisibility(View.VISIBLE);
    }
}
