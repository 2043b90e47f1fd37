package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's result base: the error code. */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
