package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Every hook defaults to doing nothing, so subclasses override only what they use.
 */
public abstract class RequestCallback2 {
    protected Context context;

    public RequestCallback2(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when there is no context.
     */
    public void openLogin() {
        if (context != null)
            context.startActivity(new Intent("com.gartenix.quicka.foundation.login"));
    }

    public void onStatus(int index) {
    }

    @Deprecated
    public void onError(ApiRequest request, String ErrorMsg) {
    }

    public void onErrorAt(ApiRequest request, String ErrorMsg, int index) {
    }

    public void onResult(String resultJson, int index) {
    }

}
