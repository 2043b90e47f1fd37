/*
 * Base for fragments that build their view from an inflater and saved state alone. The framework's
 * three-argument onCreateView forwards to the abstract two-argument one and keeps the result in
 * rootView. sharedPreferences is set in onAttach, which runs before onCreateView, so subclasses
 * can read it while building their views.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannotor.carstop.utils.PreferenceUtils;

/** 主界面各页的基类：rootView 为 onCreateView(inflater, state) 给出的视图，sharedPreferences 为用户设置。 */
public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected SharedPreferences sharedPreferences;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		sharedPreferences = PreferenceUtils.getInstance().getPreferences(context);
	}

	public abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// container is dropped here, so subclasses inflate without a parent.
		rootView = onCreateView(inflater, savedInstanceState);
		return rootView;
	}
}
