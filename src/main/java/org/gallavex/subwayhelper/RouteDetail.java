/*
 * Shows one subway route as a tappable list and builds a plain-text summary of it for sharing.
 * Route data arrives in the launching Intent's extras, and getsRouteFromIntent copies it into
 * shortestPath and the address fields. onCreate then finds transfers by comparing the IDs of
 * adjacent vertices after handleVex folds them together, and fills mData with one row map per
 * step. For each row it also records a matching entry in stationIndex. MyAdapter renders mData,
 * and onListItemClick uses each row's class tag and its stationIndex entry to open either the
 * station detail screen or the map.
 */
package org.gallavex.subwayhelper;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gallavex.subwayhelper.lib.MyLocation;
import org.gallavex.subwayhelper.lib.Path;
import org.gallavex.subwayhelper.lib.SubwayStation;

/**
 * 显示路线详细信息
 */
public class RouteDetail extends ListActivity {

	// 头部标签
	private TextView titleTxt;
	/**
	 * Receives either the time, station and transfer summary or the unreachable message.
	 */
	private TextView subTitleTxt;
	// 底部按钮
	private ImageButton shareBtn;
	// 未来显示在ListView上的内容，是这个View最重要的部分
	private List<Map<String, Object>> mData;

	/**
	 * Starts empty; getsRouteFromIntent appends the vertices in Intent order before onCreate reads
	 * them.
	 */
	private Path shortestPath = new Path();
	/**
	 * Each entry is the index i of the last vertex before a line change, so vertex i+1 is the same
	 * station on the next line; only slots 0..transferEnd hold data.
	 */
	private int[] transferIndex = new int[100];// 记录每一个换乘点
	/**
	 * Runs parallel to mData: row k maps to path vertex stationIndex[k], or -1 for address rows
	 * that have no vertex.
	 */
	private int[] stationIndex = new int[100];// 记录每个item对应的站点下标，非站点item为-1
	/**
	 * Holds the index of the last filled transferIndex slot, not a count: -1 means no transfers,
	 * and the transfer count is transferEnd + 1.
	 */
	private int transferEnd = -1;// 记录换乘点个数

	// 根据地址查找
	private boolean hasFindRouteByAddress = false;
	/**
	 * Always non-null after getsRouteFromIntent, but they carry real values only in address mode.
	 */
	private MyLocation startLoc, endLoc;
	/**
	 * Distances between each address and its station, shown with a "公里" suffix; set only in
	 * address mode.
	 */
	private double startDis, endDis;
	
	// view内item类别
	private static final String LIST_START = "0"; 
	/**
	 * Row class tags. START and END rows describe the leg between an address and a station and
	 * open RouteMap; STATION rows map to a vertex and open StationDetailAct.
	 */
	private static final String LIST_STATION = "1";
	private static final String LIST_END = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 分享要用到的信息
		StringBuilder sbuilderNoHtml = new StringBuilder();
		// After the transfer loop, j always equals transferEnd + 1, because both advance together.
		int i, j = 0;// i用以循环，j用以记录换乘的点
		// Advances once for every mData.add, which keeps stationIndex aligned with the list rows.
		int position = 0;// 用以记录stationIndex下标

		super.onCreate(savedInstanceState);
		// The layout must be inflated before findViews, or findViewById would find nothing.
		setContentView(R.layout.routedetail);

		// 加载控件
		findViews();
		// 从Intent中读取Route
		getsRouteFromIntent();

		// 如果是根据地址查的路线，修改标题中行驶线路的名称为文字地址
		if (hasFindRouteByAddress) {
			// In address mode the title shows the two addresses, even when the route is
			// unreachable.
			titleTxt.setText(startLoc.address + " 至 " + endLoc.address);
		} else {

			// 9999表示线路不可达
			if (shortestPath.getDistance() == 9999.0F) {
				// 9999 is the unreachable marker carried in pathDistance; an exact float
				// comparison works because the same literal is passed through.
				titleTxt.setText("线路暂不可达");
			} else {
				// Assumes that a reachable path has at least one vertex.
				titleTxt.setText(shortestPath.getVex(0).getName() + " 至 "
						+ shortestPath.getVex(shortestPath.getSize() - 1).getName());
			}
		}

