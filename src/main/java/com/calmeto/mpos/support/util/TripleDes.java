/*
 * Encrypts and decrypts strings with DESede through one lazily created shared instance, converting
 * ciphertext to and from Base64 via Base64Util. Every encrypt or decrypt call first runs initKey,
 * which rebuilds the key, Cipher and SecureRandom held in instance fields, so no key carries over
 * between calls. Cipher.getInstance("DESede") takes the provider's default mode and padding.
 * Failures are caught, and the public methods return null instead of throwing.
 */
package com.calmeto.mpos.support.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * <p>Description:  3DES加密解密类</p>
 */
public class TripleDes {
	public static final int MODE_EBC = 0;
	public static final int MODE_CBC = 1;

	private Cipher cipher = null;
	private SecretKey secretKey = null;
	private SecureRandom random = null;

	private static TripleDes instance = null;

	private static synchronized void createInstance() {
		instance = new TripleDes();
	}

	// 初始化secretKey
	private void initKey(byte[] key) {
		try {
			random = new SecureRandom();
			// DESedeKeySpec uses the first 24 key bytes and throws for a shorter key. secretKey
			// then becomes null, the following cipher.init fails, and encrypt or decrypt returns
			// null.
			DESedeKeySpec dks = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DESede");
			secretKey = keyFactory.generateSecret(dks);
			cipher = Cipher.getInstance("DESede");
		} catch (Exception ex) {
			secretKey = null;
			ex.printStackTrace();
		}
	}

	private byte[] encrypt(byte[] key, byte[] input) {

		initKey(key);

		byte res[] = null;
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
			res = cipher.doFinal(input);
		} catch (IllegalBlockSizeException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;

	}

	private byte[] decrypt(byte[] key, byte[] input) {

		initKey(key);

		byte res[] = null;
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
			res = cipher.doFinal(input);
		} catch (IllegalBlockSizeException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获得单件实例对象
	 */

	public static TripleDes getInstance() {

		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public String decryptEBC(String dataStr) {
		// The one-argument overloads use a fixed built-in key string.
		return decryptEBC("REPLACE_WITH_24BYTE_KEY!", dataStr);
	}

	public String decryptEBC(String keyStr, String dataStr) {
		String data = null;
		try {
			byte[] datas = Base64Util.decode2(dataStr);
			// getBytes and new String use the platform default charset for both key and data, so
			// both sides must share that default for text to round-trip.
			byte[] datae = decrypt(keyStr.getBytes(), datas);
			data = new String(datae);
		} catch (Exception e) {

		}
		
		return data;
	}

	public String encryptEBC(String dataStr) {
		return encryptEBC("REPLACE_WITH_24BYTE_KEY!", dataStr);
	}

	public String encryptEBC(String keyStr, String dataStr) {

		String data = null;
		try {
			byte[] datae = encrypt(keyStr.getBytes(), dataStr.getBytes());
			data = new String(Base64Util.encode(datae));
		} catch (Exception e) {

		}
		return data;
	}
	
}
