package com.calmeto.mpos.support;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A connected card reader: its serial number, parameter store (keyed by DeviceParamter, whose
 * ordinal is the tag sent to the device), keys, MAC, clock and the parts it has.
 */
public interface MposDevice {

	boolean isAlive();

	String getDeviceSn();

	Date getDeviceDate();

	void setDeviceDate(Date date);

	String getParameter(DeviceParamter deviceParamter);

	Map<DeviceParamter, String> getParameters(List<DeviceParamter> params);

	void addParameter(DeviceParamter deviceParamter, String value);

	void addParameters(Map<DeviceParamter, String> params);

	/** The flow number to use now; the device keeps the next one. */
	int getIncreaseFlowNo();

	void destory();

	void disconnect();

	MPosCardReader getMposCardReader();

	MposLCD getLCD();

	boolean hasLCD();

	MposPrinter getPrinter();

	boolean hasPrinter();

	boolean hasPinKeyboard();

	MposStore getStore();

	MposDevice getCurrentDevice();

	byte[] calMac(byte[] data);

	byte[] loadMasterKey(byte[] masterKey);

	boolean loadMasterKey(byte[] clearKeyA, byte[] clearKeyB);

	boolean loadWorkingKey(MposWorkingKeyType type, byte[] clearKeyA, byte[] clearKeyB);

	boolean addICCParameter(byte[] aid);

	boolean addPulbicKey(byte[] rid, byte[] publicKey);

	boolean clearAllAID();

	boolean clearAllCAPublicKey(byte[] rid);
}
