/*
 * Binds each of the five layout rows to the activity class it opens, through one shared helper.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 更多：附近站点、周边景点、地铁派出所、设置和关于
 */
public class More extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		openOnClick(R.id.more_nearstation, NearStation.class);
		openOnClick(R.id.more_interest_place, InterestPlace.class);
		openOnClick(R.id.more_police, PoliceContact.class);
		openOnClick(R.id.more_setting, Setting.class);
		openOnClick(R.id.more_about, About.class);
	}

	/**
	 * cls is final so the anonymous listener can capture it, and each click builds a new explicit
	 * intent that carries no extras.
	 */
	private void openOnClick(int viewId, final Class<?> cls) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(More.this, cls);
				startActivity(intent);
			}
		});
	}
}
