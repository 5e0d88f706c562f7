/*
 * Lists points of interest near subway stations, each row showing the place name, directions from
 * the station, and a colored dot for its line. Three parallel arrays hold the data by index.
 * getData turns them into one map per place, and onCreate hands those maps to a SimpleAdapter
 * whose keys title, info and img are bound to the row layout's views.
 */
package org.gallavex.subwayhelper;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestPlace extends ListActivity {
	// 景点名称
	private String[] place = new String[] { "古观象台", "王府井步行街", "故宫","西单文化广场", "首都博物馆", "军事博物馆","中华世纪坛", "玉渊潭公园", "中央电视塔", "烟袋斜街", "什刹海",
			"地坛公园", "国子监", "雍和宫", "前门步行街", "动物园", "北京天文馆", "北京大学", "圆明园", "颐和园", "北海公园",
			"天坛","中国美术馆","南锣鼓巷","鸟巢 水立方","三里屯酒吧街" };
	// 景点所在线路，决定列表图标
	private String[] placeline = new String[] { "1", "1", "1","1", "1", "1","1", "1", "1", "2","2","2", "2","2","2","4","4","4", "4","4","4", "5","5","5", "8", "10"};
	/**
	 * Directions from the station for each place. The three arrays are read at the same index, so
	 * placeline and placestation must each have at least as many entries as place, or getData
	 * throws an ArrayIndexOutOfBoundsException.
	 */
	private String[] placestation = new String[] { "建国门站下车，C口出站，西南方向约200米即到", "王府井站下车，A口出站即到",
			"天安门西站下车，B口出站，向东约500米即可到", "西单站下车，1号线A口出站即到", "木樨地站下车，C口出站，向东约500米即到", "军事博物馆站下车，A口出站即到","军事博物馆站下车，A口出站，西北方向约800米",
			"公主坟站下车，B口出站，向北约1公里","公主坟站下车，A口出站，向北约1公里", "鼓楼大街站下车，B口出站，向南约1公里", "积水潭站下车，B口出站，西南方向约1.2公里", 
			"安定门站下车，B口出站，向北约500米即到", "雍和宫站下车，D口出站，向南约400米即到", "雍和宫站下车，C口出站即到","前门站下车，B口出站，向南约100米即到",
			"动物园站下车，A口出站即到", "动物园站下车，D口出站即到", "北京大学东门站下车，D口出站即到", "圆明园站下车，A口出站即到",
			"北宫门站下车，D口出站即到（颐和园北宫门）", "西四站下车,B口出站，向东约1.5公里", "天坛南门站下车，A口出站即到", "东四站下车，A口出站，向西约700米",
			"张自忠路站下车，A口出站，向西约1.2公里", "奥体中心站下车，B口出站，向北约800米","团结湖站下车，A口出站，向西约400米即到"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interestplace);
		// The key array and the view id array pair up by position: "title" fills R.id.title,
		// "info" fills R.id.info, and the drawable id stored under "img" sets R.id.img's image.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.interestplace_list_item, new String[] { "title",
						"info", "img" },

				new int[] { R.id.title, R.id.info, R.id.img });

		setListAdapter(adapter);
	}

	

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < place.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (placeline[i].equals("1"))
				map.put("img", R.drawable.dot_1);
			else if (placeline[i].equals("2"))
				map.put("img", R.drawable.dot_2);
			else if (placeline[i].equals("4"))
				map.put("img", R.drawable.dot_4);
			else if (placeline[i].equals("5"))
				map.put("img", R.drawable.dot_5);
			else if (placeline[i].equals("8"))
				map.put("img", R.drawable.dot_8);
			else if (placeline[i].equals("9"))
				map.put("img", R.drawable.dot_9);
			else if (placeline[i].equals("10"))
				map.put("img", R.drawable.dot_10);
			else if (placeline[i].equals("13"))
				map.put("img", R.drawable.dot_13);
			else if (placeline[i].equals("15"))
				map.put("img", R.drawable.dot_15);
			else if (placeline[i].equals("YZ"))
				map.put("img", R.drawable.dot_yz);
			else if (placeline[i].equals("FS"))
				map.put("img", R.drawable.dot_fs);
			else if (placeline[i].equals("JC"))
				map.put("img", R.drawable.dot_jc);
			else if (placeline[i].equals("CP"))
				map.put("img", R.drawable.dot_cp);
			else if (placeline[i].equals("BT"))
				map.put("img", R.drawable.dot_bt);
			else
				map.put("img", R.drawable.dot_2);
			map.put("title", place[i]);
			map.put("info", placestation[i]);
			list.add(map);
		}

		return list;
	}

}
