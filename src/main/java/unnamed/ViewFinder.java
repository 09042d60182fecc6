package unnamed;

import android.annotation.Nullable;
import android.view.View;

public interface ViewFinder {

    /**
     * Lookups may return null, so callers must check.
     */
    @Nullable
    View findViewById(int i);

    boolean isAttached();
}
