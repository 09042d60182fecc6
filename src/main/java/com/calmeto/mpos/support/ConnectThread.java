/*
 * Runs the blocking driver connection on its own thread. MposManager.connectDevice starts it only
 * after the driver and address are set. It records the device type, then connects either over
 * audio or to the stored address. The driver reports through a new DeviceEventAdapter, and any
 * thrown exception is reported as a failed connection.
 */
package com.calmeto.mpos.support;

import com.calmeto.mpos.support.util.MposLogger;

/**
 * 连接线程
 */
final class ConnectThread extends Thread {

	private MposManager.DeviceType deviceType;

	/**
	 * 连接线程
	 * 
	 * @param deviceType
	 *            DeviceType 设备类型
	 */
	ConnectThread(MposManager.DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	public final void run() {
		try {
			MposDeviceEventListener deviceEventListener = new DeviceEventAdapter();
			MposLogger.logI("com.calmeto.mpos.support.MposManager", "开始连接 driver name : "
					+ MposManager.driver.getClass().getName());
			// Stored here rather than in connectDevice, so the shared type changes only when a
			// connection is actually attempted.
			MposManager.deviceType = deviceType;
			if (MposManager.isAudio(deviceType)) {
				MposManager.driver.connectionDeviceByAudio(deviceEventListener);
			} else {
				MposManager.driver.connectionDevice(MposManager.connectedAddress, deviceEventListener);
			}
		} catch (Exception ex) {
			MposLogger.logI("com.calmeto.mpos.support.MposManager", ex.toString());
			MposManager.onConnectResult(false, "设备连接失败", null);
		}
	}
}
