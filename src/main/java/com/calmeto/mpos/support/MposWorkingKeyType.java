package com.calmeto.mpos.support;

/**
 * Working keys a reader takes after sign-in.
 */
public enum MposWorkingKeyType {
	PIN_KEY,
	MAC_KEY;
}
