package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's start-up listener: {@link ErrorCode#SUCCESS} or an error. */
public interface InitListener {
    void onInit(int code);
}
