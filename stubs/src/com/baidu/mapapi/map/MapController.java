// Stand-in for the map SDK, which cannot be had here.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    GeoPoint center;

    MapController() {
    }

    public void setZoom(int level) {
    }

    public void setCenter(GeoPoint point) {
        center = point;
    }
}
