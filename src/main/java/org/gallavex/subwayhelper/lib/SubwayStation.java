/*
 * A mutable station record meant for reuse: setters fill it and clear() resets it; transfer starts
 * false.
 */
package org.gallavex.subwayhelper.lib;

import android.graphics.PointF;

/**
 * 地铁站点：id、站名、所属线路、屏幕坐标(未缩放)、是否换乘站及经纬度
 */
public class SubwayStation {
	/**
	 * This field is public and getCoor returns it directly, so changing the returned PointF
	 * changes this station's coordinates.
	 */
	public PointF mCoor = new PointF(0, 0);
	private String id;
	private String name;
	private String line;
	private boolean transfer = false;
	private MyLocation location = new MyLocation();

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getLine() {
		return line;
	}

	public void setCoor(float x, float y) {
		mCoor.set(x, y);
	}

	public PointF getCoor() {
		return mCoor;
	}

	public void setTransfer() {
		transfer = true;
	}

	public void setNotTransfer() {
		transfer = false;
	}

	public boolean isTransfer() {
		return transfer;
	}

	public void setLocation(MyLocation loc) {
		location = loc;
	}

	public double getLocationLatitude() {
		return location.latitude;
	}

	public double getLocationLongitude() {
		return location.longitude;
	}

	// 清空站点信息，以便重复使用
	public void clear() {
		id = null;
		name = null;
		line = null;
		transfer = false;
		mCoor.set(0, 0);
		// A new MyLocation replaces the old reference instead of changing it, so an object passed
		// to setLocation earlier is left as it was.
		location = new MyLocation();
	}
}
