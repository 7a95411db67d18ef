// Stand-in for the Baidu Search SDK's ReverseGeoCodeResult: the address the stand-in GeoCoder made for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
        this.error = ERRORNO.NO_ERROR;
    }

    public String getAddress() {
        return address;
    }
}
