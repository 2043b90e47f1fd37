/*
 * Pairs the detailed status objects for the two keys; each getter returns null until its setter is
 * called.
 */
package com.lannotor.intelliparking.model.bean;

/**
 * 充电桩各枪的详细状态（键 "1"、"2"）
 */
public class DetailedStatusBean {

    private _$1Bean _$1;
    private _$2Bean _$2;

    public _$1Bean get_$1() {
        return _$1;
    }

    public void set_$1(_$1Bean _$1) {
        this._$1 = _$1;
    }

    public _$2Bean get_$2() {
        return _$2;
    }

    public void set_$2(_$2Bean _$2) {
        this._$2 = _$2;
    }
}
