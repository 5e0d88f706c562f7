// Stand-in for the map SDK, which cannot be had here.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoutePlan {
    private final List<MKRoute> routes;

    MKRoutePlan(MKRoute route) {
        routes = List.of(route);
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
