/*
 * Declares native methods backed by the Mpos library and loads the libraries they need when the
 * class is first initialised.
 */
package com.calmeto.mpos.support;

public class LibMpos {

	static {
		// The C++ runtime library is loaded before Mpos. If either cannot be found, loadLibrary
		// throws UnsatisfiedLinkError and the class fails to initialise, so no native method can
		// be called.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("Mpos");
	}

	public static native String packMessage(int num, String data1, int data2);

	public static native String unpackMessage(int data1, String data2,
			int data3);

	public static native byte[] keybd();

	public static native byte[] keypin(String pinkey, String pin,
			String accountno);

	public static native String caluateMac(int size, String execData,
			int arraylength);

	public static native String caluateMac2(int size, String execData,
			int arraylength);

	public static native String checkSign(String merchantOrderInfo);

	public static native String secTrack(String track);
}
