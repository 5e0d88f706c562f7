/*
 * Shows a zoomable subway map and lets the user choose start and end stations, either by tapping
 * stations or by typing two addresses that are geocoded and matched to their nearest stations.
 * Taps reach SubwayMoveAndZoomListener.onPress, which opens a station popup whose button steps
 * routeHelper through set start, set end (computing the shortest path in routeGraph) and clear.
 * Address search runs findRouteRunable on a worker thread that fills path and posts ROUTE_READY to
 * myHandler, so drawing and dialogs happen on the UI thread. A separate thread compares a server
 * version number with the local one and posts UPDATE_READY. The shared fields activeCoor,
 * startCoor and endCoor hold screen positions at the current scale, and pinch zoom rescales them
 * from snapshots taken when the second pointer goes down.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.db.SubwayDataHelper;
import org.gallavex.subwayhelper.lib.CityHelper;
import org.gallavex.subwayhelper.lib.Config;
import org.gallavex.subwayhelper.lib.MyLocation;
import org.gallavex.subwayhelper.lib.NetManager;
import org.gallavex.subwayhelper.lib.Path;
import org.gallavex.subwayhelper.lib.RouteHelper;
import org.gallavex.subwayhelper.lib.SubwayStation;
import org.gallavex.subwayhelper.lib.UndirectedGraph;
import org.gallavex.subwayhelper.listener.MoveAndZoomListener;
import org.gallavex.subwayhelper.widget.MapRoute;
import org.gallavex.subwayhelper.widget.RouteInfoBox;

public class MapAct extends Activity {
	private static final String TAG = "MapAct";

	/**
	 * Message codes handled by myHandler. ROUTE_READY and ROUTE_FAIL come from the address-search
	 * thread, and UPDATE_READY comes from the version-check thread.
	 */
	private static final int ROUTE_READY = 1;
	private static final int ROUTE_FAIL = 2;
	private static final int UPDATE_READY = 3;

	/**
	 * Pixel size of the start and end marker icons. Every placement shifts the icon 16 left and 39
	 * up from the station point.
	 */
	private static final int ROUTE_ICON_WIDTH = 45;
	private static final int ROUTE_ICON_HEIGHT = 41;
	/**
	 * Size of the station popup. onPress also uses it to test whether the popup would run past the
	 * map's right edge or top.
	 */
	private static final int STATION_MENU_WIDTH = 240;
	private static final int STATION_MENU_HEIGHT = 131;

	/**
	 * Popup offsets from the tapped station point: X1/Y1 place it above, X2 shifts it left near
	 * the right edge, and X3/Y3 place it below near the top.
	 */
	private static final int STATION_MENU_OFFSET_X1 = -30;
	private static final int STATION_MENU_OFFSET_Y1 = -128;
	private static final int STATION_MENU_OFFSET_X2 = -205;
	private static final int STATION_MENU_OFFSET_X3 = -20;
	private static final int STATION_MENU_OFFSET_Y3 = 7;

	/**
	 * Latest version number read from the server by getServerVerCode. It stays 0 until read and
	 * becomes -1 when the field can't be parsed.
	 */
	private int newVerCode = 0;

	// 从服务器取得版本号
	private boolean getServerVerCode() {
		// Parses the first object of a JSON array fetched from the update address. Any network or
		// JSON error returns false, an unparsable verCode sets -1 and returns false, and an empty
		// array returns true with newVerCode unchanged. Call it only off the UI thread, since it
		// does network I/O.
		try {
			String verjson = NetManager
					.getStringFromUrl("http://updates.example/subway/ver.json");

			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerCode = Integer.parseInt(obj.getString("verCode"));
				} catch (Exception e) {
					newVerCode = -1;
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private SubwayDataHelper subwayData;

	private AbsoluteLayout frameWrapper;
	private AbsoluteLayout mapWrapper;
	private MapRoute mapRoute;
	/**
	 * Stations nearest to the geocoded start and end addresses. Each address search replaces them
	 * in findRouteRunable.
	 */
	public SubwayStation endStation;
	public SubwayStation startStation;
	private ImageButton nearBtn;
	private ImageButton findRouteBtn;

	/**
	 * Popup shown over a tapped station; the label and action of its route button follow
	 * routeHelper's state.
	 */
	private AbsoluteLayout popMenu;
	private ImageView popMenuIcon;
	private TextView popMenuTitleTxt;
	private Button popMenuDetailBtn;
	private Button popMenuSetRouteBtn;

	private ImageView startIco;
	private ImageView endIco;

	private RouteInfoBox routeInfo;

	private ImageView mapImg;

	private SubwayMoveAndZoomListener moveAndZoomListener;

	private ProgressDialog loadingDialog;
	protected AlertDialog findRouteDlg;

	private Thread findRouteThread;

	/**
	 * Hold the addresses typed in the dialog, plus the coordinates that geocoding writes back.
	 * Both are read again when route details are opened.
	 */
	private MyLocation endLocation = new MyLocation();
	private MyLocation startLocation = new MyLocation();

	/**
	 * True only when the current route came from address search. Setting start or end by tapping
	 * resets it, and the route detail screen receives address data only when it is set.
	 */
	private boolean hasFindRouteByAddress = false;
	/**
	 * Distances returned by getNearestStation between each geocoded point and its matched station.
	 */
	private double startDis = 0;
	private double endDis = 0;

	private RouteHelper routeHelper = new RouteHelper();
	/**
	 * Station graph rebuilt by refreshUIAndData; findShortestPath on it produces path.
	 */
	private UndirectedGraph routeGraph;

	/**
	 * activeStation is filled by clickOnStation on the last tap. path is the current route, with
	 * vertices in travel order.
	 */
	private SubwayStation activeStation = new SubwayStation();
	private Path path = new Path();

	/**
	 * Screen positions at the current map scale: activeCoor for the tapped station, startCoor and
	 * endCoor for the route markers.
	 */
	private PointF activeCoor = new PointF(0, 0);
	private PointF startCoor = new PointF(0, 0);
	private PointF endCoor = new PointF(0, 0);

	/**
	 * Absolute route scale captured at pointer-down. onZoom multiplies it by the gesture factor
	 * before calling drawRoute.
	 */
	private float iniScale;

	/**
	 * Snapshots from onActionPointerDown that onZoom scales. onZoom's factor is measured from the
	 * start of the gesture, so scaling the snapshots rather than the live values keeps the factor
	 * from being applied twice.
	 */
	private PointF iniActiveCoor = new PointF(0, 0);
	private PointF iniStartCoor = new PointF(0, 0);
	private PointF iniEndCoor = new PointF(0, 0);

	/**
	 * mapClickEnable is false while a route is shown, so onPress opens no popup. hasRoutePainted
	 * tells onZoom to keep redrawing the route.
	 */
	protected boolean mapClickEnable;
	protected boolean hasRoutePainted;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and can touch views that the worker threads must not.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROUTE_READY: {
				// Needs loadingDialog and findRouteDlg to exist; they are set by the find-route
				// dialog, the only path that starts the thread sending this message.
				mapRoute.drawRoute(moveAndZoomListener.getPicScale(), path);
				hasRoutePainted = true;
				loadingDialog.cancel();
				findRouteDlg.cancel();
				mapClickEnable = false;

				routeInfo.setVisibility(View.VISIBLE);
				// A distance of 9999 is treated as unreachable; in that case no start or end
				// markers are placed.
				if (path.getDistance() == 9999) {
					routeInfo.setDetailText(Html.fromHtml(String.format(
							getResources().getString(
									R.string.subwaymap_route_info_text_cannotreach),
							routeHelper.getStartName(), routeHelper.getEndName()))); // Html格式
				} else {
					routeInfo.setDetailText(Html.fromHtml(String.format(
							getResources().getString(
									R.string.subwaymap_route_info_text),
							routeHelper.getStartName(), routeHelper.getEndName(),
							(int) (path.getDistance()))));

					// Stored at the current scale so onZoom can rescale the icons later.
					float scale = moveAndZoomListener.getPicScale();
					// Vertex coordinates are unscaled map positions. For example, a first vertex
					// at (200,120) at scale 0.5 gives startCoor (100,60) and an icon top-left of
					// (84,21).
					startCoor.set(path.getVex(0).mCoor.x * scale, path.getVex(0).mCoor.y * scale);
					endCoor.set(path.getVex(path.getSize() - 1).mCoor.x * scale,
							path.getVex(path.getSize() - 1).mCoor.y * scale);
					startIco.setVisibility(View.VISIBLE);
					startIco.setLayoutParams(new AbsoluteLayout.LayoutParams(
							ROUTE_ICON_WIDTH, ROUTE_ICON_HEIGHT,
							(int) startCoor.x - 16,
							(int) startCoor.y - 39));
					endIco.setVisibility(View.VISIBLE);
					endIco.setLayoutParams(new AbsoluteLayout.LayoutParams(
							ROUTE_ICON_WIDTH, ROUTE_ICON_HEIGHT,
							(int) endCoor.x
							- 16,
							(int) endCoor.y
							- 39));
				}
				popMenu.setVisibility(View.GONE);
				routeHelper.clearActive(); // 清空routehelper
				break;
			}

			case ROUTE_FAIL: {
				// 地址无法解析：关闭等待框并提示
				loadingDialog.cancel();
				// Only the wait dialog closes; routeHelper and any route already drawn stay as
				// they were.
				Toast.makeText(MapAct.this, R.string.findroute_failtogetroute_hint,
						Toast.LENGTH_SHORT).show();
				break;
			}

			// Offers to open the update address with ACTION_VIEW; the negative button only
			// dismisses the dialog.
			case UPDATE_READY: {
				new AlertDialog.Builder(MapAct.this)
				.setTitle(
						getResources().getString(
								R.string.subwaymap_updatedialog_title))
								.setMessage(
										getResources().getString(
												R.string.subwaymap_updatedialog_content))
												.setPositiveButton(
														getResources()
														.getString(
																R.string.subwaymap_updatedialog_confirmbutton),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		Uri uri = Uri
																				.parse(getResources()
																						.getString(
																								R.string.update_address));
																		Intent it = new Intent(
																				Intent.ACTION_VIEW,
																				uri);
																		startActivity(it);
																	}
																})
																.setNegativeButton(
																		getResources()
																		.getString(
																				R.string.subwaymap_updatedialog_cancelbutton),
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int whichButton) {
																				dialog.dismiss();
																			}
																		}).show();
																break;
			}
			default:
				break;
			}
		}
	}; // 多线程全局变量声明

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// startNewsService catches its own exceptions, so a failure there doesn't stop onCreate.
		startNewsService();

		setContentView(R.layout.map);

		mapClickEnable = true; // 初始地铁图允许点击

		// Order matters here. findViews fills the view fields that refreshUIAndData and
		// setOnListener use, and setOnListener creates moveAndZoomListener, which the route code
		// reads for the current scale.
		findViews();
		refreshUIAndData();
		// Returns at once; any result arrives later as UPDATE_READY.
		checkUpdate();
		setOnListener();
	}

	private void refreshUIAndData() {
		// 初始化routeGraph
		routeGraph = null;
		// The graph is sized by the station count from SubwayDBHelper, and iniRouteGraph fills its
		// edges.
		routeGraph = new UndirectedGraph(SubwayDBHelper.getStationNum());
		SubwayDBHelper.iniRouteGraph(routeGraph);

		routeHelper.clearActive();
		routeHelper.clearStartAndEnd();

		mapClickEnable = true;
		hasRoutePainted = false;

		// The old bitmap is detached before the new one is decoded, so it can be collected first.
		mapImg.setImageBitmap(null);
		System.gc();
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of the large map
			// image. On OutOfMemoryError the map stays blank, but the rest of setup continues.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.beijing, options);
		} catch (OutOfMemoryError e) {
			Log.d("subwayhelpler", "OOM Occurred in Subwaymap2 init!");
		}
		if (bitmap != null) {
			mapImg.setImageBitmap(bitmap);
		}

		float mapWrapperWidth = getResources().getDimension(
				R.dimen.map_ini_width);
		float mapWrapperHeight = getResources().getDimension(
				R.dimen.map_ini_height);
		// The map container is placed at the city's initial offset, sized from the dimension
		// resources.
		PointF mapWrapperCoor = CityHelper.getCityMapIniCoor();

		mapWrapper.setLayoutParams(new AbsoluteLayout.LayoutParams(
				(int) mapWrapperWidth, (int) mapWrapperHeight,
				(int) mapWrapperCoor.x, (int) mapWrapperCoor.y));

		// 显示为起点相关的按钮、文字都要在此初始化为gone

		startIco.setVisibility(View.GONE);
		endIco.setVisibility(View.GONE);

		mapRoute.eraseRoute();

		routeInfo.setVisibility(View.GONE);

		popMenu.setVisibility(View.GONE);

	}

	private void findViews() {
		frameWrapper = (AbsoluteLayout) findViewById(R.id.map_frame_wrapper);
		mapWrapper = (AbsoluteLayout) findViewById(R.id.map_map_wrapper);
		mapRoute = (MapRoute) findViewById(R.id.map_maproute);
		mapRoute.setSubwayData(subwayData);
		mapImg = (ImageView) findViewById(R.id.map_subwaymap_img);
		startIco = (ImageView) findViewById(R.id.map_start_icon);
		endIco = (ImageView) findViewById(R.id.map_end_icon);
		// 以下是弹出框相关
		popMenu = (AbsoluteLayout) findViewById(R.id.map_popupmenu);
		popMenuIcon = (ImageView) findViewById(R.id.map_popupmenu_line_icon);
		popMenuTitleTxt = (TextView) findViewById(R.id.map_popupmenu_station_name);
		popMenuDetailBtn = (Button) findViewById(R.id.map_popupmenu_stationdetail_btn);
		popMenuSetRouteBtn = (Button) findViewById(R.id.map_popupmenu_setroute_btn);

		routeInfo = (RouteInfoBox) findViewById(R.id.map_routeinfo);
		// 以下是底部栏按钮
		nearBtn = (ImageButton) findViewById(R.id.map_nearStation);
		findRouteBtn = (ImageButton) findViewById(R.id.map_findRoute);
	}

	/**
	 * Runs on its own thread. It posts UPDATE_READY only when the server number was read and is
	 * strictly greater than the local one from Config, for example 12 against 11; an equal or
	 * lower number does nothing.
	 */
	private class iniUpdateRunable implements Runnable {
		public void run() {
			// 检查更新
			if (getServerVerCode()) {
				// 本地版本号
				int verCode = Config.getVerCode(MapAct.this);
				if (newVerCode > verCode)
					myHandler.sendEmptyMessage(UPDATE_READY);
			}
		}
	}

	private void checkUpdate() {
		Thread updateThread = new Thread(new iniUpdateRunable());
		updateThread.start();
	}

	/**
	 * The screen size goes to the move-and-zoom listener, which handles every touch on
	 * frameWrapper.
	 */
	private void setOnListener() {
		// 得到屏幕尺寸

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// 缩放移动
		moveAndZoomListener = new SubwayMoveAndZoomListener(frameWrapper,
				mapWrapper, this, screenWidth, screenHeight);
		frameWrapper.setOnTouchListener(moveAndZoomListener);

		// 弹出框部分
		popMenuDetailBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 进入站点详细
				Intent intent = new Intent();
				// Passes the tapped station's id to StationDetailAct.
				intent.putExtra("id", routeHelper.getActiveId());
				intent.setClass(MapAct.this, StationDetailAct.class);
				startActivity(intent);
			}
		});
		// The branches here match the label that onPress gave the button for the same routeHelper
		// state.
		popMenuSetRouteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!routeHelper.hasStart()) { // 若未设起点则设起点
					routeHelper.setActiveToStart();

					hasFindRouteByAddress = false;
					// activeCoor is already at the current scale, so the marker lands on the
					// tapped station: a point at (300,200) puts the icon at (284,161).
					startCoor.set(activeCoor.x, activeCoor.y);

					startIco.setVisibility(View.VISIBLE);
					startIco.setLayoutParams(new AbsoluteLayout.LayoutParams(
							ROUTE_ICON_WIDTH, ROUTE_ICON_HEIGHT,
							(int) activeCoor.x - 16,
							(int) activeCoor.y - 39)); // 移动起点图标

				} else if (routeHelper.hasSettedStartOrEnd()) { // 若已设起点和终点，则清空
					routeHelper.clearStartAndEnd();

					hasFindRouteByAddress = false;

					mapRoute.eraseRoute();
					hasRoutePainted = false;
					startIco.setVisibility(View.GONE);
					endIco.setVisibility(View.GONE);

					routeInfo.setVisibility(View.GONE); // 清空后详情条隐藏
				} else { // 已设起点未设终点则设终点并开始寻路
					if (!routeHelper.hasEnd()) { // 如尚未设置终点则设终点

						hasFindRouteByAddress = false;

						routeHelper.setActiveToEnd();

						// Unlike address search, this path computes and draws the shortest path on
						// the UI thread.
						path = routeGraph.findShortestPath(routeHelper
								.getStartId(), routeHelper.getEndId());
						SubwayDBHelper.fillPathWithData(path);

						mapRoute.drawRoute(moveAndZoomListener.getPicScale(),
								path);
						hasRoutePainted = true;

						endCoor.set(activeCoor.x, activeCoor.y);

						mapClickEnable = false;

						routeInfo.setVisibility(View.VISIBLE);
						if (path.getDistance() == 9999) { // 如果不可达
							routeInfo.setDetailText(Html.fromHtml(String.format(
									getResources().getString(
											R.string.subwaymap_route_info_text_cannotreach),
											routeHelper.getStartName(),
											routeHelper.getEndName()))); // Html格式

						} else {
							routeInfo.setDetailText(Html.fromHtml(String.format(
									getResources().getString(
											R.string.subwaymap_route_info_text),
											routeHelper.getStartName(),
											routeHelper.getEndName(),
											(int) (path.getDistance()))));
						}

						endIco.setVisibility(View.VISIBLE);
						endIco.setLayoutParams(new AbsoluteLayout.LayoutParams(
								ROUTE_ICON_WIDTH, ROUTE_ICON_HEIGHT,
								(int) activeCoor.x - 16,
								(int) activeCoor.y - 39)); // 移动终点图标

					}
				}
				popMenu.setVisibility(View.GONE);
				routeHelper.clearActive(); // 清空routehelper
			}
		});

		// 顶部信息栏
		routeInfo.setOnDetailClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 进入路线详细
				Intent intent = new Intent();
				Bundle bd = new Bundle();

				// Three parallel arrays indexed by position along path, so entry k of the ids,
				// names and lines all describe the same vertex.
				String[] pathIdList = new String[path.getSize()];
				for (int kk = 0; kk < pathIdList.length; kk++)
					pathIdList[kk] = path.getVex(kk).getId();
				String[] pathNameList = new String[path.getSize()];
				for (int kk = 0; kk < pathNameList.length; kk++)
					pathNameList[kk] = path.getVex(kk).getName();
				String[] pathLineList = new String[path.getSize()];
				for (int kk = 0; kk < pathLineList.length; kk++)
					pathLineList[kk] = path.getVex(kk).getLine();

				bd.putStringArray("pathIdList", pathIdList);
				bd.putStringArray("pathLine", pathLineList);
				bd.putStringArray("pathNameList", pathNameList);
				bd.putFloat("pathDistance", path.getDistance());
				bd.putInt("pathSize", path.getSize());

				bd.putBoolean("hasFindRouteByAddress", hasFindRouteByAddress);

				// Adds the address-search extras: the typed addresses, their geocoded coordinates
				// and the distances to their matched stations.
				if (hasFindRouteByAddress) {
					bd.putString("start_FindRouteByAddress",
							startLocation.address);
					bd.putDouble("start_lat_FindRouteByAddress",
							startLocation.latitude);
					bd.putDouble("start_lng_FindRouteByAddress",
							startLocation.longitude);
					bd.putString("end_FindRouteByAddress", endLocation.address);
					bd.putDouble("end_lat_FindRouteByAddress",
							endLocation.latitude);
					bd.putDouble("end_lng_FindRouteByAddress",
							endLocation.longitude);
					bd.putDouble("startDis_FindRouteByAddress", startDis);
					bd.putDouble("endDis_FindRouteByAddress", endDis);
				}
				intent.putExtras(bd);
				intent.setClass(MapAct.this, RouteDetail.class);
				startActivity(intent);
			}
		});
		// Resets route state and re-enables taps on stations. The path field keeps its vertices
		// but is no longer drawn.
		routeInfo.setOnCancelClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 清空
				routeHelper.clearStartAndEnd();

				startIco.setVisibility(View.GONE);
				endIco.setVisibility(View.GONE);

				mapRoute.eraseRoute();

				routeInfo.setVisibility(View.GONE);

				mapClickEnable = true;
				hasRoutePainted = false;
			}
		});

		// 底部栏
		nearBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MapAct.this, NearStation.class);
				startActivity(intent);
			}
		});
		findRouteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 弹出对话框
				LayoutInflater factory = LayoutInflater.from(MapAct.this);
				final View mNewDialogView = factory.inflate(
						R.layout.findroutedialog, null);

				findRouteDlg = new AlertDialog.Builder(MapAct.this)
				.setTitle(R.string.findroute_dialog_title)
				.setView(mNewDialogView)
				.setPositiveButton(R.string.findroute_dialog_confirm,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						EditText startEdt = ((EditText) mNewDialogView
								.findViewById(R.id.findRouteDlg_start));
						EditText endEdt = ((EditText) mNewDialogView
								.findViewById(R.id.findRouteDlg_end));
						if (startEdt.getText().toString().equals("")
								|| endEdt.getText().toString().equals("")) {
							Toast.makeText(
									getApplicationContext(),
									getResources()
									.getString(
											R.string.subwaymap_findroute_inputstartandend_hint),
											Toast.LENGTH_SHORT).show();
						} else {
							// The addresses are stored before the thread starts, because the
							// thread reads them.
							startLocation.address = startEdt.getText()
									.toString();
							endLocation.address = endEdt.getText()
									.toString();

							findRouteThread = new Thread(
									new findRouteRunable());
							// The wait dialog is shown before the thread starts, so ROUTE_READY or
							// ROUTE_FAIL always finds one to cancel.
							loadingDialog = new ProgressDialog(
									MapAct.this);
							loadingDialog
							.setMessage(getResources()
									.getString(
											R.string.subwaymap_findroute_waitforresponde));
							loadingDialog.show();
							findRouteThread.start();
						}
					}
				}).setNegativeButton(
						R.string.findroute_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * Geocodes both addresses, matches each to its nearest station and computes the path off the
	 * UI thread. The end address is requested only if the start succeeded, and either failure
	 * posts ROUTE_FAIL.
	 */
	private class findRouteRunable implements Runnable {
		public synchronized void run() {
			if (getLonAndLatFromAddress(startLocation)
					&& getLonAndLatFromAddress(endLocation)) {
				startStation = new SubwayStation();
				endStation = new SubwayStation();

				startDis = SubwayDBHelper.getNearestStation(startLocation,
						startStation);
				endDis = SubwayDBHelper.getNearestStation(endLocation,
						endStation);

				// Clears any earlier start, end and active stations before setting the new pair,
				// so a half-built tapped route is replaced.
				routeHelper.clearStartAndEnd();
				routeHelper.clearActive();
				routeHelper.setStart(startStation);
				routeHelper.setEnd(endStation);
				path = routeGraph.findShortestPath(startStation.getId(),
						endStation.getId());
				SubwayDBHelper.fillPathWithData(path);

				myHandler.sendEmptyMessage(ROUTE_READY);
				hasFindRouteByAddress = true;

				myHandler.sendEmptyMessage(ROUTE_READY);
			} else {
				myHandler.sendEmptyMessage(ROUTE_FAIL);
			}
		}
	}

	/**
	 * Geocodes location.address with a fixed city name prepended and writes the adjusted
	 * coordinates back. It returns true only on HTTP 200 with at least one result; protocol, I/O
	 * and JSON errors, including an empty results array, return false.
	 */
	private boolean getLonAndLatFromAddress(MyLocation location) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			/* 建立HTTP Get对象 */
			String url = "http://maps.googleapis.com/maps/api/geocode/json?address=北京"
					+ URLEncoder.encode(location.address, "UTF-8") + "&sensor=false";
			HttpGet httpRequest = new HttpGet(url);

			// 经纬度校正系数
			double logdeviation = 1.0000568461567492;

			double latdeviation = 1.0002012762190962;

			/* 发送请求并等待响应 */

			HttpResponse httpResponse = httpClient
			.execute(httpRequest);
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				/* 读返回数据 */
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				// Reads the whole body line by line. Line breaks are dropped, which the JSON parse
				// doesn't need.
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
						.readLine()) {
					builder.append(s);
				}

				JSONArray jsonArray = new JSONObject(builder.toString())
				.getJSONArray("results");

				// Only the first result is used.
				JSONObject geometry = jsonArray.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location");
				String llongitude = geometry.getString("lng");
				String llatitude = geometry.getString("lat");

				double lng = Double.parseDouble(llongitude);
				double lat = Double.parseDouble(llatitude);
				// Each coordinate is multiplied by its fixed factor before being stored.
				lng *= logdeviation;
				lat *= latdeviation;

				location.longitude = lng;
				location.latitude = lat;

				return true;

			} else {
				return false;
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
			return false;

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every return path, including the error returns, to release the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void startNewsService() { // 开始新闻服务
		try {
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setClass(this, NewsService.class);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class SubwayMoveAndZoomListener extends MoveAndZoomListener {
		public SubwayMoveAndZoomListener(AbsoluteLayout fWrapper,
				AbsoluteLayout pWrapper, Context ct, int screenW, int screenH) {
			super(fWrapper, pWrapper, ct, screenW, screenH);
		}

		/**
		 * On pointer up, the tapped station is forgotten. When mapRoute reports mode 2, the route
		 * is redrawn at the final scale psl.
		 */
		protected void onActionPointerUp(View v, MotionEvent event, float psl) {
			super.onActionPointerUp(v, event, psl);

			activeStation.clear();
			if (mapRoute.getMode() == 2) {
				mapRoute.drawRoute(psl, path);
			}

		}

		protected void onPress(View v, MotionEvent event, float psl,
				float mapWidth, float mapHeight) {
			super.onPress(v, event, psl, mapWidth, mapHeight);
			// 点击检测是否点击到站点
			float x = event.getX() + Math.abs(initialCoor.x);
			float y = event.getY() + Math.abs(initialCoor.y);

			if (mapClickEnable) {
				if (SubwayDBHelper.clickOnStation(x, y, psl, activeCoor,
						activeStation)) {
					routeHelper.setActive(activeStation);
					// 弹出框
					popMenu.setVisibility(View.VISIBLE);
					// Example with mapWidth 800: a station at x 600 gives 800-570=230, which is
					// under 240, so the popup shifts left to x 395. At (300,100) the right edge is
					// fine, but 100-128 is under 131, so the popup goes below at (280,107).
					// Otherwise it sits at x-30, y-128.
					if (mapWidth - (int) (activeCoor.x + STATION_MENU_OFFSET_X1) < STATION_MENU_WIDTH) {
						popMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
								STATION_MENU_WIDTH, STATION_MENU_HEIGHT,
								(int) activeCoor.x + STATION_MENU_OFFSET_X2, (int) activeCoor.y + STATION_MENU_OFFSET_Y1));
						popMenu.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.map_popup_left));
					} else if (activeCoor.y + STATION_MENU_OFFSET_Y1 < STATION_MENU_HEIGHT){
						popMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
								STATION_MENU_WIDTH, STATION_MENU_HEIGHT,
								(int) activeCoor.x + STATION_MENU_OFFSET_X3, (int) activeCoor.y + STATION_MENU_OFFSET_Y3));
						popMenu.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.map_popup_bottom));
					} else {
						popMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
								STATION_MENU_WIDTH, STATION_MENU_HEIGHT,
								(int) activeCoor.x + STATION_MENU_OFFSET_X1, (int) activeCoor.y + STATION_MENU_OFFSET_Y1));
						popMenu.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.map_popup));
					}

					popMenuTitleTxt.setText(activeStation.getName());
					popMenuIcon
					.setImageResource(getPopMenuIconFromLine(activeStation));

					if (!routeHelper.hasStart()) { // 若未设起点则设起点
						popMenuSetRouteBtn.setText("设为起点");
					} else if (routeHelper.hasSettedStartOrEnd()) { // 若已设起点和终点，则清空
						popMenuSetRouteBtn.setText("取消");
					} else { // 已设起点未设终点则设终点并开始寻路
						if (!routeHelper.hasEnd()) {
							popMenuSetRouteBtn.setText("设为终点");
						}
					}
				} else {
					popMenu.setVisibility(View.GONE);
					routeHelper.clearActive(); // 清空routehelper
				}
			}
		}

		protected void onZoom(View v, MotionEvent event, float psl) {
			super.onZoom(v, event, psl);

			// Redraws at iniScale times the gesture factor. For example, iniScale 0.8 and psl 1.5
			// draw the route at 1.2.
			if (routeHelper.hasEnd() || hasRoutePainted) {
				mapRoute.drawRoute(iniScale * psl, path);
			}

			activeCoor.x = iniActiveCoor.x * psl;
			activeCoor.y = iniActiveCoor.y * psl;

			// A visible popup is moved using the default above-station offsets.
			if (popMenu.getVisibility() == View.VISIBLE) {
				popMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
						STATION_MENU_WIDTH, STATION_MENU_HEIGHT,
						(int) activeCoor.x + STATION_MENU_OFFSET_X1, (int) activeCoor.y + STATION_MENU_OFFSET_Y1));
			}

			// Example: iniStartCoor (100,50) with psl 1.5 gives (150,75) and an icon top-left of
			// (134,36). The markers are moved even while hidden.
			startCoor.x = iniStartCoor.x * psl;
			startCoor.y = iniStartCoor.y * psl;
			endCoor.x = iniEndCoor.x * psl;
			endCoor.y = iniEndCoor.y * psl;

			startIco.setLayoutParams(new AbsoluteLayout.LayoutParams(
					ROUTE_ICON_WIDTH, ROUTE_ICON_HEIGHT, (int) startCoor.x - 16,
					(int) startCoor.y - 39));
			endIco.setLayoutParams(new AbsoluteLayout.LayoutParams(
					ROUTE_ICON_WIDTH, ROUTE_ICON_HEIGHT, (int) endCoor.x - 16,
					(int) endCoor.y - 39));
		}

		/**
		 * Records positions and scale at the start of a multi-touch gesture; onZoom scales from
		 * these values.
		 */
		protected void onActionPointerDown(View v, MotionEvent event, float psl) {
			super.onActionPointerDown(v, event, psl);

			iniActiveCoor.set(activeCoor.x, activeCoor.y);
			iniStartCoor.set(startCoor.x, startCoor.y);
			iniEndCoor.set(endCoor.x, endCoor.y);
			iniScale = psl;
		}
	}

	public int getPopMenuIconFromLine(SubwayStation station) {
		int popIcon = R.drawable.dot_2;

		if (station.isTransfer()) {
			popIcon = R.drawable.dot_t;
		} else {
			String line = station.getLine();
			if (line.equals("1")) {
				popIcon = R.drawable.dot_1;
			} else if (line.equals("2")) {
				popIcon = R.drawable.dot_2;
			} else if (line.equals("4")) {
				popIcon = R.drawable.dot_4;
			} else if (line.equals("5")) {
				popIcon = R.drawable.dot_5;
			} else if (line.equals("6")) {
				popIcon = R.drawable.dot_6;
			} else if (line.equals("8")) {
				popIcon = R.drawable.dot_8;
			} else if (line.equals("9")) {
				popIcon = R.drawable.dot_9;
			} else if (line.equals("10")) {
				popIcon = R.drawable.dot_10;
			} else if (line.equals("13")) {
				popIcon = R.drawable.dot_13;
			} else if (line.equals("14")) {
				popIcon = R.drawable.dot_14;
			} else if (line.equals("15")) {
				popIcon = R.drawable.dot_15;
			} else if (line.equals("CP")) {
				popIcon = R.drawable.dot_cp;
			} else if (line.equals("DX")) {
				popIcon = R.drawable.dot_dx;
			} else if (line.equals("JC")) {
				popIcon = R.drawable.dot_jc;
			} else if (line.equals("BT")) {
				popIcon = R.drawable.dot_bt;
			} else if (line.equals("YZ")) {
				popIcon = R.drawable.dot_yz;
			} else if (line.equals("FS")){
				popIcon = R.drawable.dot_fs;
			}
		}

		return popIcon;
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event shows the exit confirmation and is consumed. Repeats from
		// a held key, and all other keys, get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(MapAct.this);
			dialog.setMessage(R.string.quite_dialog_content);
			dialog.setTitle(R.string.quite_dialog_title);
			dialog.setPositiveButton(R.string.quite_dialog_confirm,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg,
						int which) {
					dlg.dismiss();
					MapAct.this.finish();
				}
			});
			dialog.setNegativeButton(R.string.quite_dialog_cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg,
						int which) {
					dlg.dismiss();
				}
			});
			dialog.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the map manager shared on the application object and clears its reference.
		SubwayApplication app = (SubwayApplication) this.getApplication();
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
		super.onDestroy();
		// Ends the whole process.
		System.exit(0);
		super.onDestroy();
	}
}
