/*
 * Exercises the map tab's touch handling by sending synthetic MotionEvents to the frame view. A
 * tap on a station opens a popup, and its button marks a start and then an end, which draws a
 * route and shows an info box. A one-finger move shifts the map wrapper's AbsoluteLayout position,
 * and a two-finger pinch rescales it. Station points are kept in map space and converted to frame
 * coordinates in tap. RouteDetailTest and MapScreensTest reuse the static helpers tap, touch,
 * setRoute and pinchOutByAQuarter.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyCanvas;

import org.gallavex.subwayhelper.widget.MapRoute;

/** Map tap, start and end, drag and pinch, on the map tab as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	// Screen points of stations on the unscaled map (from the shipped data)
	static final float[] QM = { 690, 795 }; // 前门, line 2
	static final float[] BJNZ = { 610, 870 }; // 北京南站, line 4
	static final float[] XWM = { 610, 795 }; // 宣武门, transfer 2/4

	/**
	 * The view that receives every touch event the tests dispatch.
	 */
	private MapAct map;
	private View frame;
	/**
	 * Its layout params carry the map's offset (x, y) and its scaled size (width, height), which
	 * the drag and pinch tests read.
	 */
	private AbsoluteLayout mapWrapper;

	@Before
	public void openMap() {
		map = (MapAct) AppDriver.tab(AppDriver.launch(), 0);
		// Runs pending layout work so the wrapper's left and top are settled before tap uses them.
		shadowOf(Looper.getMainLooper()).idle();
		frame = map.findViewById(R.id.map_frame_wrapper);
		mapWrapper = (AbsoluteLayout) map.findViewById(R.id.map_map_wrapper);
	}

	/**
	 * Adds the wrapper's current left and top to the map point. For example, 前门 (690, 795) with
	 * the wrapper at (-100, -50) is sent at (590, 745). A down and an up at the same spot, with no
	 * move between them, form the tap.
	 */
	static void tap(MapAct map, float[] station) {
		View frame = map.findViewById(R.id.map_frame_wrapper);
		View wrapper = map.findViewById(R.id.map_map_wrapper);
		float x = station[0] + wrapper.getLeft(), y = station[1] + wrapper.getTop();
		touch(frame, MotionEvent.ACTION_DOWN, x, y);
		touch(frame, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Builds a single-pointer event whose down time and event time are both the current uptime,
	 * with meta state 0.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private View popup() {
		return map.findViewById(R.id.map_popupmenu);
	}

	/**
	 * The same popup button serves both steps: the first click marks the start and the second
	 * marks the end. Both points must therefore be stations.
	 */
	static void setRoute(MapAct map, float[] start, float[] end) {
		tap(map, start);
		map.findViewById(R.id.map_popupmenu_setroute_btn).performClick();
		tap(map, end);
		map.findViewById(R.id.map_popupmenu_setroute_btn).performClick();
	}

	@Test
	public void tapOnStationShowsPopupAndTapOnEmptyMapHidesIt() {
		tap(map, QM);
		assertEquals(View.VISIBLE, popup().getVisibility());
		assertEquals("前门", AppDriver.text(map, R.id.map_popupmenu_station_name));
		assertEquals(R.drawable.dot_2, AppDriver.icon(map, R.id.map_popupmenu_line_icon));
		assertEquals("设为起点", AppDriver.text(map, R.id.map_popupmenu_setroute_btn));

		tap(map, XWM);
		assertEquals("宣武门", AppDriver.text(map, R.id.map_popupmenu_station_name));
		assertEquals(R.drawable.dot_t, AppDriver.icon(map, R.id.map_popupmenu_line_icon));

		// This point lies between stations and hits none, so the popup closes.
		tap(map, new float[] { 650, 830 });
		assertEquals(View.GONE, popup().getVisibility());
	}

	@Test
	public void startAndEndFindTheShortestRouteAndCancelClearsIt() {
		tap(map, QM);
		map.findViewById(R.id.map_popupmenu_setroute_btn).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_start_icon).getVisibility());
		tap(map, BJNZ);
		assertEquals("设为终点", AppDriver.text(map, R.id.map_popupmenu_setroute_btn));
		map.findViewById(R.id.map_popupmenu_setroute_btn).performClick();

		MapRoute route = (MapRoute) map.findViewById(R.id.map_maproute);
		// Mode 1 means a route is drawn; cancel returns it to 0 further down.
		assertEquals(1, route.getMode());
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_routeinfo).getVisibility());
		assertEquals("从 前门 到 北京南站，约 14 分钟", AppDriver.text(map, R.id.routeinfo_Text));
		// Taps on the map are off while a route is shown
		tap(map, XWM);
		assertEquals(View.GONE, popup().getVisibility());

		map.findViewById(R.id.routeinfo_cancel_btn).performClick();
		assertEquals(0, route.getMode());
		assertEquals(View.GONE, map.findViewById(R.id.map_routeinfo).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.map_start_icon).getVisibility());
		tap(map, XWM);
		assertEquals(View.VISIBLE, popup().getVisibility());
		assertEquals("设为起点", AppDriver.text(map, R.id.map_popupmenu_setroute_btn));
	}

	@Test
	public void dragMovesTheMapWithinTheScreen() {
		AbsoluteLayout.LayoutParams before = (AbsoluteLayout.LayoutParams) mapWrapper.getLayoutParams();
		// Down at (100, 100) and a move to (150, 130) should shift the map by exactly (+50, +30).
		touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
		touch(frame, MotionEvent.ACTION_MOVE, 150, 130);
		AbsoluteLayout.LayoutParams moved = (AbsoluteLayout.LayoutParams) mapWrapper.getLayoutParams();
		assertEquals(before.x + 50, moved.x);
		assertEquals(before.y + 30, moved.y);
		// Dragging far to the right stops with the map's left edge at the screen's
		touch(frame, MotionEvent.ACTION_MOVE, 900, 130);
		assertEquals(0, ((AbsoluteLayout.LayoutParams) mapWrapper.getLayoutParams()).x);
		// The up comes after moves, so no tap is reported.
		touch(frame, MotionEvent.ACTION_UP, 900, 130);
		// A moved finger is a drag, not a tap
		assertEquals(View.GONE, popup().getVisibility());
	}

	@Test
	public void pinchZoomsTheMapAndRedrawsTheRouteAtTheNewScale() {
		setRoute(map, QM, BJNZ);
		pinchOutByAQuarter(frame);

		AbsoluteLayout.LayoutParams zoomed = (AbsoluteLayout.LayoutParams) mapWrapper.getLayoutParams();
		// 1500 is the wrapper's size after the 1.25 pinch, in both directions.
		assertEquals(1500, zoomed.width);
		assertEquals(1500, zoomed.height);
		// The legacy shadow canvas records each circle drawn, so the tiny bitmap does not limit
		// what can be checked.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		map.findViewById(R.id.map_maproute).draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
		// The first dot is 前门's, drawn at 1.25 times its map point and radius
		assertEquals(QM[0] * 1.25f, drawn.getDrawnCircle(0).centerX, 0.01);
		assertEquals(QM[1] * 1.25f, drawn.getDrawnCircle(0).centerY, 0.01);
		assertEquals(6 * 1.25f, drawn.getDrawnCircle(0).radius, 0.01);
	}

	/** Two fingers 100 px apart move to 125 px apart: the map grows by 1.25. */
	static void pinchOutByAQuarter(View frame) {
		// Pointer ids 0 and 1; the first keeps the default id.
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		touch(frame, MotionEvent.ACTION_DOWN, 100, 200);
		// The second finger goes down at (200, 200), with its pointer index 1 packed into the
		// action bits. The fingers are now 100 px apart.
		pinch(frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 100, 200, 200, 200);
		// Only the second finger moves, to x 225, giving a spacing of 125 px and a ratio of 125 /
		// 100 = 1.25.
		pinch(frame, MotionEvent.ACTION_MOVE, props, 100, 200, 225, 200);
	}

	/**
	 * Builds a two-pointer event with meta and button state 0, x and y precision 1, and device id,
	 * edge flags, source and flags all 0.
	 */
	private static void pinch(View frame, int action, MotionEvent.PointerProperties[] props, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		long now = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
