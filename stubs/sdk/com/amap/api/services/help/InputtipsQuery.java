package com.amap.api.services.help;

/** Stand-in for the AMap input-tips query: a keyword and the city to search it in. */
public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
