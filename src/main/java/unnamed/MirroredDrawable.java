/*
 * Wraps a drawable and forwards the auto-mirroring setter and getter to the wrapped drawable field
 * inherited from StateDrawableWrapper.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class MirroredDrawable extends StateDrawableWrapper {

    MirroredDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return drawable.isAutoMirrored();
    }
}
