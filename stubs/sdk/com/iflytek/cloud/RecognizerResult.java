package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's recognition result: one JSON segment. */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
