/*
 * A RequestCallback2 bound to a VieForBusinessFragment and a Context. It overrides nothing and
 * only stores the fragment reference.
 */
package unnamed;

import android.content.Context;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class BaseRequestCallback extends RequestCallback2 {
    final VieForBusinessFragment fragment;
    public BaseRequestCallback(VieForBusinessFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
