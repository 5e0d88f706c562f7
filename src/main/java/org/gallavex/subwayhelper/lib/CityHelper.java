package org.gallavex.subwayhelper.lib;

import android.graphics.PointF;

/**
 * Holds the fixed initial scroll offset for the city map.
 */
public class CityHelper {
	// 北京地铁图初始显示时左上角的偏移，使二号线环线位于屏幕中部
	public static PointF getCityMapIniCoor() {
		return new PointF(-520, -450);
	}
}
