package com.lannotor.carstop.activity.normal.fragment;

/** 卡查询页的卡适配器（列表实际用 CardCategoryListener）。 */
public class CardQueryAdapter {
}
