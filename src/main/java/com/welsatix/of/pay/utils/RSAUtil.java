/*
 * Wraps RSA with a server public key: outgoing text is encrypted to single-line Base64, and Base64
 * from the server is decrypted back to UTF-8 text.
 */
package com.welsatix.of.pay.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding，公钥为Base64编码的X.509
 */
public class RSAUtil {
	public static String encryptPuclic(String publicKey, String text) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, publicKey).doFinal(text.getBytes("utf-8"));
		// NO_WRAP keeps the Base64 on one line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 解密服务器用私钥加密的Base64数据
	 */
	public static String decryptPublic(String publicKey, String base64) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE, publicKey).doFinal(Base64.decode(base64, Base64.DEFAULT));
		return new String(data, "utf-8");
	}

	/**
	 * Builds a new Cipher on each call from the Base64 X.509 key, so calls share no cipher state.
	 */
	private static Cipher cipher(int mode, String publicKey) throws Exception {
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, KeyFactory.getInstance("RSA").generatePublic(spec));
		return cipher;
	}
}
