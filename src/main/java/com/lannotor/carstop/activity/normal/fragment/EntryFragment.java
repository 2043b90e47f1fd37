/*
 * Shows a plain list of feature names and starts the activity named at the same index when one is
 * tapped. Names and class names travel in the fragment arguments, so they survive the fragment
 * being recreated.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 主界面的入口页：一列功能，点一项打开其页面。参数 labels 为名称，classes 为页面类名。
 */
public class EntryFragment extends BaseFragment {

	/**
	 * labels and classes are parallel: item i opens classes[i], so both arrays need the same
	 * length and order.
	 */
	static EntryFragment create(String[] labels, String[] classes) {
		EntryFragment fragment = new EntryFragment();
		Bundle args = new Bundle();
		args.putStringArray("labels", labels);
		args.putStringArray("classes", classes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		final String[] classes = getArguments().getStringArray("classes");
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getArguments().getStringArray("labels")));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setClassName resolves the name inside this app's package; a name with no
				// matching activity makes startActivity throw.
				startActivity(new Intent().setClassName(getActivity(), classes[position]));
			}
		});
		return list;
	}
}
