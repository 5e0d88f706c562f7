// Stand-in for the map SDK, which cannot be had here.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
