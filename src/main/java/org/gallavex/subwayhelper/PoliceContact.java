/*
 * Lists subway police stations with a line badge, address and phone number, and opens the dialer
 * for the station whose row is tapped. Four parallel arrays hold the data: entry i of each array
 * describes the same station, so they must keep the same length and order. getData turns them into
 * one map per row for the SimpleAdapter built in onCreate. onListItemClick then reads the phone
 * array by list position, which works because rows are added in array order.
 */
package org.gallavex.subwayhelper;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliceContact extends ListActivity {

	private Intent intent;
	private String policename[] = new String[] { "苹果园站派出所", "军博站派出所", "西单站派出所",
            "天安门东站派出所", "永安里站派出所", "四惠站派出所", "前门站派出所", "建国门站派出所",
            "西直门站派出所", "大钟寺站派出所", "回龙观站派出所", "东直门站派出所", "土桥站派出所",
            "郭公庄站派出所", "俸伯站派出所", "平西府站派出所"};
	private String policeline[] = new String[] { "1", "1", "1",
            "1", "1", "1", "2", "2", "2", "13", "13", "13", "BT", "9", "15",
            "8" };
	/**
	 * Local numbers without an area code; onListItemClick adds the 010- prefix when it builds the
	 * dial URI.
	 */
	private String phonenumber[] = new String[] { "68874373", "68527458",
            "88372406", "65274148", "65273012", "66563178", "63017891",
            "65121923", "88372734", "62277101", "81795802", "64774279",
            "61503504", "63984059", "57358171", "80184350" };
	private String policeAddress[] = new String[] {
			"北京市石景山区地铁苹果园站",
			"北京市海淀区复兴路12-6",
			"北京市西城区地铁西单站二层西厅",
			"北京市东城区东华门地铁天安门东站西厅",
			"北京市朝阳区建国门外地铁永安里站西厅",
			"北京市朝阳区地铁四惠东站西厅",
			"北京市崇文区地铁前门站东厅",
			"北京市东城区地铁建国门站西北口",
			"北京市西城区福绥境地铁西直门站",
			"北京市西城区城铁西直门站内",
			"北京市昌平区同成街附近",
			"北京市西城区城铁东直门站内",
			"北京市通州区城铁土桥站内",
			"北京市丰台区城铁郭公庄站内",
			"北京市顺义区城铁俸伯站内",
			"北京市昌平区城铁平西府站" };
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.policecontact);
	    	
	    	
	    	// The key array and the view id array pair up by position, so each map key fills the
	    	// view at the same index; the img value is a drawable resource id, which SimpleAdapter
	    	// sets as the ImageView's image.
	    	SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.police_contact_list_item, new String[]{"title", "info", "img", "telephone"}, new int[]{R.id.title, R.id.info, R.id.img, R.id.telephone});
			setListAdapter(adapter);
	    }
	    
	    private List<Map<String, Object>> getData(){
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map;
			for (int i=0; i < this.policename.length; i++){
				map = new HashMap<String, Object>();

				if (this.policeline[i].equals("1"))
					map.put("img", R.drawable.dot_1);
				else if (this.policeline[i].equals("2"))
					map.put("img", R.drawable.dot_2);
				else if (this.policeline[i].equals("5"))
					map.put("img", R.drawable.dot_5);
				else if (this.policeline[i].equals("8"))
					map.put("img", R.drawable.dot_8);
				else if (this.policeline[i].equals("9"))
					map.put("img", R.drawable.dot_9);
				else if (this.policeline[i].equals("10"))
					map.put("img", R.drawable.dot_10);
				else if (this.policeline[i].equals("13"))
					map.put("img", R.drawable.dot_13);
				else if (this.policeline[i].equals("15"))
					map.put("img", R.drawable.dot_15);
				else if (this.policeline[i].equals("YZ"))
					map.put("img", R.drawable.dot_yz);
				else if (this.policeline[i].equals("FS"))
					map.put("img", R.drawable.dot_fs);
				else if (this.policeline[i].equals("JC"))
					map.put("img", R.drawable.dot_jc);
				else if (this.policeline[i].equals("CP"))
					map.put("img", R.drawable.dot_cp);
				else if (this.policeline[i].equals("BT"))
					map.put("img", R.drawable.dot_bt);
				else{
					map.put("img", R.drawable.dot_2);
				}
				map.put("title", this.policename[i]);
				map.put("info", this.policeAddress[i]);
				map.put("telephone", this.phonenumber[i]);
				list.add(map);
			}
			return list;
		}
	    
	    @Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);			
			this.intent = new Intent(Intent.ACTION_DIAL);
			// The position is also the array index because getData adds one row per station in
			// array order; position 0 dials 010- followed by the first number.
			this.intent.setData(Uri.parse("tel:" + "010-" + phonenumber[position]));
			startActivity(this.intent);
		}
}
