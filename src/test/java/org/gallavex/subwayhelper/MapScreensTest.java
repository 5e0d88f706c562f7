/*
 * Drives the app from its launcher into three map screens and checks what each one shows: the
 * walking route map opened from a route detail row, the station map opened from a station detail,
 * and the nearest-station screen. Each test reaches its screen by clicking and then following the
 * started activity with AppDriver.follow. It then reads the screen's title text and either the
 * MapView's centre or the route held by its first overlay. Points are compared as the integer
 * micro-degrees GeoPoint reports, through assertPoint.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Walking route map, station map and nearest station, on the map SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
	/**
	 * The launched tab host, created afresh before each test by launch.
	 */
	private Main main;

	@Before
	public void launch() {
		main = AppDriver.launch();
	}

	/**
	 * Multiplies each degree value by 1E6 and casts to int, which truncates toward zero. Latitude
	 * and longitude are then checked separately against the point's E6 getters.
	 */
	private static void assertPoint(double lat, double lng, GeoPoint point) {
		assertEquals((int) (lat * 1E6), point.getLatitudeE6());
		assertEquals((int) (lng * 1E6), point.getLongitudeE6());
	}

	@Test
	public void addressRowsOpenTheWalkingRouteBetweenPlaceAndStation() {
		final MapAct map = (MapAct) AppDriver.tab(main, 0);
		// Holds off the route search until the map tab has shown an alert dialog.
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		FindRouteTest.findRoute(map, "王府井", "中关村");
		// The latest dialog at this point is the search's loading dialog, and its closing marks
		// the result as ready for the detail button.
		final Dialog loading = ShadowDialog.getLatestDialog();
		AppDriver.waitFor(() -> !loading.isShowing());
		map.findViewById(R.id.routeinfo_detail_btn).performClick();
		RouteDetail detail = (RouteDetail) AppDriver.follow(map);
		SubwayApplication app = (SubwayApplication) RuntimeEnvironment.getApplication();
		// Kept so that assertSame below can show that opening a route map leaves the application's
		// map manager instance in place rather than replacing it.
		Object manager = app.mBMapManager;

		// 王府井 as geocoded (the app corrects the served point) to 东四 (116.4172, 39.9241)
		double placeLat = 39.9147 * 1.0002012762190962, placeLng = 116.4105 * 1.0000568461567492;
		// Row 0 is the walk from the searched place to the first station, so the map opens centred
		// on the place, which is the route's start.
		detail.getListView().performItemClick(null, 0, 0);
		RouteMap toStation = (RouteMap) AppDriver.follow(detail);
		assertSame(manager, app.mBMapManager);
		assertEquals("王府井 至 东四", AppDriver.text(toStation, R.id.routemap_title));
		MapView view = (MapView) toStation.findViewById(R.id.routemap_map);
		assertPoint(placeLat, placeLng, view.getMapCenter());
		// Runs pending main-looper work so that any overlay added by a posted task is in the list
		// before get(0) reads it.
		shadowOf(Looper.getMainLooper()).idle();
		MKRoute route = ((RouteOverlay) view.getOverlays().get(0)).getRoute();
		assertPoint(placeLat, placeLng, route.getStart());
		assertPoint(39.9241, 116.4172, route.getEnd());

		// The last row is the walk from the last station to the destination, found as count minus
		// one.
		int last = detail.getListView().getAdapter().getCount() - 1;
		detail.getListView().performItemClick(null, last, 0);
		RouteMap fromStation = (RouteMap) AppDriver.follow(detail);
		assertEquals("五道口 至 中关村", AppDriver.text(fromStation, R.id.routemap_title));
		shadowOf(Looper.getMainLooper()).idle();
		MapView view2 = (MapView) fromStation.findViewById(R.id.routemap_map);
		route = ((RouteOverlay) view2.getOverlays().get(0)).getRoute();
		// As with the first walk, the map centres on the route's start, which here is the station
		// rather than the place.
		assertPoint(39.9925, 116.3377, view2.getMapCenter()); // 五道口
		assertPoint(39.9925, 116.3377, route.getStart());
		assertPoint(39.9834 * 1.0002012762190962, 116.3162 * 1.0000568461567492, route.getEnd());
	}

	@Test
	public void bothStationMapButtonsCentreTheMapOnTheStation() {
		MapAct map = (MapAct) AppDriver.tab(main, 0);
		AppDriver.waitFor(() -> true);
		MapTest.tap(map, new float[] { 532, 606 });
		map.findViewById(R.id.map_popupmenu_stationdetail_btn).performClick();
		StationDetailAct detail = (StationDetailAct) AppDriver.follow(map);
		for (int button : new int[] { R.id.stationdetail_mapbutton, R.id.stationdetail_map }) {
			detail.findViewById(button).performClick();
			StationMap stationMap = (StationMap) AppDriver.follow(detail);
			assertEquals("西直门", AppDriver.text(stationMap, R.id.stationmap_title));
			assertPoint(39.9405, 116.3553, ((MapView) stationMap.findViewById(R.id.bmapsView)).getMapCenter());
		}
	}

	@Test
	public void nearStationShowsTheNearestStationOrItsHint() {
		MapAct map = (MapAct) AppDriver.tab(main, 0);
		map.findViewById(R.id.map_nearStation).performClick();
		NearStation unknown = (NearStation) AppDriver.follow(map);
		assertEquals("暂时无法获取您的位置", AppDriver.text(unknown, R.id.nearstation_title));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9071);
		here.setLongitude(116.3773); // 0.003 degrees east of 西单
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Activity more = AppDriver.tab(main, 4);
		more.findViewById(R.id.more_nearstation).performClick();
		NearStation near = (NearStation) AppDriver.follow(more);
		assertEquals("西单", AppDriver.text(near, R.id.nearstation_title));
		assertEquals("距离您最近的地铁站，约0.45公里", AppDriver.text(near, R.id.nearstation_subtitle));
		assertPoint(39.9071, 116.3743, ((MapView) near.findViewById(R.id.nearstation_mapview)).getMapCenter());
	}
}
