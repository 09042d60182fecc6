/*
 * Supplies a transition's epicenter as the screen bounds of the holder's view. The bounds are
 * computed on the first call once the view is set and cached for later calls; until then it
 * returns null.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

final class RectEpicenterCallback extends Transition.EpicenterCallback {
    final TransitionUtils.TargetHolder holder;
    private Rect epicenter;

    RectEpicenterCallback(TransitionUtils.TargetHolder targetHolder) {
        this.holder = targetHolder;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        if (this.epicenter == null && this.holder.view != null) {
            this.epicenter = TransitionUtils.getScreenBounds(this.holder.view);
        }
        return this.epicenter;
    }
}
