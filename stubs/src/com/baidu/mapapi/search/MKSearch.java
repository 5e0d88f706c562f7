// Stand-in for the map SDK, which cannot be had here.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int setDrivingPolicy(int policy) {
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKSearchListener target = listener;
        Handler main = new Handler(Looper.getMainLooper());
        if (start == null || start.pt == null || end == null || end.pt == null) {
            main.post(() -> target.onGetWalkingRouteResult(null, 1));
            return -1;
        }
        MKRoute route = new MKRoute(start.pt, end.pt);
        main.post(() -> target.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(route)), 0));
        return 0;
    }
}
