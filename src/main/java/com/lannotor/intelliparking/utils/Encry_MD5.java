/*
 * Hashes the string's bytes in the given charset with MD5 into 32 lowercase hex characters;
 * returns null on any exception.
 */
package com.lannotor.intelliparking.utils;

import java.security.MessageDigest;

/**
 * MD5：32位小写十六进制
 */
public class Encry_MD5 {
    public static String getMD5(String str, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a byte of -1 print as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
