/*
 * Static AES helpers; both directions derive the key the same way and return null on any failure
 * instead of throwing.
 */
package com.lannotor.carstop.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding，密钥取前 16 字节，密文 Base64）。
 */
public class AesCipher {

	public static String encrypt(String key, String text) {
		return encrypt(key, text.getBytes(Charset.forName("utf-8")));
	}

	public static String encrypt(String key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			// The plaintext is decoded as UTF-8, matching how encrypt(String) encodes its input.
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The key is the UTF-8 bytes truncated or zero-padded to 16, so keys that share their first 16
	 * bytes act alike; a 20-byte key uses bytes 0 to 15, and a 5-byte key is followed by 11 zero
	 * bytes.
	 */
	private static SecretKeySpec keySpec(String key) {
		byte[] k = new byte[16];
		byte[] b = key.getBytes(Charset.forName("utf-8"));
		System.arraycopy(b, 0, k, 0, Math.min(16, b.length));
		return new SecretKeySpec(k, "AES");
	}
}
