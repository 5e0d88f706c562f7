/*
 * Shows a walking route between a subway station and a location passed in the launching intent,
 * drawn on a Baidu map. onCreate reads the intent extras, looks the station up by id, sets the
 * title, then builds the start and end points, whose order depends on the route mode. It then
 * starts an asynchronous walking search. The result comes back through MySearchListener, which
 * draws the route as an overlay. The map manager is shared through the application object and
 * created only once, and the map view follows the activity lifecycle.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.lib.SubwayStation;

public class RouteMap extends Activity {
	private SubwayApplication mApp;
	private MapView mMapView = null;
	private MKSearch  mMKSearch = null;

	/**
	 * Route modes: START_TO_STATION goes from the location to the station, while the other two go
	 * from the station to the location.
	 */
	private static final int START_TO_STATION = 0;
	private static final int END_TO_STATION = 1;
	private static final int POI_TO_STATION = 2;

	/**
	 * Set in getParamsFromIntent before onCreate reads it.
	 */
	private int routeMode;
	private String locName;
	private double locLat, locLng;
	private String stationid;
	private SubwayStation station;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (SubwayApplication) getApplication();
		// The manager is stored on the application object so activities can share it; it must
		// exist before MKSearch.init below uses it.
		if (mApp.mBMapManager == null) {
			mApp.mBMapManager = new BMapManager(this);
			mApp.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new SubwayApplication.MyGeneralListener());
		}
		this.setContentView(R.layout.routemap);
		// Must run before the station lookup and findViews, because it sets stationid, routeMode
		// and locName.
		getParamsFromIntent();
		station = SubwayDBHelper.getStationFromId(stationid);
		findViews();
		Toast.makeText(this, "正在获取路线，请稍后...", Toast.LENGTH_LONG).show();

		mMapView = (MapView) findViewById(R.id.routemap_map);
		mMapView.setBuiltInZoomControls(true);
		
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();

		MapController mMapController = mMapView.getController();
		mMapController.setZoom(17);

		// GeoPoint takes coordinates in microdegrees
		if (routeMode == START_TO_STATION) {
			start.pt = new GeoPoint((int)(locLat * 1E6),
					(int)(locLng * 1E6));
			end.pt = new GeoPoint(
					(int)(station.getLocationLatitude() * 1E6), (int)(station.getLocationLongitude() * 1E6));
		} else if (routeMode == END_TO_STATION || routeMode == POI_TO_STATION) {
			start.pt = new GeoPoint((int)(station.getLocationLatitude() * 1E6),
					(int)(station.getLocationLongitude() * 1E6));
			end.pt = new GeoPoint((int)(locLat * 1E6),
					(int)(locLng * 1E6));
		}
		// getParamsFromIntent always assigns one of the three modes, so one branch above has set
		// start.pt.
		mMapController.setCenter(start.pt);
		
		mMKSearch = new MKSearch();
		mMKSearch.init(mApp.mBMapManager, new MySearchListener());
		mMKSearch.setDrivingPolicy(0);
		// Returns at once; the route arrives later in MySearchListener.onGetWalkingRouteResult.
		mMKSearch.walkingSearch(null, start, null, end);
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity is torn down.
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Forwards the pause to the map view so it stops work while the activity is hidden.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	private void findViews() {
		TextView titleTxt = (TextView) findViewById(R.id.routemap_title);
		if (routeMode == START_TO_STATION) {
			titleTxt.setText(locName + " 至 " + station.getName());
		}
		if (routeMode == END_TO_STATION || routeMode == POI_TO_STATION) {
			titleTxt.setText(station.getName() + " 至 " + locName);
		}
	}

	private void getParamsFromIntent() {
		Intent i = getIntent();
		// Any value other than the two matched strings falls through to POI_TO_STATION.
		String mode = i.getStringExtra("routeClass");
		if (mode.equals("startToStation")) {
			routeMode = START_TO_STATION;
		} else if (mode.equals("endToStation")) {
			routeMode = END_TO_STATION;
		} else {
			routeMode = POI_TO_STATION;
		}
		locName = i.getStringExtra("locationName");
		// Coordinates default to 0 when the extra is missing.
		locLat = i.getDoubleExtra("locationLat", 0);
		locLng = i.getDoubleExtra("locationLng", 0);
		stationid = i.getStringExtra("id");
	}

	/**
	 * Receives every search callback, but only the walking-route result is acted on.
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			// Draws only the first route of the first plan, adds it to the existing overlays, and
			// refresh redraws the map.
			if (result != null) {
				RouteOverlay routeOverlay = new RouteOverlay(RouteMap.this, mMapView);
				routeOverlay.setData(result.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
			}
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

	}

}
