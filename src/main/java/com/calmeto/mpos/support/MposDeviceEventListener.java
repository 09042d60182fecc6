package com.calmeto.mpos.support;

/**
 * Outcome of connecting a reader, and its later loss.
 */
public interface MposDeviceEventListener {

	void success(MposDevice device);

	void fail(String message);

	void closed();
}
