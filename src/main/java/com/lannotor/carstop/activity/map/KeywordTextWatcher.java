package com.lannotor.carstop.activity.map;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/** Each change of the keyword asks for place suggestions in 深圳 (the map's default city), nearest to the user first. */
public class KeywordTextWatcher implements TextWatcher {
	private final MapSouSuoActivity activity;

	public KeywordTextWatcher(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() == 0) {
			return;
		}
		activity.suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString().trim())
				.city("深圳").location(activity.userLocation));
	}
}
