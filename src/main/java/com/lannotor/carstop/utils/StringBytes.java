/*
 * Converts a string to its bytes in a named charset, either as raw bytes or as lowercase hex text.
 * Both encode and encrypt go through toBytes.
 */
package com.lannotor.carstop.utils;

import java.nio.charset.Charset;

/**
 * 字符串与字节：按给定字符集取字节，或写成十六进制文本。
 */
public class StringBytes {

	public static byte[] toBytes(String s, String charset) {
		return s.getBytes(Charset.forName(charset));
	}

	public static byte[] encode(String s, String charset) {
		return toBytes(s, charset);
	}

	/** 字节的十六进制文本 */
	public static String encrypt(String s, String charset) {
		StringBuilder sb = new StringBuilder();
		for (byte b : toBytes(s, charset)) {
			// b & 0xff turns the byte into 0..255, so a byte of -1 prints as ff and every byte
			// gives exactly two digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
