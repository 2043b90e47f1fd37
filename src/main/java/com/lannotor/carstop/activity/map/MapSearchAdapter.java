package com.lannotor.carstop.activity.map;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The suggested place names, one a row. */
public class MapSearchAdapter extends ArrayAdapter<String> {

	public MapSearchAdapter(Context context, List<String> names) {
		super(context, android.R.layout.simple_dropdown_item_1line, names);
	}
}
