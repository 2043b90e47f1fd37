package com.lannotor.intelliparking.washcar;

/**
 * 我的洗车卡
 */
public class CardItem {
}
