package com.calmeto.mpos.support;

/**
 * Readers without a PIN pad turn a PIN entered on the phone into the PIN block.
 */
public interface MposTransPin {

	byte[] transPin(byte[] pinData, byte[] key);
}
