/*
 * Builds a route on the map with MapTest.setRoute and opens its detail through the info box's
 * detail button. It then checks the intent extras, the header texts, the list rows, the share text
 * and the station each row opens. row builds a fresh row view from the adapter, so the checks run
 * without any list layout.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route detail that the map's info box opens. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {
	private MapAct map;

	@Before
	public void openMap() {
		map = (MapAct) AppDriver.tab(AppDriver.launch(), 0);
		AppDriver.waitFor(() -> true);
	}

	/**
	 * Sets both ends, clicks the detail button and returns the RouteDetail started from the map.
	 */
	private RouteDetail detailOf(float[] start, float[] end) {
		MapTest.setRoute(map, start, end);
		map.findViewById(R.id.routeinfo_detail_btn).performClick();
		return (RouteDetail) AppDriver.follow(map);
	}

	/**
	 * Passing a null convertView makes the adapter build a new row for index i.
	 */
	private static View row(RouteDetail detail, int i) {
		ListView list = detail.getListView();
		return list.getAdapter().getView(i, null, list);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.routedetail_list_item_title)).getText().toString();
	}

	@Test
	public void detailShowsStartTransferAndEndRowsSharesAndOpensStations() {
		RouteDetail detail = detailOf(MapTest.QM, MapTest.BJNZ);
		Intent extras = detail.getIntent();
		// The transfer station stands once on each line
		assertArrayEquals(new String[] { "QM", "XWM", "XWM", "BJNZ" }, extras.getStringArrayExtra("pathIdList"));
		assertArrayEquals(new String[] { "2", "2", "4", "4" }, extras.getStringArrayExtra("pathLine"));

		assertEquals("前门 至 北京南站", ((TextView) detail.findViewById(R.id.routedetail_title)).getText().toString());
		assertEquals("乘坐耗时14分钟，经过3站，换乘1次",
				((TextView) detail.findViewById(R.id.routedetail_subtitle)).getText().toString());
		assertEquals(3, detail.getListView().getAdapter().getCount());
		assertEquals("起点：2号线 前门", title(row(detail, 0)));
		assertEquals("行至：宣武门 换乘4号线", title(row(detail, 1)));
		assertEquals(R.drawable.dot_2, AppDriver.icon(row(detail, 1), R.id.routedetail_list_item_icon));
		// The transfer row shows the dot of the arriving line and the dot of the line changed to.
		assertEquals(R.drawable.dot_4, AppDriver.icon(row(detail, 1), R.id.routedetail_list_item_icon2));
		assertEquals("终点：4号线 北京南站", title(row(detail, 2)));

		detail.findViewById(R.id.routedetail_share).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text keeps the half minute (14.5), while the subtitle shows only 14.
		assertEquals("[地铁客温馨提示]起点：在2号线前门站乘车， 行至：宣武门换乘4号线， 可至终点：4号线北京南站。乘坐共耗时14.5分钟，经过3站，换乘1次。",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Row 1 is the transfer row, so it opens 宣武门 with the transfer mark in its title.
		detail.getListView().performItemClick(null, 1, 0);
		StationDetailAct station = (StationDetailAct) AppDriver.follow(detail);
		assertEquals("宣武门（换乘站）", ((TextView) station.findViewById(R.id.stationdetail_titleTxt)).getText().toString());
	}

	@Test
	public void linesSixAndFourteenShowTheirOwnDots() {
		// Both points are in map space, like MapTest's constants.
		RouteDetail detail = detailOf(new float[] { 200, 680 }, new float[] { 60, 930 }); // 海淀五路居 (6) to 张郭庄 (14)
		int rows = detail.getListView().getAdapter().getCount();
		assertEquals(R.drawable.dot_6, AppDriver.icon(row(detail, 0), R.id.routedetail_list_item_icon));
		assertEquals(R.drawable.dot_14, AppDriver.icon(row(detail, rows - 1), R.id.routedetail_list_item_icon));
	}
}
