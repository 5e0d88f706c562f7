/*
 * Takes a cached position from the location service and asks the station database for the closest
 * station. It then shows that station's name, the distance to two decimals, and a map centred on
 * the station at zoom 17. When no provider has a cached position, only the hint title is set and
 * the map stays as laid out. The map view's lifecycle is forwarded in onPause, onResume and
 * onDestroy.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.lib.MyLocation;
import org.gallavex.subwayhelper.lib.SubwayStation;

/**
 * 附近站点：根据设备最近一次的位置找出最近的地铁站，显示站名、距离，并在地图上以它为中心
 */
public class NearStation extends Activity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearstation);

		TextView titleTxt = (TextView) findViewById(R.id.nearstation_title);
		TextView subTitleTxt = (TextView) findViewById(R.id.nearstation_subtitle);
		// Assigned before the early return so the lifecycle forwards below never work on a null
		// view.
		mMapView = (MapView) findViewById(R.id.nearstation_mapview);

		Location location = getLastKnownLocation();
		if (location == null) {
			titleTxt.setText(R.string.nearstation_title_hint);
			return;
		}
		SubwayStation station = new SubwayStation();
		// getNearestStation fills in the empty station passed to it and returns the distance; a
		// distance of 1.234 is shown as 1.23 between the two hint strings.
		double dis = SubwayDBHelper.getNearestStation(new MyLocation(
				location.getLongitude(), location.getLatitude(), ""), station);
		titleTxt.setText(station.getName());
		subTitleTxt.setText(getString(R.string.nearstation_subtitle_hint)
				+ new DecimalFormat("0.00").format(dis)
				+ getString(R.string.nearstation_subtitle_hint2));

		MapController mMapController = mMapView.getController();
		mMapController.setZoom(17);
		// Degrees become integer microdegrees, latitude first: 39.9 gives 39900000.
		mMapController.setCenter(new GeoPoint((int) (station.getLocationLatitude() * 1E6),
				(int) (station.getLocationLongitude() * 1E6)));
	}

	// 取任一可用定位方式最近一次的位置，没有则为 null
	private Location getLastKnownLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Only enabled providers are asked, and the first one in list order with a cached fix
		// wins, which need not be the freshest fix.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
}
