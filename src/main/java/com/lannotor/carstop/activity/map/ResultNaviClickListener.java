package com.lannotor.carstop.activity.map;

/** Navigates from the user's position to the chosen place. */
public class ResultNaviClickListener extends InfoNaviClickListener {

	public ResultNaviClickListener(SouResultActivity activity) {
		super(activity);
	}

}
