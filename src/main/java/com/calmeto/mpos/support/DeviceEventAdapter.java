/*
 * Bridges the driver's connection events to MposManager. Each callback sets the status, logs, then
 * forwards to onConnectResult, which notifies the listener the app registered. A close passes no
 * error text, so onConnectResult reports it as closed rather than failed. Success moves the status
 * only to CONNECTING, not RUNNING.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.util.MposLogger;

/**
 * 物源设备接口实现类
 */
final class DeviceEventAdapter implements MposDeviceEventListener {

    @Override
    public final void closed() {
        MposManager.setStatus(MposManager.MposStatus.WAITING);
        MposLogger.logI("com.calmeto.mpos.support.MposManager", "#######设备连接断开"
                + toString());
        MposManager.onConnectResult(false, null, null);
    }

    @Override
    public final void fail(String message) {
        MposManager.setStatus(MposManager.MposStatus.WAITING);
        MposLogger.logI("com.calmeto.mpos.support.MposManager", "#######设备连接失败"
                + toString());
        MposManager.onConnectResult(false, "设备连接失败", null);
    }

    @Override
    public final void success(MposDevice device) {
        MposManager.setStatus(MposManager.MposStatus.CONNECTING);
        MposLogger.logI("com.calmeto.mpos.support.MposManager", "#######设备连接成功"
                + toString());
        MposManager.onConnectResult(true, null, device);
    }

}
