/*
 * Shortcut for the MD5 hex digest of the string's UTF-8 bytes; it returns null on failure, as
 * Encry_MD5 does.
 */
package com.lannotor.intelliparking.utils;

/**
 * 签名用的MD5（小写32位十六进制，UTF-8）
 */
public class MD5Util {
    public static String getMD5(String str) {
        return Encry_MD5.getMD5(str, "utf-8");
    }
}
