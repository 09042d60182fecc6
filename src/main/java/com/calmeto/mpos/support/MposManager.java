/*
 * Holds the single active reader connection in static state and routes connection requests and
 * results. connectDevice picks a driver class by device type, builds it by reflection, then starts
 * ConnectThread. Driver events come back through DeviceEventAdapter into onConnectResult, which
 * checks cached parameters and notifies the listener set by addDeviceListener. deviceType,
 * connectedAddress, driver, currentDevice and status are shared with those helper classes, and
 * disconnect resets them. addDeviceListener must be called before any result arrives, since
 * onConnectResult calls that listener directly.
 */
package com.calmeto.mpos.support;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.calmeto.mpos.support.util.MposCacher;
import com.calmeto.mpos.support.util.MposConstants;
import com.calmeto.mpos.support.util.MposLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * mpossdk管理主入口
 * 
 * 封装各种终端设备的调用接口为统一接口 便于调用，屏蔽不必要的细节
 */
public class MposManager implements MposConstants {

	/**
	 * isAudio marks four of these as audio devices. connectDevice maps each to a driver class,
	 * except HZY_, which has no branch.
	 */
	public static enum DeviceType {
		XDL_ME3X,

		START,

		ITRON,
		/**
		 * I21B设备
		 */
		ITRON_I21B,
		/**
		 * I21A设备
		 */
		ITRON_I21A,

		HZY_,

		XGD_,

		YD_,
		/**
		 * 兰迪耳机设备
		 */
		LANDI_AUDIO,

		XDL_ME1X,
		/**
		 * 1x耳机
		 */
		XDL_ME1X_A,

		MF_READ,
		/**
		 * 耳机设备
		 */
		HX_A;
	}

	/**
	 * Connection success sets CONNECTING, while disconnect and connection failures set WAITING.
	 * MposSdk.checkDeviceReady lets a request run only in RUNNING.
	 */
	public static enum MposStatus {
		/**
		 * 设备未连接
		 */
		WAITING,
		/**
		 * 设备连接中
		 */
		CONNECTING,
		/**
		 * 运行中
		 */
		RUNNING,
		/**
		 * 设备繁忙中
		 */
		BUSYING;
	}

	/**
	 * Set by ConnectThread when a connection starts. connectDevice compares it to decide whether
	 * the current driver can be reused.
	 */
	static DeviceType deviceType;

	/**
	 * Address of the last connect request. It is set only after the driver is initialised, and
	 * disconnect clears it.
	 */
	static String connectedAddress;

	/**
	 * Built by reflection in connectDevice. ConnectThread reads it, so it must be set before that
	 * thread starts.
	 */
	static MposDriver driver;

	/**
	 * tms参数加载失败的重试次数，超过3次时重置tms标志
	 */
	private static int tmsRetryCount = 0;

	/**
	 * 设别状态
	 */
	private static MposStatus status = MposStatus.WAITING;

	/**
	 * mpos实例
	 */
	private static MposDevice currentDevice;

	/**
	 * 事件监听
	 */
	private static MposDeviceEventListener deviceEventListener;

	/**
	 * 添加设备消息监听器
	 * 
	 * @param deviceEventListener
	 *            MposDeviceEventListener
	 */
	public static void addDeviceListener(
			MposDeviceEventListener deviceEventListener) {
		// Replaces any earlier listener, so only one listener receives connection results.
		MposManager.deviceEventListener = deviceEventListener;
	}

	/**
	 * 获取设备
	 * 
	 * @return
	 */
	public static MposDevice getCurrentMposDevice() {
		return currentDevice;
	}

	/**
	 * 获取当前托管的SN号
	 * 
	 * @return String sn号
	 */
	public static String getDeviceSN() {
		// Reads the serial number that onConnectResult cached on a successful connection;
		// disconnect clears that cache.
		return MposCacher.getParamter(DeviceParamter.DeviceParamPosSN);
	}

	/**
	 * 获取设备的状态
	 * 
	 * @return
	 */
	public static MposStatus getStatus() {
		// Every call logs, so each of checkDeviceReady's repeated status tests writes a log line.
		MposLogger.logI("com.calmeto.mpos.support.MposManager", "current status : "
				+ status);
		return status;
	}

