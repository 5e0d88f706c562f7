/*
 * Adds plain public string fields that callers set directly; every one starts null, and clear()
 * inherited from SubwayStation does not reset them.
 */
package org.gallavex.subwayhelper.lib;

/**
 * 站点详细信息：第二、三条线路，各线路两个方向的首末车时间，以及四个出口
 */
public class SubwayStationDetail extends SubwayStation {
	public String line2, line3;

	public String startTime_a_1, endTime_a_1, startTime_a_2, endTime_a_2;
	public String startTime_b_1, endTime_b_1, startTime_b_2, endTime_b_2;
	public String startTime_c_1, endTime_c_1, startTime_c_2, endTime_c_2;

	public String exitName1, exitDirection1, exitBuliding1, exitBus1;
	public String exitName2, exitDirection2, exitBuliding2, exitBus2;
	public String exitName3, exitDirection3, exitBuliding3, exitBus3;
	public String exitName4, exitDirection4, exitBuliding4, exitBus4;
}
