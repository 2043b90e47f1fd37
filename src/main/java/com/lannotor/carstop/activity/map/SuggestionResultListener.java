/*
 * Turns a Baidu suggestion reply into the dropdown entries of the keyword box, replacing the
 * previous ones.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

/** The suggested place names drop down under the keyword. */
public class SuggestionResultListener implements OnGetSuggestionResultListener {
	private final MapSouSuoActivity activity;

	public SuggestionResultListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A null reply or a null list leaves the current suggestions as they are.
		if (result == null || result.getAllSuggestions() == null) {
			return;
		}
		activity.suggestions.clear();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			// Entries without a key are skipped, so the list can be shorter than the reply.
			if (info.key != null) {
				activity.suggestions.add(info.key);
			}
		}
		// Each reply sets a fresh adapter over the same shared list.
		activity.helper = new MapSearchAdapter(activity, activity.suggestions);
		activity.keywordInput.setAdapter(activity.helper);
		activity.helper.notifyDataSetChanged();
	}
}
