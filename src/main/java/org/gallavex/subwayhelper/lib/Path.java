/*
 * Holds an ordered list of stations and a total cost; distance stays 0 until setDistance is
 * called.
 */
package org.gallavex.subwayhelper.lib;

import java.util.ArrayList;

/**
 * 一条路线：按乘车顺序排列的站点，以及总耗时(分钟)
 */
public class Path {
	private ArrayList<SubwayStation> vexs = new ArrayList<SubwayStation>();
	private float distance = 0;

	public int getSize() {
		return vexs.size();
	}

	/**
	 * i must be from 0 to getSize()-1, or the list throws IndexOutOfBoundsException.
	 */
	public SubwayStation getVex(int i) {
		return vexs.get(i);
	}

	public void addVex(SubwayStation station) {
		vexs.add(station);
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
