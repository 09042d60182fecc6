/*
 * One-shot global-layout listener that CroutonManager.display attaches to a crouton's view. On the
 * first layout pass it unregisters itself, starts the in-animation and announces the text for
 * accessibility. Unless the duration is -1, it also schedules a REMOVE message. With no
 * in-animation it only unregisters, so no removal is scheduled.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Listening to layout changes and applies animations and remover.
 */
class CroutonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CroutonManager manager;
    final View view;
    final Crouton crouton;

    CroutonLayoutListener(CroutonManager manager, View view, Crouton crouton) {
        this.manager = manager;
        this.view = view;
        this.crouton = crouton;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {

        // The older method name is the only one before API 16. Unregistering first keeps later
        // layout passes from restarting the animation.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        if (null != crouton.getInAnimation()) {

            view.startAnimation(crouton.getInAnimation());
            CroutonManager.announceForAccessibility(crouton.getActivity(), crouton.getText());

            // -1 means the crouton stays until removed explicitly
            if (-1 != crouton.getConfiguration().durationInMilliseconds) {

                // The delay counts from layout: a 3000 ms duration with a 400 ms in-animation
                // sends REMOVE after 3400 ms.
                manager.dispatchDelayed(crouton, CroutonManager.Messages.REMOVE,
                        crouton.getConfiguration().durationInMilliseconds + crouton.getInAnimation().getDuration());
            }
        }
    }
}
