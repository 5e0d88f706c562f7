/*
 * Centres a map at zoom 17 on the mapX and mapY double extras, titles it with the stationName
 * extra, and forwards the map view's lifecycle calls.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 站点地图：以站点经纬度(mapX 为经度，mapY 为纬度)为中心显示地图
 */
public class StationMap extends Activity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationmap);

		// A missing mapX or mapY extra reads as 0, which puts that axis of the centre at 0
		// degrees; mapY 39.9 becomes 39900000 microdegrees.
		Intent i = getIntent();
		TextView titleTxt = (TextView) findViewById(R.id.stationmap_title);
		titleTxt.setText(i.getStringExtra("stationName"));

		mMapView = (MapView) findViewById(R.id.bmapsView);
		MapController mMapController = mMapView.getController();
		mMapController.setZoom(17);
		// GeoPoint 以微度为单位，先纬度后经度
		mMapController.setCenter(new GeoPoint((int) (i.getDoubleExtra("mapY", 0) * 1E6),
				(int) (i.getDoubleExtra("mapX", 0) * 1E6)));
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
