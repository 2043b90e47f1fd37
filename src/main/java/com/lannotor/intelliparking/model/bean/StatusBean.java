/*
 * Holds the plain status string for each of the two keys; either stays null until set.
 */
package com.lannotor.intelliparking.model.bean;

/**
 * 充电桩各枪的状态（键 "1"、"2"）
 */
public class StatusBean {

    private String _$1;
    private String _$2;

    public String get_$1() {
        return _$1;
    }

    public void set_$1(String _$1) {
        this._$1 = _$1;
    }

    public String get_$2() {
        return _$2;
    }

    public void set_$2(String _$2) {
        this._$2 = _$2;
    }
}
