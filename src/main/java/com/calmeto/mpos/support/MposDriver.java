package com.calmeto.mpos.support;

/**
 * A reader driver as MposManager loads it by class name (public constructor taking a Context).
 */
public interface MposDriver {

	boolean initDriver();

	/** Connects the reader at the address; the outcome goes to the listener. */
	void connectionDevice(String address, MposDeviceEventListener listener);

	void connectionDeviceByAudio(MposDeviceEventListener listener);
}
