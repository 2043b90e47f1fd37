package com.lannotor.intelliparking.model.bean;

/**
 * 充电桩 2 号枪的详细状态
 */
public class _$2Bean extends _$1Bean {
}
