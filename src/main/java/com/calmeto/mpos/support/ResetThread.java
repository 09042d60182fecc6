/*
 * Puts the manager back in CONNECTING and stores "0" as the TMS flag, so the next readiness check
 * runs the TMS update again.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.util.MposCacher;
import com.calmeto.mpos.support.util.MposLogger;

final class ResetThread extends Thread {

    @Override
    public final void run() {
        MposManager.setStatus(MposManager.MposStatus.CONNECTING);
        MposCacher.addParamter(DeviceParamter.DeviceParamTmsFlag, "0", true);
        MposLogger.logI("com.calmeto.mpos.support.MposManager", "重置完成");
    }
}
