/*
 * Loads the native library encrypttest and exposes two static native String getters.
 */
package com.lannotor.carstop;

public class ExecuteC {
	static {
		    System.loadLibrary( "encrypttest");
		}
	public native static String getAESEncry();	
	public native static String getSignEncry();
}