		/*
		 * 设置listview内容
		 */
		mData = new ArrayList<Map<String, Object>>();

		/** 需要的信息 title icon icon2 class ***/
		sbuilderNoHtml.append("[地铁客温馨提示]");

		// When the route is unreachable, no rows are built, mData stays empty and the list shows
		// nothing.
		if (shortestPath.getDistance() != 9999.0F) {
			// 计算换乘点下标
			for (i = 0; i < shortestPath.getSize() - 1; i++) {
				// A transfer is two consecutive vertices whose IDs fold to the same key; for
				// example "XZM2" followed by "XZM4" both become "XZM", so i is recorded. IDs
				// missing from the table come back unchanged, so they match only if they are
				// identical.
				if (handleVex(shortestPath.getVex(i).getId(), 2).equals(handleVex(shortestPath.getVex(i + 1).getId(), 2))) {// 如果相邻站点的Id相同，记录转换点下标
					transferEnd++;
					transferIndex[j++] = i;
				}
			}

			// 顶部标题
			subTitleTxt
					.setText(Html
							.fromHtml("乘坐耗时" + "<font color=#4874c8>"
									+ (int) shortestPath.getDistance() + "</font>"
									+ "分钟，" + "经过" + "<font color=#4874c8>"
									+ (shortestPath.getSize() - transferEnd - 1) + "</font>"
									+ "站，" + "换乘" + "<font color=#4874c8>" + (transferEnd + 1)
									+ "</font>" + "次"));

			/* 起点信息 */
			if (hasFindRouteByAddress) {
				// Groups thousands and keeps up to two decimals; for example 1234.567 formats as
				// "1,234.57".
				String startDisStr = new DecimalFormat("###,###,###.##")
						.format(startDis);

				// Address mode opens with two rows: a START walking row with the start icon, then
				// a STATION row for vertex 0.
				Map<String, Object> m0 = new HashMap<String, Object>();
				// 起点站名
				m0.put("title", "起点：" + "<font color=#d82b2b>" + startLoc.address
						+ "</font>，行至：" + linePrinter(shortestPath.getVex(0).getLine()) + " "
						+ "<font color=#d82b2b>" + shortestPath.getVex(0).getName()
						+ "</font>" + " 乘坐地铁（约" + startDisStr + "公里）");
				// 改起点图标
				m0.put("icon", R.drawable.start);
				// 设置类别
				m0.put("class", LIST_START);
				// -1 because this row has no vertex; a tap on it reads startLoc instead.
				stationIndex[position++] = -1;
				mData.add(m0);

				Map<String, Object> m01 = new HashMap<String, Object>();
				// 起点站名
				m01.put(
						"title",
						linePrinter(shortestPath.getVex(0).getLine()) + " "
								+ "<font color=#d82b2b>"
								+ shortestPath.getVex(0).getName() + "</font>");
				// 改起点图标
				m01.put("icon", lineDotPrinter(shortestPath.getVex(0).getLine()));
				// 设置类别
				m01.put("class", LIST_STATION);
				stationIndex[position++] = 0;
				mData.add(m01);

				sbuilderNoHtml.append("距起点：" + startLoc.address + " 最近的地铁站(约"
						+ startDisStr + "公里)为："
						+ linePrinter(shortestPath.getVex(0).getLine())
						+ shortestPath.getVex(0).getName() + "，在此站乘车， ");
			} else {
				// In station mode the start is a single STATION row, so a tap opens the detail
				// page for vertex 0 rather than the map.
				Map<String, Object> m0 = new HashMap<String, Object>();
				// 起点站名
				m0.put("title", "起点：" + linePrinter(shortestPath.getVex(0).getLine())
						+ " " + "<font color=#d82b2b>"
						+ shortestPath.getVex(0).getName() + "</font>");
				// 改起点图标
				m0.put("icon", lineDotPrinter(shortestPath.getVex(0).getLine()));
				// 设置类别
				m0.put("class", LIST_STATION);
				stationIndex[position++] = 0;

				mData.add(m0);

				sbuilderNoHtml.append("起点：在"
						+ linePrinter(shortestPath.getVex(0).getLine())
						+ shortestPath.getVex(0).getName() + "站乘车， ");
			}

			// 换乘信息
			for (i = 0; i <= transferEnd; i++) {
				// One row per recorded transfer. The left dot shows the line before the change and
				// icon2 the line after it; the presence of icon2 makes the adapter draw the arrow.
				Map<String, Object> m1 = new HashMap<String, Object>();
				// 换乘某某站
				m1.put("title", "行至："
						+ "<font color=#d82b2b>"
						+ shortestPath.getVex(transferIndex[i]).getName() + "</font> "
						+ "换乘"
						+ linePrinter(shortestPath.getVex(transferIndex[i] + 1)
								.getLine()));
				// 左侧改图标
				m1.put("icon", lineDotPrinter(shortestPath.getVex(transferIndex[i])
						.getLine()));
				// 右侧改图标
				m1.put("icon2",
						lineDotPrinter(shortestPath.getVex(transferIndex[i] + 1)
								.getLine()));
				// 设置类别
				m1.put("class", LIST_STATION);
				// Points at the vertex before the change, so a tap opens that station under its ID
				// on the old line.
				stationIndex[position++] = transferIndex[i];

				mData.add(m1);

				sbuilderNoHtml.append("行至："
						+ shortestPath.getVex(transferIndex[i]).getName() + "换乘"
						+ linePrinter(shortestPath.getVex(transferIndex[i] + 1).getLine())
						+ "， ");

			}

			/* 终点信息 */
			if (hasFindRouteByAddress) {
				// This pattern keeps up to four decimals, unlike the two used for the start
				// distance.
				String endDisStr = new DecimalFormat("###,###,###.####")
						.format(endDis);

				// In address mode this last station row says "至" rather than "终点", because an END
				// walking row follows it.
				Map<String, Object> m2 = new HashMap<String, Object>();
				// 下车站名
				m2.put("title", "至："
						+ linePrinter(shortestPath.getVex(shortestPath.getSize() - 1)
								.getLine()) + " " + "<font color=#d82b2b>"
						+ shortestPath.getVex(shortestPath.getSize() - 1).getName()
						+ "</font>");
				// 左侧改图标
				m2.put(
						"icon",
						lineDotPrinter(shortestPath.getVex(shortestPath.getSize() - 1)
								.getLine()));
				// 设置类别
				m2.put("class", LIST_STATION);
				// The last vertex's index marks the row where the ride ends.
				stationIndex[position++] = shortestPath.getSize() - 1;

				mData.add(m2);

				Map<String, Object> m21 = new HashMap<String, Object>();
				m21.put("title", "出地铁，行至终点： " + "<font color=#d82b2b>"
						+ endLoc.address + "</font>（约" + endDisStr + "公里）");
				m21.put("icon", R.drawable.end);
				// 设置类别
				m21.put("class", LIST_END);
				// -1 for the same reason as the start row; a tap on it uses endLoc.
				stationIndex[position++] = -1;

				mData.add(m21);

				sbuilderNoHtml.append("乘地铁至："
						+ linePrinter(shortestPath.getVex(shortestPath.getSize() - 1)
								.getLine())
						+ shortestPath.getVex(shortestPath.getSize() - 1).getName()
						+ "，可至终点站(约" + endDisStr + "公里)。" + endLoc.address + "。");
			} else {
				Map<String, Object> m2 = new HashMap<String, Object>();
				// 终点站名
				m2.put("title", "终点："
						+ linePrinter(shortestPath.getVex(shortestPath.getSize() - 1)
								.getLine()) + " " + "<font color=#d82b2b>"
						+ shortestPath.getVex(shortestPath.getSize() - 1).getName()
						+ "</font>");
				// 左侧改图标
				m2.put(
						"icon",
						lineDotPrinter(shortestPath.getVex(shortestPath.getSize() - 1)
								.getLine()));
				// 设置类别
				m2.put("class", LIST_STATION);
				stationIndex[position++] = shortestPath.getSize() - 1;

				mData.add(m2);

				sbuilderNoHtml.append("可至终点："
						+ linePrinter(shortestPath.getVex(shortestPath.getSize() - 1)
								.getLine())
						+ shortestPath.getVex(shortestPath.getSize() - 1).getName()
						+ "。");
			}

			// The station expression reduces to getSize() - transferEnd - 1, the same as the
			// subtitle. With 6 vertices and one transfer (transferEnd 0), that gives 5 stations
			// and 1 transfer. The raw float distance is printed here (for example "35.0"), while
			// the subtitle casts it to int.
			sbuilderNoHtml.append("乘坐共耗时" + shortestPath.getDistance() + "分钟，" + "经过"
					+ (shortestPath.getSize() - 1 + 1 - transferEnd - 1) + "站，"
					+ "换乘" + (transferEnd + 1) + "次。");
		} else {
			// Only the subtitle and the share text change here; no rows are added.
			if (hasFindRouteByAddress) {
				sbuilderNoHtml.append("起点" + startLoc.address + "到终点" + endLoc.address
						+ "，暂无法通过地铁直接到达");
				subTitleTxt.setText("起点" + startLoc.address + "到终点"
						+ endLoc.address + "，暂无法通过地铁直接到达");
			} else {
				sbuilderNoHtml.append("起点到终点，暂无法通过地铁直接到达");
				subTitleTxt.setText("起点到终点，暂无法通过地铁直接到达");
			}
		}

