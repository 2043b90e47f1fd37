package com.lannotor.intelliparking.model.bean;

/** The "result" of a charging station's detail reply (ChargeDetailResponse); nothing reads its fields. */
public class ResultBean {
}
