/*
 * Checks the routing rules beneath the screens. A hand-built UndirectedGraph holds one vertex per
 * station and line, so a transfer station is two vertices joined by an edge. Paths are printed as
 * "id/line" by ids so that whole routes compare as strings. The other tests use SubwayDBHelper's
 * shipped data, loaded by launching the app before each test, together with RouteHelper's start
 * and end state, station hit testing, the nearest station and GeoCalculator's distance.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.lib.GeoCalculator;
import org.gallavex.subwayhelper.lib.MyLocation;
import org.gallavex.subwayhelper.lib.Path;
import org.gallavex.subwayhelper.lib.RouteHelper;
import org.gallavex.subwayhelper.lib.SubwayStation;
import org.gallavex.subwayhelper.lib.UndirectedGraph;

/** The rules route finding rests on: the graph, the route helper, station hits and the nearest station. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {
	@Before
	public void settleDatabase() {
		// Launching first lets the static SubwayDBHelper calls find their database.
		AppDriver.launch();
	}

	/**
	 * Writes each vertex as id/line followed by a space and trims the last space, for example "A/1
	 * B/1".
	 */
	private static String ids(Path path) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < path.getSize(); i++) {
			s.append(path.getVex(i).getId()).append('/').append(path.getVex(i).getLine()).append(' ');
		}
		return s.toString().trim();
	}

	/** A-B-T on line 1, T-C on line 2 (T a transfer station), A-D-C a slow line 3, E alone. */
	private static UndirectedGraph smallGraph() {
		// Vertex indices: 0 A/1, 1 B/1, 2 T/1, 3 T/2, 4 C/2, 5 A/3, 6 D/3, 7 C/3, 8 E/4.
		String[][] vexs = { { "A", "1" }, { "B", "1" }, { "T", "1" }, { "T", "2" }, { "C", "2" }, { "A", "3" },
				{ "D", "3" }, { "C", "3" }, { "E", "4" } };
		UndirectedGraph g = new UndirectedGraph(vexs.length);
		for (int i = 0; i < vexs.length; i++) {
			g.updateVex(i, vexs[i][0]);
			g.updateVexLine(i, vexs[i][1]);
		}
		// Edge 2–3 (weight 10) is the transfer between T's two vertices. Vertex 8, E, gets no edge
		// at all.
		g.updateEdgeByIndex(0, 1, 2);
		g.updateEdgeByIndex(1, 2, 2);
		g.updateEdgeByIndex(2, 3, 10);
		g.updateEdgeByIndex(3, 4, 3);
		g.updateEdgeByIndex(5, 6, 10);
		g.updateEdgeByIndex(6, 7, 10);
		return g;
	}

	@Test
	public void shortestPathTakesTheCheaperTransferAndAddsNoneAtEitherEnd() {
		UndirectedGraph g = smallGraph();
		Path p = g.findShortestPath("A", "C");
		assertEquals("A/1 B/1 T/1 T/2 C/2", ids(p));
		assertEquals(17, p.getDistance(), 1e-6);
		// A transfer station as start or end is boarded or left on the line the route uses
		assertEquals("T/2 C/2", ids(g.findShortestPath("T", "C")));
		assertEquals("A/1 B/1 T/1", ids(g.findShortestPath("A", "T")));
	}

	@Test
	public void unreachablePairHasDistance9999AndKeepsTheStart() {
		Path p = smallGraph().findShortestPath("A", "E");
		// No edge reaches E, so the distance is 9999 and the path holds only the start vertex A/1.
		assertEquals(9999, p.getDistance(), 0);
		assertEquals("A/1", ids(p));
	}

	@Test
	public void ringIsClosedThroughQdcAndZdc() {
		// Builds the full graph, sized by the shipped station count, from the database.
		UndirectedGraph g = new UndirectedGraph(SubwayDBHelper.getStationNum());
		SubwayDBHelper.iniRouteGraph(g);
		Path p = g.findShortestPath("JST", "XZM");
		assertEquals("JST/2 XZM/2", ids(p));
		assertEquals(2.2, p.getDistance(), 1e-4);
	}

	@Test
	public void routeHelperKeepsCopiesThroughStartEndAndClear() {
		RouteHelper helper = new RouteHelper();
		SubwayStation station = new SubwayStation();
		station.setId("QM");
		station.setName("前门");
		helper.setActive(station);
		station.clear();
		// Clearing the original station leaves the helper's active id at "QM", so setActive stores
		// its own copy.
		assertEquals("QM", helper.getActiveId());
		assertFalse(helper.hasStart());

		helper.setActiveToStart();
		assertTrue(helper.hasStart());
		// Stays false with only a start set and turns true once the end is set too.
		assertFalse(helper.hasSettedStartOrEnd());
		station.setId("XWM");
		station.setName("宣武门");
		helper.setActive(station);
		helper.setActiveToEnd();
		assertTrue(helper.hasSettedStartOrEnd());
		assertEquals("前门", helper.getStartName());
		assertEquals("XWM", helper.getEndId());

		helper.clearStartAndEnd();
		assertFalse(helper.hasStart());
		assertFalse(helper.hasEnd());
	}

	@Test
	public void clickOnStationHitsWithinTheRadiusAtTheScale() {
		PointF centre = new PointF();
		SubwayStation hit = new SubwayStation();
		// 前门 at (690, 795); at scale 1.5 the radius is 33 px
		assertTrue(SubwayDBHelper.clickOnStation(690 * 1.5f + 32, 795 * 1.5f, 1.5f, centre, hit));
		assertEquals("QM", hit.getId());
		assertEquals("2", hit.getLine());
		assertFalse(hit.isTransfer());
		// The centre comes back in scaled coordinates: 690 × 1.5 = 1035.
		assertEquals(1035, centre.x, 0.01);
		assertFalse(SubwayDBHelper.clickOnStation(690 * 1.5f + 34, 795 * 1.5f, 1.5f, centre, new SubwayStation()));
	}

	@Test
	public void nearestStationIsFoundWithItsDistance() {
		SubwayStation near = new SubwayStation();
		// 0.003 degrees east of 西单 (116.3743, 39.9071)
		double dis = SubwayDBHelper.getNearestStation(new MyLocation(116.3773, 39.9071, ""), near);
		assertEquals("XD", near.getId());
		assertEquals("西单", near.getName());
		assertEquals(39.9071, near.getLocationLatitude(), 1e-9);
		assertEquals(0.45, dis, 1e-6);
	}

	@Test
	public void distanceBetweenTwoPlacesIsTheGreatCircleInKilometres() {
		// 天安门 to 中关村
		assertEquals(10.880, GeoCalculator.getDistanceFromLongAndLatiCoor(new MyLocation(116.3975, 39.9087, ""),
				new MyLocation(116.3160, 39.9840, "")), 0.001);
	}
}