		/*
		 * 设置底部按钮监听事件
		 */
		// 分享路线按钮事件
		shareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A text/plain send routed through a chooser whose title is the activity title.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The subject is built from the first and last vertex at tap time.
				intent.putExtra(Intent.EXTRA_SUBJECT,
						shortestPath.getVex(0).getName() + " 至 "
								+ shortestPath.getVex(shortestPath.getSize() - 1).getName());
				// The share text is complete before onCreate returns, so every tap shares the same
				// summary.
				intent.putExtra(Intent.EXTRA_TEXT, sbuilderNoHtml.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, getTitle()));
			}
		});

		// Created only after mData is fully built; getCount reads its size directly.
		MyAdapter adapter = new MyAdapter(this);
		setListAdapter(adapter);// 设置适配器

	}

	// 自定义适配器(ListView内容处理)
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from mData by position in getView and onListItemClick, so neither of
			// these methods is used for lookup.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Inflates the layout and looks up its child views once, stores them in the view's tag
			// and reuses them when the list recycles the view.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.routedetail_list_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.routedetail_list_item_title);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.routedetail_list_item_icon);
				holder.icon2 = (ImageView) convertView
						.findViewById(R.id.routedetail_list_item_icon2);
				holder.icon3 = (ImageView) convertView
						.findViewById(R.id.routedetail_list_item_icon3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Titles hold font-colour markup, so they must be rendered through Html.fromHtml.
			holder.title.setText(Html.fromHtml((String) mData.get(position).get(
					"title")));
			// Every row map stores an Integer drawable ID under "icon", so this cast holds for
			// every row.
			holder.icon.setImageResource((Integer) mData.get(position).get("icon"));

			// Only transfer rows carry "icon2", so only they set the second dot and the arrow;
			// other rows clear what a recycled transfer row showed.
			if (mData.get(position).get("icon2") != null) {
				holder.icon2.setImageResource((Integer) mData.get(position).get(
						"icon2"));
				holder.icon3.setImageResource(R.drawable.transfer_arraw);
			} else {
				holder.icon2.setImageDrawable(null);
				holder.icon3.setImageDrawable(null);
			}

			return convertView;
		}
	}

	// ListView内元素
	public final class ViewHolder {
		public TextView title;
		public ImageView icon;
		public ImageView icon2;
		public ImageView icon3;
	}

	// 点击列表
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// 如果元素类别为1(具体车站节点，点击跳转到StationDetailAct)
		if (mData.get(position).get("class").toString().equals(LIST_STATION)) {
			// STATION rows always carry a non-negative stationIndex entry, so this vertex lookup
			// stays within the path.
			String stationId = shortestPath.getVex(stationIndex[position]).getId();

			Intent intent = new Intent();
			intent.putExtra("id", stationId);
			intent.setClass(RouteDetail.this, StationDetailAct.class);
			startActivity(intent);
		}
		// 如果元素类别为0（起始类型，跳转到地图）
		else if (mData.get(position).get("class").toString().equals(LIST_START)) {
			Intent intent = new Intent();
			// Tells RouteMap which leg to draw: from the address to the first station here, and
			// from the last station to the address below.
			intent.putExtra("routeClass", "startToStation");
			intent.putExtra("id", shortestPath.getVex(0).getId());
			intent.putExtra("locationName", startLoc.address);
			intent.putExtra("locationLat", startLoc.latitude);
			intent.putExtra("locationLng", startLoc.longitude);
			intent.setClass(RouteDetail.this, RouteMap.class);
			startActivity(intent);
		}
		// 如果元素类别为2（结束类型，跳转到地图）
		else if (mData.get(position).get("class").toString().equals(LIST_END)) {
			Intent intent = new Intent();
			intent.putExtra("routeClass", "endToStation");
			intent.putExtra("id", shortestPath.getVex(shortestPath.getSize() - 1).getId());
			intent.putExtra("locationName", endLoc.address);
			intent.putExtra("locationLat", endLoc.latitude);
			intent.putExtra("locationLng", endLoc.longitude);
			intent.setClass(RouteDetail.this, RouteMap.class);
			startActivity(intent);
		}

	}

	/*
	 * 从Intent读取Route
	 */
	private void getsRouteFromIntent() {
		// Gives both fields zero coordinates and empty addresses so that non-address routes still
		// have objects.
		startLoc = new MyLocation(0.0, 0.0, "");// 初始化经纬度
		endLoc = new MyLocation(0.0, 0.0, "");// 初始化经纬度
		
		Bundle pathBundle = this.getIntent().getExtras();
		// The three arrays run parallel and are read at indices 0..pathSize-1, so each must have
		// at least pathSize entries.
		String[] pathIdList = pathBundle.getStringArray("pathIdList");
		String[] pathNameList = pathBundle.getStringArray("pathNameList");
		String[] pathLineList = pathBundle.getStringArray("pathLine");
		int pathSize = pathBundle.getInt("pathSize");

		// 在Path中添加节点
		for (int kk = 0; kk < pathSize; kk++) {

			SubwayStation stationTemp = new SubwayStation();
			stationTemp.setId(pathIdList[kk]);
			stationTemp.setName(pathNameList[kk]);
			stationTemp.setLine(pathLineList[kk]);

			// Vertices are appended in Intent order, which fixes the ride order used for transfer
			// detection and row building.
			shortestPath.addVex(stationTemp);

		}

		// 在Path中设置总距离
		shortestPath.setDistance(pathBundle.getFloat("pathDistance"));
		// 根据地址查找路线相关
		hasFindRouteByAddress = pathBundle.getBoolean("hasFindRouteByAddress");

		// 如果是根据地址查找路线的
		if (hasFindRouteByAddress) {
			// These extras are read only when hasFindRouteByAddress is set; otherwise the zero
			// defaults stay in place.
			startLoc.address = pathBundle.getString("start_FindRouteByAddress");
			startLoc.latitude = pathBundle.getDouble("start_lat_FindRouteByAddress");
			startLoc.longitude = pathBundle
					.getDouble("start_lng_FindRouteByAddress");

			endLoc.address = pathBundle.getString("end_FindRouteByAddress");
			endLoc.latitude = pathBundle.getDouble("end_lat_FindRouteByAddress");
			endLoc.longitude = pathBundle.getDouble("end_lng_FindRouteByAddress");

			startDis = pathBundle.getDouble("startDis_FindRouteByAddress");
			endDis = pathBundle.getDouble("endDis_FindRouteByAddress");
		}
	}

	/**
	 * 加载View控件
	 */
	private void findViews() {
		titleTxt = (TextView) findViewById(R.id.routedetail_title);
		shareBtn = (ImageButton) findViewById(R.id.routedetail_share);

		subTitleTxt = (TextView) findViewById(R.id.routedetail_subtitle);
	}

	/**
	 * the unique vex name handler
	 * mode 2: 换乘站的各线路Id转换为统一的站名Id；mode 1: 统一Id转换为默认线路Id
	 */
	private String handleVex(String vexId, int mode) {
		// Mode 2 folds the per-line IDs of a shared station into one key, which is how onCreate
		// detects transfers.
		if (mode == 2) {
			if (vexId.equals("FXM1") || vexId.equals("FXM2"))
				return "FXM";
			if (vexId.equals("XD1") || vexId.equals("XD4"))
				return "XD";
			if (vexId.equals("DD1") || vexId.equals("DD5"))
				return "DD";
			if (vexId.equals("JGM1") || vexId.equals("JGM2"))
				return "JGM";
			if (vexId.equals("GM1") || vexId.equals("GM10"))
				return "GM";
			if (vexId.equals("SH1") || vexId.equals("SHBT"))
				return "SH";
			if (vexId.equals("SHD1") || vexId.equals("SHDBT"))
				return "SHD";

			if (vexId.equals("XZM2") || vexId.equals("XZM4")
					|| vexId.equals("XZM13"))
				return "XZM";
			if (vexId.equals("XWM2") || vexId.equals("XWM4"))
				return "XWM";
			if (vexId.equals("CWM2") || vexId.equals("CWM5"))
				return "CWM";
			if (vexId.equals("DZM2") || vexId.equals("DZM13")
					|| vexId.equals("DZMJC"))
				return "DZM";
			if (vexId.equals("YHG2") || vexId.equals("YHG5"))
				return "YHG";
			if (vexId.equals("HDHZ4") || vexId.equals("HDHZ10"))
				return "HDHZ";
			if (vexId.equals("LSQ5") || vexId.equals("LSQ13"))
				return "LSQ";
			if (vexId.equals("HXXJNK5") || vexId.equals("HXXJNK10"))
				return "HXXJNK";

			if (vexId.equals("SJZ5") || vexId.equals("SJZYZ"))
				return "SJZ";

			if (vexId.equals("BTC8") || vexId.equals("BTC10"))
				return "BTC";

			if (vexId.equals("ZCL10") || vexId.equals("ZCL13"))
				return "ZCL";
			if (vexId.equals("SYJ10") || vexId.equals("SYJ13"))
				return "SYJ";
			if (vexId.equals("SYQ10") || vexId.equals("SYQJC"))
				return "SYQ";
			if (vexId.equals("XEQ13") || vexId.equals("XEQCP"))
				return "XEQ";
			if (vexId.equals("WJX13") || vexId.equals("WJX15"))
				return "WJX";
			if (vexId.equals("HY8") || vexId.equals("HY13"))
				return "HY";
			if (vexId.equals("GGZ9") || vexId.equals("GGZFS"))
				return "GGZ";

		} else if (mode == 1) {
			// Mode 1 maps a shared key back to one chosen line ID, for example "XZM" to "XZM2".
			if (vexId.equals("FXM"))
				return "FXM1";
			if (vexId.equals("XD"))
				return "XD1";
			if (vexId.equals("DD"))
				return "DD1";
			if (vexId.equals("JGM"))
				return "JGM1";
			if (vexId.equals("GM"))
				return "GM1";
			if (vexId.equals("SH"))
				return "SH1";
			if (vexId.equals("SHD"))
				return "SHD1";

			if (vexId.equals("XZM"))
				return "XZM2";
			if (vexId.equals("XWM"))
				return "XWM2";
			if (vexId.equals("CWM"))
				return "CWM2";
			if (vexId.equals("DZM"))
				return "DZM2";
			if (vexId.equals("YHG"))
				return "YHG2";
			if (vexId.equals("HDHZ"))
				return "HDHZ4";
			if (vexId.equals("LSQ"))
				return "LSQ5";
			if (vexId.equals("HXXJNK"))
				return "HXXJNK5";
			if (vexId.equals("SJZ"))
				return "SJZ5";

			if (vexId.equals("BTC"))
				return "BTC8";

			if (vexId.equals("ZCL"))
				return "ZCL10";
			if (vexId.equals("SYJ"))
				return "SYJ10";
			if (vexId.equals("SYQ"))
				return "SYQ10";
			if (vexId.equals("XEQ"))
				return "XEQ13";
			if (vexId.equals("WJX"))
				return "WJX13";
			if (vexId.equals("HY"))
				return "HY8";
			if (vexId.equals("GGZ"))
				return "GGZ9";
		}

		// Any ID missing from the table, or any other mode, returns the input unchanged.
		return vexId;
	}

	/**
	 * 将地铁线路代号转换为线路名
	 */
	private String linePrinter(String line) {
		// Lettered codes map to line names; any other code gets "号线" appended, so "10" becomes
		// "10号线".
		if (line.equals("YZ")) {
			return "亦庄线";
		} else if (line.equals("FS")) {
			return "房山线";
		} else if (line.equals("BT")) {
			return "八通线";
		} else if (line.equals("JC")) {
			return "机场专线";
		} else if (line.equals("CP")) {
			return "昌平线";
		} else {
			return line + "号线";
		}
	}

	/**
	 * Any code not matched here, "CP" included, falls through to the dot_cp drawable.
	 */
	private int lineDotPrinter(String line) {
		if (line.equals("1")) {
			return R.drawable.dot_1;
		} else if (line.equals("2")) {
			return R.drawable.dot_2;
		} else if (line.equals("4")) {
			return R.drawable.dot_4;
		} else if (line.equals("5")) {
			return R.drawable.dot_5;
		} else if (line.equals("6")) {
			return R.drawable.dot_6;
		} else if (line.equals("8")) {
			return R.drawable.dot_8;
		} else if (line.equals("9")) {
			return R.drawable.dot_9;
		} else if (line.equals("10")) {
			return R.drawable.dot_10;
		} else if (line.equals("13")) {
			return R.drawable.dot_13;
		} else if (line.equals("14")) {
			return R.drawable.dot_14;
		} else if (line.equals("15")) {
			return R.drawable.dot_15;
		} else if (line.equals("YZ")) {
			return R.drawable.dot_yz;
		} else if (line.equals("FS")) {
			return R.drawable.dot_fs;
		} else if (line.equals("BT")) {
			return R.drawable.dot_bt;
		} else if (line.equals("JC")) {
			return R.drawable.dot_jc;
		} else {
			return R.drawable.dot_cp;
		}
	}

}