	/**
	 * 判断当前是否有连接的设备
	 * 
	 * @return boolean
	 */
	public static boolean hasAliveDevice() {
		// With no current device the call throws; the catch keeps the answer false.
		boolean isConnected = false;
		try {
			MposDevice mposDevice = MposManager.getCurrentMposDevice();
			isConnected = mposDevice.isAlive();
		} catch (Exception e) {
			MposLogger.logI("com.calmeto.mpos.support.MposManager",
					"exception when call isAlive");
		}
		MposLogger
				.logI("com.calmeto.mpos.support.MposManager", "is device alive " + isConnected);
		return isConnected;
	}

	/**
	 * Only static members are used, so no instance is made.
	 */
	private MposManager() {
	}

	/**
	 * 设备连接结果处理器
	 * 
	 * @param succFlag
	 *            boolean 是否成功
	 * @param error
	 *            String 错误描述信息前端可以直接 将该参数用于Tip提示信息
	 * @param mposDeviceImpl
	 *            MposDevice 返回的mpos设备
	 */
	static void onConnectResult(boolean succFlag, String error,
			MposDevice mposDeviceImpl) {
		// The device is stored first because the serial number is read back through
		// getCurrentMposDevice.
		if (succFlag) {
			currentDevice = mposDeviceImpl;
			String sn = MposManager.getCurrentMposDevice().getDeviceSn();
			MposLogger.logI("com.calmeto.mpos.support.MposManager", "设备连接成功，获取SN号 : " + sn);
			// 将sn添加到缓存
			boolean canRunSdk = false;
			// A null or empty serial number skips parameter loading, so canRunSdk stays false and
			// the connection is torn down below.
			if (sn != null && !sn.equals("")) {
				MposCacher.addParamter(DeviceParamter.DeviceParamPosSN, sn, false);
				// All eleven cached values must be found for the size check below to pass.
				List<DeviceParamter> paramList = new ArrayList<DeviceParamter>();
				paramList.add(DeviceParamter.DeviceParamTrmnlNo);
				paramList.add(DeviceParamter.DeviceParamBatchNo);
				paramList.add(DeviceParamter.DeviceParamParamterVersion);
				paramList.add(DeviceParamter.DeviceParamSoftVersion);
				paramList.add(DeviceParamter.DeviceParamSignedDate);
				paramList.add(DeviceParamter.DeviceParamPosYear);
				paramList.add(DeviceParamter.DeviceParamMerchCode);
				paramList.add(DeviceParamter.DeviceParamMerchNo);
				paramList.add(DeviceParamter.DeviceParamMerchNm);
				paramList.add(DeviceParamter.DeviceParamTmsFlag);
				paramList.add(DeviceParamter.DeviceParamSignFlag);
				Map<DeviceParamter, String> paramMap = MposCacher
						.getParamters(paramList);
				// A map shorter than the list, for example 10 entries for 11 keys, means a key was
				// missing; canRunSdk stays false.
				if (paramMap == null
						|| paramMap.size() < paramList.size()) {
					MposLogger.logI("com.calmeto.mpos.support.MposManager", "批量取参为空");
				} else {
					// Only when the TMS flag is "1" must every value be non-empty. Any other flag
					// is rewritten as "0" and the SDK may run.
					if ("1".equals(paramMap.get(DeviceParamter.DeviceParamTmsFlag))) {
						MposLogger.logI("com.calmeto.mpos.support.MposManager", "已经TMS检查参数");
						Set<Map.Entry<DeviceParamter, String>> entrys = paramMap
								.entrySet();
						Iterator<Map.Entry<DeviceParamter, String>> itor = entrys
								.iterator();
						boolean isSuc = true;
						while (itor.hasNext()) {
							Map.Entry<DeviceParamter, String> entry = itor
									.next();
							String entryVal = entry.getValue();
							MposLogger.logI("com.calmeto.mpos.support.MposManager", "key : "
									+ entry.getKey() + "val : " + entry
									.getValue());
							// 签到标志和签到日期允许为空
							if (!(entryVal == null || entryVal
									.equals(""))
									|| (entry.getKey() == DeviceParamter.DeviceParamSignFlag || entry
											.getKey() == DeviceParamter.DeviceParamSignedDate)) {
								// Non-empty values, and also the sign flag and sign date even when
								// empty, are cached again.
								MposCacher.addParamter(entry.getKey(),
										entry.getValue(), false);
							} else {

								// The first empty value ends the loop. Failures 1 to 3 only reject
								// this connection. On the fourth in a row the count goes back to 0
								// and "0" is written as the device's TMS flag.
								tmsRetryCount++;
								if (tmsRetryCount > 3) {
									tmsRetryCount = 0;
									MposManager.getCurrentMposDevice()
											.addParameter(DeviceParamter.DeviceParamTmsFlag,
													"0");
								}
								isSuc = false;
								break;
							}

						}
						canRunSdk = isSuc;
					} else {
						MposCacher.addParamter(DeviceParamter.DeviceParamTmsFlag, "0", false);
						canRunSdk = true;
					}

					// Any load that lets the SDK run clears the count, so only consecutive
					// failures add up.
					if (canRunSdk) {
						tmsRetryCount = 0;
					}

				}
			} else {
				MposLogger.logI("com.calmeto.mpos.support.MposManager",
						"设备连接成功，sn获取失败");
			}

			// Even though the driver reported success, failed loading sends fail to the listener
			// and clears all connection state.
			if (!canRunSdk) {
				MposLogger.logI("com.calmeto.mpos.support.MposManager", "mpos加载参数出错");
				deviceEventListener.fail("请重新连接刷卡器");
				disconnect();
			} else {
				deviceEventListener.success(mposDeviceImpl);
			}
		} else {
			// State is cleared first. A null error means the device closed and is reported as
			// closed; any text is reported as a failure.
			disconnect();
			if (error == null) {
				deviceEventListener.closed();
			} else {
				deviceEventListener.fail(error);
			}
		}
	}

