// Stand-in for the Baidu Search SDK's SearchResult: the base of every search answer, carrying its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR
    }
}
