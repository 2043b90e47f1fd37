/*
 * Holds the Base64 alphabet and padding character shared within the package.
 */
package com.lannotor.intelliparking.utils.encrypt;

/**
 * 
 * Base64 编码表及填充字符
 *
 *
 */
class Shared {
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char pad = '=';
}
