package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Station detail, and the line buttons, station lists and their rows. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {
	private Main main;

	@Before
	public void launch() {
		main = AppDriver.launch();
	}

	private StationDetailAct detailFromMap(float[] point) {
		MapAct map = (MapAct) AppDriver.tab(main, 0);
		AppDriver.waitFor(() -> true);
		MapTest.tap(map, point);
		map.findViewById(R.id.map_popupmenu_stationdetail_btn).performClick();
		return (StationDetailAct) AppDriver.follow(map);
	}

	@Test
	public void transferStationShowsEachLinesTimesInItsColourExitsAndMapButtons() {
		StationDetailAct detail = detailFromMap(new float[] { 532, 606 }); // 西直门: lines 13, 2, 4
		assertEquals("西直门（换乘站）", AppDriver.text(detail, R.id.stationdetail_titleTxt));
		Spanned times = (Spanned) ((TextView) detail.findViewById(R.id.stationdetail_detailtxt)).getText();
		assertEquals("西直门 到 东直门: 5:35~23:42\n东直门 到 西直门: 6:15~23:50\n\n外环: 5:09~22:45\n内环: 5:03~22:51\n\n"
				+ "天宫院 到 安河桥北: 5:38~23:31\n安河桥北 到 天宫院: 5:19~22:47\n", times.toString());
		ForegroundColorSpan[] colours = times.getSpans(0, times.length(), ForegroundColorSpan.class);
		String[] lineColours = { "#F9E700", "#F9E700", "#006098", "#006098", "#008E9C", "#008E9C" };
		assertEquals(lineColours.length, colours.length);
		for (int i = 0; i < colours.length; i++) {
			assertEquals(Color.parseColor(lineColours[i]), colours[i].getForegroundColor());
		}
		for (int id : new int[] { R.id.stationdetail_entranceA_wrapper, R.id.stationdetail_entranceB_wrapper,
				R.id.stationdetail_entranceC_wrapper, R.id.stationdetail_entranceD_wrapper }) {
			assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
		}
		assertEquals("西北口", AppDriver.text(detail, R.id.stationdetail_entranceA_title));
		assertTrue(AppDriver.text(detail, R.id.stationdetail_entranceD).contains("凯德MALL"));

		for (int button : new int[] { R.id.stationdetail_mapbutton, R.id.stationdetail_map }) {
			detail.findViewById(button).performClick();
			Intent map = shadowOf(detail).getNextStartedActivity();
			assertEquals(StationMap.class.getName(), map.getComponent().getClassName());
			assertEquals(116.3553, map.getDoubleExtra("mapX", 0), 1e-9);
			assertEquals(39.9405, map.getDoubleExtra("mapY", 0), 1e-9);
			assertEquals("西直门", map.getStringExtra("stationName"));
		}
	}

	@Test
	public void missingExitsHideTheirWrappers() {
		StationDetailAct detail = detailFromMap(new float[] { 836, 606 }); // 东直门: no exits
		for (int id : new int[] { R.id.stationdetail_entranceA_wrapper, R.id.stationdetail_entranceB_wrapper,
				R.id.stationdetail_entranceC_wrapper, R.id.stationdetail_entranceD_wrapper }) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}
		// The third line's times show too, and a missing time reads 暂无
		assertTrue(AppDriver.text(detail, R.id.stationdetail_detailtxt).contains("东直门 到 机场: 6:00~22:30\n机场 到 东直门: 暂无~暂无"));
	}

	@Test
	public void everyLineButtonListsItsStationsInTrackOrderAndARowOpensItsDetail() {
		Activity lines = AppDriver.tab(main, 1);
		int[] buttons = { R.id.line1, R.id.line2, R.id.line4, R.id.line5, R.id.line6, R.id.line8, R.id.line9, R.id.line10,
				R.id.line13, R.id.line14, R.id.line15, R.id.linebt, R.id.linecp, R.id.linefs, R.id.linejc, R.id.lineyz };
		String[] codes = { "1", "2", "4", "5", "6", "8", "9", "10", "13", "14", "15", "BT", "CP", "FS", "JC", "YZ" };
		int[] counts = { 10, 14, 13, 9, 10, 8, 8, 17, 13, 6, 8, 7, 6, 7, 4, 7 };
		for (int i = 0; i < buttons.length; i++) {
			lines.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(lines).getNextStartedActivity();
			assertEquals(codes[i], intent.getStringExtra("line"));
			StationList list = (StationList) AppDriver.start(intent);
			assertEquals(codes[i], counts[i], list.getListView().getAdapter().getCount());
		}

		lines.findViewById(R.id.line2).performClick();
		StationList line2 = (StationList) AppDriver.follow(lines);
		assertEquals("2号线", AppDriver.text(line2, R.id.station_list_title));
		ListView list = line2.getListView();
		String[] first = { "西直门", "车公庄", "复兴门", "长椿街", "宣武门" };
		for (int i = 0; i < first.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(first[i], row.getText().toString());
		}
		list.performItemClick(null, 4, 0);
		Intent detail = shadowOf(line2).getNextStartedActivity();
		assertEquals(StationDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("XWM", detail.getStringExtra("id"));
	}
}
