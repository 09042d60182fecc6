/*
 * Bridges the share SDK's post callbacks to ShareController's optional ShareListener: start is
 * forwarded, code 200 becomes onShareSuccess, and any other code becomes onShareFailure.
 */
package unnamed;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareController owner;

    ShareResultListener(ShareController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // With no listener set, every callback does nothing.
        if (owner.listener != null) {
            owner.listener.onShareStart();
        }
    }

    @Override
    public void onComplete(SharePlatform platform, int eCode, SocializeResponse response) {
        if (eCode == 200) {
            if (owner.listener != null) {
                owner.listener.onShareSuccess();
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onShareFailure();
            }
        }
    }
}
