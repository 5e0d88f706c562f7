// Stand-in for the map SDK, which cannot be had here.
package com.baidu.mapapi.search;

import java.util.List;

public class MKWalkingRouteResult {
    private final List<MKRoutePlan> plans;

    MKWalkingRouteResult(MKRoutePlan plan) {
        plans = List.of(plan);
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
