/*
 * Relays sign-up events to the original BaseListener: failures and progress text pass straight
 * through, and a request for a TMS update restarts MposSdk.runTmsUpdate with the same listener.
 * Success makes no call.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.service.BaseListener;
import com.calmeto.mpos.support.service.SignUpListener;

final class SignUpCallback implements SignUpListener {

    private BaseListener listener;

    SignUpCallback(BaseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void fail(ResultMesg resultMesg) {
        listener.fail(resultMesg);
    }

    @Override
    public final void success(ResultMesg resultMesg) {

    }

    @Override
    public final void tmsUpdate() {
        // Starts the TMS update chain again with the same listener, so its results come back
        // through a new TmsUpdateCallback.
        MposSdk.runTmsUpdate(listener);
    }

    @Override
    public final void update(String msg) {
        listener.update(msg);
    }
}
