/*
 * Shows the stations of the line whose id arrives in the "line" extra, and opens a station's
 * detail when it is tapped. The title is looked up in the line table and the rows come from
 * getAllStationsFromLine. mData is kept so a clicked position can be mapped back to its stationId.
 */
package org.gallavex.subwayhelper;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.gallavex.subwayhelper.db.SubwayDBHelper;

/**
 * 一条线路的全部站点，按行车顺序排列；点击站点进入站点详细
 */
public class StationList extends ListActivity {
	private List<Map<String, Object>> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationlist);

		String line = getIntent().getStringExtra("line");
		TextView titleTxt = (TextView) findViewById(R.id.station_list_title);
		// The loop has no break, so if several lines share the id the last match sets the title;
		// with no match the layout's own title text stays.
		for (Map<String, Object> lineInfo : SubwayDBHelper.getAllLines()) {
			if (line.equals(lineInfo.get("lineId"))) {
				titleTxt.setText((String) lineInfo.get("lineName"));
			}
		}

		mData = SubwayDBHelper.getAllStationsFromLine(line);
		setListAdapter(new SimpleAdapter(this, mData,
				android.R.layout.simple_list_item_1,
				new String[] { "stationName" }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		intent.putExtra("id", (String) mData.get(position).get("stationId"));
		intent.setClass(this, StationDetailAct.class);
		startActivity(intent);
	}
}
