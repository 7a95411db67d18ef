// Stand-in for the Baidu Search SDK's GeoCodeResult: the answer to a forward geocode, which the stand-in GeoCoder is never asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
