/*
 * Holds the selected row of the activity's poiList. PoiSearchTask's row click sets selectedIndex,
 * and DestinationConfirmListener reads it through selected().
 */
package com.lannotor.carstop.activity.daibo;

import java.util.Map;

/** 目的地页的选择：列表里选中的停车场（-1 为未选）。 */
public class DestinationStateHolder {
	private final DaiboDestinationSelectActivity activity;
	int selectedIndex = -1;

	public DestinationStateHolder(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	Map selected() {
		// Returns null when nothing is selected, before the list is loaded, or when the index lies
		// past the end of the current list.
		if (selectedIndex < 0 || activity.poiList == null || selectedIndex >= activity.poiList.size()) {
			return null;
		}
		return (Map) activity.poiList.get(selectedIndex);
	}
}
