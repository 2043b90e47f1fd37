package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the Baidu search SDK's suggestion result. */
public class SuggestionResult extends SearchResult {
    /** One suggested place; kept as history by the app (through Gson), so plain fields only. */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
        public String uid;

        @Override
        public String toString() {
            return key + " " + city + district;
        }
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
        error = suggestions == null || suggestions.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The suggestions, null when none was found. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions == null || suggestions.isEmpty() ? null : suggestions;
    }
}
