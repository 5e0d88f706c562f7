/*
 * Runs the first-launch database copy and then builds the tab host, in that order, so the copy
 * finishes before setContentView and before any tab's activity is created. settleDB copies only
 * when SubwayDataHelper reports no database yet. Each tab's content is an Intent, so every screen
 * runs as its own activity inside this group. Tab indices follow the addTab calls: 0 map, 1 line,
 * 2 news, 3 road condition, 4 more.
 */
package org.gallavex.subwayhelper;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import org.gallavex.subwayhelper.baseclass.FileManager;
import org.gallavex.subwayhelper.db.SubwayDataHelper;

/**
 * 启动界面：先把 assets 中的地铁数据库放到 SD 卡上，再显示地图、线路、资讯、路况和更多五个标签页。
 */
public class Main extends ActivityGroup {
	private static final String DB_ASSET = "DB_beijing.db";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settleDB();
		setContentView(R.layout.main);

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup must be given the group's local activity manager before any tab with Intent
		// content is added.
		tabHost.setup(getLocalActivityManager());
		addTab(tabHost, "map", getString(R.string.map), R.drawable.tab_map, MapAct.class);
		addTab(tabHost, "line", getString(R.string.station), R.drawable.tab_station, Line.class);
		addTab(tabHost, "news", getString(R.string.news), R.drawable.tab_news, News.class);
		addTab(tabHost, "roadcondition", "路况", R.drawable.tab_condition, RoadCondition.class);
		addTab(tabHost, "more", "更多", R.drawable.tab_more, More.class);
		tabHost.setCurrentTab(0);
	}

	// 数据库只在第一次启动时复制
	private void settleDB() {
		if (!SubwayDataHelper.isDBSettled()) {
			SubwayDataHelper.creatDir();
			FileManager fileMgr = new FileManager();
			fileMgr.writeToSDFromInputStream(SubwayDataHelper.getDBDir(),
					fileMgr.readFileFromAssets(DB_ASSET, this));
		}
	}

	private void addTab(TabHost tabHost, String tag, String label, int icon, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(new Intent(this, cls)));
	}
}
