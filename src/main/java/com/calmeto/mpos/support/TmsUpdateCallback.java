/*
 * Second stage of the readiness chain started by MposSdk.runTmsUpdate. A successful TMS update
 * triggers a sign-up against the decrypted host on MposSdk.PORT, and its events go to a
 * SignUpCallback wrapping the same listener. Failures and progress messages pass straight to that
 * listener.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.service.BaseListener;
import com.calmeto.mpos.support.service.SignUp;
import com.calmeto.mpos.support.service.SignUpService;
import com.calmeto.mpos.support.service.TmsUpdateListener;

final class TmsUpdateCallback implements TmsUpdateListener {

    private BaseListener listener;

    TmsUpdateCallback(BaseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void fail(ResultMesg resultMesg) {
        listener.fail(resultMesg);
    }

    @Override
    public final void success(ResultMesg resultMesg) {
        SignUp suc = new SignUpService();
        suc.setIpPort(MposSdk.getServerAddress(), MposSdk.PORT);
        // Sign-up is reached only through a successful TMS update, so the two always run in that
        // order.
        suc.signUp(new SignUpCallback(listener));
    }

    @Override
    public final void update(String msg) {
        listener.update(msg);
    }
}
