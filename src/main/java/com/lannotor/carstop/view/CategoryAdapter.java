package com.lannotor.carstop.view;

import android.widget.BaseAdapter;

/** 分类列表的适配器基类。 */
public abstract class CategoryAdapter extends BaseAdapter {
}
