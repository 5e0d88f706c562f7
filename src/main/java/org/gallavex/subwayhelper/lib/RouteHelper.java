/*
 * Keeps three independent slots, each null until it is set. setActive, setStart and setEnd store
 * copies, while setActiveToStart and setActiveToEnd share the active copy itself. Because
 * setActive and clearActive replace that reference rather than change the object, a start or end
 * taken from the active station keeps its values.
 */
package org.gallavex.subwayhelper.lib;

/**
 * 记录地图上当前选中的站点以及起点、终点。保存的是站点的副本，调用者可以继续复用、清空自己的站点对象。
 */
public class RouteHelper {
	private SubwayStation activeStation = null;
	private SubwayStation startStation = null;
	private SubwayStation endStation = null;

	public void setActive(SubwayStation station) {
		activeStation = copyOf(station);
	}

	public String getActiveId() {
		return activeStation == null ? null : activeStation.getId();
	}

	public void clearActive() {
		activeStation = null;
	}

	public void setActiveToStart() {
		startStation = activeStation;
	}

	public void setActiveToEnd() {
		endStation = activeStation;
	}

	public void setStart(SubwayStation station) {
		startStation = copyOf(station);
	}

	public void setEnd(SubwayStation station) {
		endStation = copyOf(station);
	}

	public boolean hasStart() {
		return startStation != null;
	}

	public boolean hasEnd() {
		return endStation != null;
	}

	// 起点和终点都已设置
	public boolean hasSettedStartOrEnd() {
		return hasStart() && hasEnd();
	}

	/**
	 * Call only after hasStart() is true, or this throws NullPointerException; the end getters
	 * need hasEnd() in the same way.
	 */
	public String getStartId() {
		return startStation.getId();
	}

	public String getEndId() {
		return endStation.getId();
	}

	public String getStartName() {
		return startStation.getName();
	}

	public String getEndName() {
		return endStation.getName();
	}

	public void clearStartAndEnd() {
		startStation = null;
		endStation = null;
	}

	private static SubwayStation copyOf(SubwayStation station) {
		SubwayStation copy = new SubwayStation();
		copy.setId(station.getId());
		copy.setName(station.getName());
		copy.setLine(station.getLine());
		// x and y are copied by value, so the copy gets its own PointF instead of sharing the
		// caller's mCoor.
		copy.setCoor(station.getCoor().x, station.getCoor().y);
		if (station.isTransfer()) {
			copy.setTransfer();
		}
		copy.setLocation(new MyLocation(station.getLocationLongitude(),
				station.getLocationLatitude(), ""));
		return copy;
	}
}
