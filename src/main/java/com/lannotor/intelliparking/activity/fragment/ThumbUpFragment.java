/*
 * A Fragment whose whole view is the item_thumbs_up layout.
 */
package com.lannotor.intelliparking.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannotor.intelliparking.R;

public class ThumbUpFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container does not apply the root's layout
		// parameters.
		View view = inflater.inflate(R.layout.item_thumbs_up, null);
		return view;
	}
}