	public static void reset() {
		// ResetThread sets CONNECTING and stores "0" as the TMS flag, so the next request passes
		// through the TMS update again.
		new ResetThread().start();
	}

	/**
	 * 设置设备状态
	 * 
	 * @param status
	 *            MposStatus 设备状态
	 */
	public static void setStatus(MposStatus status) {
		MposManager.status = status;
	}

	/**
	 * 取消刷卡
	 */
	public static void cancelSwip() {
		// The reader's cancel runs on a new thread, so this returns at once.
		new CancelSwipThread().start();
	}

	/**
	 * 连接mpos设备的接口
	 * 
	 * @param deviceType
	 *            DeviceType 设备类型
	 * @param context
	 *            Context 物源参数
	 * @param address
	 *            String 设别地址
	 */
	public static void connectDevice(DeviceType deviceType, Context context,
									 String address) {
		try {
			MposLogger.logI("com.calmeto.mpos.support.MposManager", "start : "
					+ System.currentTimeMillis());
			// Audio devices skip this check. Any other type fails at once when Bluetooth is off.
			if (!isAudio(deviceType)) {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (!adapter.isEnabled()) {
					onConnectResult(false, "连接失败，请检查蓝牙是否打开", null);
					return;
				}
			}

			// Same type, an existing driver and the same address reuse the connection. Any other
			// combination tears the old connection down before a new driver is built.
			if (MposManager.deviceType == deviceType && driver != null) {
				if (connectedAddress != null && address.equals(connectedAddress)) {
					// 已经连接上直接通知连接成功, off the caller's thread as ConnectThread does, since the
					// device's answers may come through the caller's looper
					final MposDevice device = currentDevice;
					if (device == null) {
						// 连接仍在进行中，结果由进行中的连接通知
						return;
					}
					new RunnableThread(new Runnable() {
						public void run() {
							onConnectResult(true, null, device);
						}
					}).start();
					return;
				} else {
					// 断开连接，重新连接
					disconnect();
				}
			} else {
				disconnect();
			}

			String driverClassName = null;

			// Each type names a driver class loaded by name. HZY_ leaves the name null, so
			// Class.forName throws and the catch reports a failed connection.
			if (deviceType == DeviceType.XDL_ME3X) {
				driverClassName = "com.calmeto.mpos.support.me3x.ME3xMposDriverImpl";
			} else if (deviceType == DeviceType.START) {
				driverClassName = "com.calmeto.mpos.support.wp30.WP30Driver";
			} else if (deviceType == DeviceType.ITRON) {
				driverClassName = "com.calmeto.mpos.support.IC159Driver";
			} else if (deviceType == DeviceType.ITRON_I21B) {
				driverClassName = "com.calmeto.mpos.support.ICI21BDriver";
			} else if (deviceType == DeviceType.ITRON_I21A) {
				driverClassName = "com.calmeto.mpos.support.ICI21Driver";
			} else if (deviceType == DeviceType.XGD_) {
				driverClassName = "com.calmeto.mpos.supportimpl.K200_XgdDrvier";
			} else if (deviceType == DeviceType.YD_) {
				driverClassName = "com.calmeto.mpos.support.ydpos.YdMposDriver";
			} else if (deviceType == DeviceType.LANDI_AUDIO) {
				driverClassName = "com.landicorp.android.mpos.reader.LandiYeepayDriver";
			} else if (deviceType == DeviceType.XDL_ME1X
					|| deviceType == DeviceType.XDL_ME1X_A) {
				driverClassName = "com.calmeto.mpos.support.me1x.ME1xMposDriverImpl";
			} else if (deviceType == DeviceType.MF_READ) {
				driverClassName = "com.mf.mpos.yeepay.MposDrivermf";
			} else if (deviceType == DeviceType.HX_A) {
				driverClassName = "com.msafepos.yeepay.HXMposDriver";
			}

			MposLogger.logI("com.calmeto.mpos.support.MposManager", "driverClassName : "
					+ driverClassName);
			// Every driver needs a public constructor taking a Context. Without one,
			// getConstructor throws and the connection is reported as failed.
			Class<?> driverClass = Class.forName(driverClassName);
			Constructor<?> constructor = driverClass
					.getConstructor(new Class[]{Context.class});
			Object obj = constructor.newInstance(context);
			driver = (MposDriver) obj;
			driver.initDriver();
			// Stored only after initDriver succeeds, so a failed build leaves the address cleared
			// by the earlier disconnect.
			connectedAddress = address;
			MposLogger.logI("com.calmeto.mpos.support.MposManager", "end : "
					+ System.currentTimeMillis());
		} catch (Exception ex) {
			MposLogger.logI("com.calmeto.mpos.support.MposManager", ex.toString());
			onConnectResult(false, "设备连接失败", null);
			return;
		}
		// Started outside the try, so the reuse path and the early failure returns never start a
		// connection thread.
		new ConnectThread(deviceType).start();
	}

