package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's error codes: the ones the stand-in gives. */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was heard. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