	/**
	 * 判断设备是否是耳机
	 * 
	 * @param deviceType
	 * @return
	 */
	public static boolean isAudio(DeviceType deviceType) {

		// These four types are audio devices. All others need Bluetooth enabled and connect by
		// address in ConnectThread.
		return (deviceType == DeviceType.ITRON_I21A
				|| deviceType == DeviceType.XDL_ME1X_A
				|| deviceType == DeviceType.LANDI_AUDIO || deviceType == DeviceType.HX_A);
	}

	/**
	 * 关闭当前的连接
	 */
	public static void disconnect() {
		// Cached parameters and shared state are cleared before the device is touched, so they are
		// reset even if destory throws.
		MposCacher.clear();
		connectedAddress = null;
		status = MposStatus.WAITING;
		driver = null;
		try {
			// Only a live device is destroyed; the finally nulls the reference in every case.
			if (currentDevice != null && currentDevice.isAlive()) {
				MposLogger.logI("com.calmeto.mpos.support.MposManager", "destory 开始");
				currentDevice.destory();
				MposLogger.logI("com.calmeto.mpos.support.MposManager", "destory 结束");
				currentDevice = null;
			}
		} catch (Exception e) {
			MposLogger.logI("com.calmeto.mpos.support.MposManager", "destory 异常");
		} finally {
			currentDevice = null;
		}
	}

}
