/*
 * Shows the details of one subway station, picked by the "id" extra, and turns a compass image to
 * match the device heading. onCreate binds the views, loads the station record through
 * SubwayDBHelper, then builds the screen from that record. The screen has coloured per-line time
 * rows, up to four entrance panels, a static map image and two buttons that open StationMap. The
 * orientation listener is registered in onResume and unregistered in onStop. AniRotateImage keeps
 * the last angle it animated to, so each new heading turns the image from where it stopped.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.lib.SubwayStationDetail;

public class StationDetailAct extends Activity {

	private TextView title;
	private TextView detailTxt;
	private ImageButton mapBtn;
	private ImageButton openMapBtn;
	private WebView mMap;
	private ImageView compassImg;
	/**
	 * Starts as an empty record so the field is never null; getInfoFromDB replaces it before setUI
	 * reads it.
	 */
	private SubwayStationDetail stationDetail = new SubwayStationDetail();
	private SensorManager sensorMgr;

	private ImageView entanceA_icon;
	private TextView entranceA;
	private TextView entranceA_title;

	private ImageView entanceB_icon;
	private TextView entranceB;
	private TextView entranceB_title;

	private ImageView entanceC_icon;
	private TextView entranceC;
	private TextView entranceC_title;

	private ImageView entanceD_icon;
	private TextView entranceD;
	private TextView entranceD_title;
	
	private RelativeLayout enAwrapper;
	private RelativeLayout enBwrapper;
	private RelativeLayout enCwrapper;
	private RelativeLayout enDwrapper;

	private RotateAnimation myAni = null;
	/**
	 * Last angle the compass was animated to, in degrees. It starts at 0 and AniRotateImage may
	 * shift it by whole turns before using it as the start angle.
	 */
	private float DegressQuondam = 0;

	private final SensorEventListener mSensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			// Only orientation events are handled; values[DATA_X] is the azimuth in degrees.
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float x = event.values[SensorManager.DATA_X];
				// Headings under one degree either side of zero are dropped, so near-north
				// readings do not restart the animation.
				if (Math.abs(x) < 1) {
					return;
				}
				// The image is turned by the negative heading so that it counter-rotates against
				// the device. An event with the same heading as the last animation starts no new
				// one.
				if (DegressQuondam != -x) {
					AniRotateImage(-x);
				}

			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		sensorMgr.unregisterListener(mSensorEventListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered at normal delay on every resume; each event can start a 300 ms animation.
		sensorMgr.registerListener(
				mSensorEventListener,
				sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
				
	}

	/**
	 * Animates compassImg from the stored angle to fDegress about its centre. For example, going
	 * from -350 to -10: the difference 340 exceeds 180, so the start becomes 10 and the image
	 * turns 20 degrees instead of 340.
	 */
	private void AniRotateImage(float fDegress) {
		// Starts from the same heading a full turn away where that is the shorter way round,
		// e.g. from -2 to -359 as -362 to -359.
		while (DegressQuondam - fDegress > 180) DegressQuondam -= 360;
		while (fDegress - DegressQuondam > 180) DegressQuondam += 360;
		myAni = new RotateAnimation(DegressQuondam, fDegress,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		myAni.setDuration(300);
		// Without fill-after the image would snap back to its unrotated pose when the 300 ms
		// animation ends.
		myAni.setFillAfter(true);
		compassImg.startAnimation(myAni);
		// Stores the target, not the adjusted start, as the base for the next call.
		DegressQuondam = fDegress;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationdetail);
		// Order matters: setUI needs both the bound views and the loaded stationDetail.
		findViews();
		getInfoFromDB();
		setUI();

	}

	private void getInfoFromDB() {
		String stationId = getIntent().getStringExtra("id");
		// The record comes from a static helper keyed by the string id passed in the launching
		// intent.
		stationDetail = SubwayDBHelper.getStationDetail(stationId);
		Log.d("h", "hah");
	}

	private void findViews() {
		detailTxt = (TextView) findViewById(R.id.stationdetail_detailtxt);
		title = (TextView) findViewById(R.id.stationdetail_titleTxt);
		mapBtn = (ImageButton) findViewById(R.id.stationdetail_mapbutton);

		openMapBtn = (ImageButton) findViewById(R.id.stationdetail_map);
		mMap = (WebView) findViewById(R.id.stationdetail_mapView);
		compassImg = (ImageView) findViewById(R.id.stationdetail_compassImg);
		// Only the sensor service is fetched here; listener registration waits for onResume.
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

		// entranceA
		enAwrapper = (RelativeLayout) findViewById(R.id.stationdetail_entranceA_wrapper);
		entanceA_icon = (ImageView) findViewById(R.id.stationdetail_entranceA_icon);
		entranceA = (TextView) findViewById(R.id.stationdetail_entranceA);
		entranceA_title = (TextView) findViewById(R.id.stationdetail_entranceA_title);
		// entranceB
		enBwrapper = (RelativeLayout)findViewById(R.id.stationdetail_entranceB_wrapper);
		entanceB_icon = (ImageView) findViewById(R.id.stationdetail_entranceB_icon);
		entranceB = (TextView) findViewById(R.id.stationdetail_entranceB);
		entranceB_title = (TextView) findViewById(R.id.stationdetail_entranceB_title);
		// entranceC
		enCwrapper = (RelativeLayout) findViewById(R.id.stationdetail_entranceC_wrapper);
		entanceC_icon = (ImageView) findViewById(R.id.stationdetail_entranceC_icon);
		entranceC = (TextView) findViewById(R.id.stationdetail_entranceC);
		entranceC_title = (TextView) findViewById(R.id.stationdetail_entranceC_title);
		// entranceD
		enDwrapper = (RelativeLayout) findViewById(R.id.stationdetail_entranceD_wrapper);
		entanceD_icon = (ImageView) findViewById(R.id.stationdetail_entranceD_icon);
		entranceD = (TextView) findViewById(R.id.stationdetail_entranceD);
		entranceD_title = (TextView) findViewById(R.id.stationdetail_entranceD_title);
	}

	/**
	 * Builds every visible part from stationDetail. Optional parts are either filled or hidden,
	 * never left showing layout defaults.
	 */
	private void setUI() {
		// Transfer stations get a fixed suffix appended to the name in the title.
		if (stationDetail.isTransfer()) {
			title.setText(stationDetail.getName() + "（换乘站）");
		} else {
			title.setText(stationDetail.getName());
		}
		// HTML source for detailTxt. Each line contributes two rows, one per direction, in the
		// form "coloured direction label, start~end". Missing times become the placeholder from
		// infoPrinter.
		String timeStr = "";
		// 1
		timeStr += "<font color="
				+ SubwayDBHelper.getLineColor(stationDetail.getLine()) + ">"
				+ stationTimeStringHelper(stationDetail.getLine(), 0)
				+ "</font> ";
		timeStr += infoPrinter(stationDetail.startTime_a_1) + "~"
				+ infoPrinter(stationDetail.endTime_a_1) + "<br>";

		// The same line colour is used, with direction 1 pairing with the *_a_2 times, just as
		// direction 0 pairs with *_a_1.
		timeStr += "<font color="
				+ SubwayDBHelper.getLineColor(stationDetail.getLine()) + ">"
				+ stationTimeStringHelper(stationDetail.getLine(), 1)
				+ "</font> ";
		timeStr += infoPrinter(stationDetail.startTime_a_2) + "~"
				+ infoPrinter(stationDetail.endTime_a_2) + "<br>";

		// 2
		if (stationDetail.line2 != null && !stationDetail.line2.equals("")) {
			timeStr += "<br>";
			timeStr += "<font color="
					+ SubwayDBHelper.getLineColor(stationDetail.line2) + ">"
					+ stationTimeStringHelper(stationDetail.line2, 0)
					+ "</font> ";
			timeStr += infoPrinter(stationDetail.startTime_b_1) + "~"
					+ infoPrinter(stationDetail.endTime_b_1) + "<br>";

			timeStr += "<font color="
					+ SubwayDBHelper.getLineColor(stationDetail.line2) + ">"
					+ stationTimeStringHelper(stationDetail.line2, 1)
					+ "</font> ";
			timeStr += infoPrinter(stationDetail.startTime_b_2) + "~"
					+ infoPrinter(stationDetail.endTime_b_2) + "<br>";
		}

		// 3
		if (stationDetail.line3 != null && !stationDetail.line3.equals("")) {
			timeStr += "<br>";
			timeStr += "<font color="
					+ SubwayDBHelper.getLineColor(stationDetail.line3) + ">"
					+ stationTimeStringHelper(stationDetail.line3, 0)
					+ "</font> ";
			timeStr += infoPrinter(stationDetail.startTime_c_1) + "~"
					+ infoPrinter(stationDetail.endTime_c_1) + "<br>";

			timeStr += "<font color="
					+ SubwayDBHelper.getLineColor(stationDetail.line3) + ">"
					+ stationTimeStringHelper(stationDetail.line3, 1)
					+ "</font> ";
			timeStr += infoPrinter(stationDetail.startTime_c_2) + "~"
					+ infoPrinter(stationDetail.endTime_c_2) + "<br>";
		}
		detailTxt.setText(Html.fromHtml(timeStr));

		// A
		if(stationDetail.exitName1!=null && !stationDetail.exitName1.equals("")){
			entranceA_title.setText(stationDetail.exitDirection1);
			entanceA_icon.setImageResource(getExitIcon(stationDetail.exitName1));
			// Bus text is cut to 25 GBK bytes and building text to 64, each wrapped in a fixed
			// blue font after its label string.
			entranceA.setText(Html.fromHtml(getResources().getString(
					R.string.detail_bus)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBus1, 25)
					+ "</font>"
					+ "<br/>"
					+ getResources().getString(R.string.detail_building)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBuliding1, 64)
					+ "</font>"));
		}else{
			enAwrapper.setVisibility(View.GONE);
		}
		

		// B
		if(stationDetail.exitName2!=null && !stationDetail.exitName2.equals("")){
			entranceB_title.setText(stationDetail.exitDirection2);
			entanceB_icon.setImageResource(getExitIcon(stationDetail.exitName2));
			entranceB.setText(Html.fromHtml(getResources().getString(
					R.string.detail_bus)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBus2, 25)
					+ "</font>"
					+ "<br/>"
					+ getResources().getString(R.string.detail_building)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBuliding2, 64)
					+ "</font>"));
		}else{
			enBwrapper.setVisibility(View.GONE);
		}

		// C
		if(stationDetail.exitName3!=null && !stationDetail.exitName3.equals("")){
			entranceC_title.setText(stationDetail.exitDirection3);
			entanceC_icon.setImageResource(getExitIcon(stationDetail.exitName3));
			entranceC.setText(Html.fromHtml(getResources().getString(
					R.string.detail_bus)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBus3, 25)
					+ "</font>"
					+ "<br/>"
					+ getResources().getString(R.string.detail_building)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBuliding3, 64)
					+ "</font>"));
		}else{
			enCwrapper.setVisibility(View.GONE);
		}
		
		//D
		if(stationDetail.exitName4!=null && !stationDetail.exitName4.equals("")){
			entranceD_title.setText(stationDetail.exitDirection4);
			entanceD_icon.setImageResource(getExitIcon(stationDetail.exitName4));
			entranceD.setText(Html.fromHtml(getResources().getString(
					R.string.detail_bus)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBus4, 25)
					+ "</font>"
					+ "<br/>"
					+ getResources().getString(R.string.detail_building)
					+ "<font color=#4874c8>"
					+ subString(stationDetail.exitBuliding4, 64)
					+ "</font>"));
		}else{
			enDwrapper.setVisibility(View.GONE);
		}
		

		// Static map image centred at "longitude,latitude". Both are narrowed to float, with a
		// fixed 425x266 size and zoom 17.
		String mapUrl = "http://api.map.baidu.com/staticimage?" + "center="
				+ (float) stationDetail.getLocationLongitude() + ","
				+ (float) stationDetail.getLocationLatitude()
				+ "&width=" + 425 + "&height=" + 266 + "&zoom=17";
		mMap.loadUrl(mapUrl);
		WebSettings mapSetting = mMap.getSettings();
		// Zoom is disabled on the WebView, so the fixed-size image stays as loaded.
		mapSetting.setSupportZoom(false);
		mapSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		// Passes longitude as mapX, latitude as mapY and the station name to StationMap.
		mapBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("mapX",
						stationDetail.getLocationLongitude());
				intent.putExtra("mapY",
						stationDetail.getLocationLatitude());
				intent.putExtra("stationName", stationDetail.getName());
				intent.setClass(StationDetailAct.this, StationMap.class);
				StationDetailAct.this.startActivity(intent);
			}
		});

		// Same launch as mapBtn, so both buttons lead to the same map screen.
		openMapBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("mapX",
						stationDetail.getLocationLongitude());
				intent.putExtra("mapY",
						stationDetail.getLocationLatitude());
				intent.putExtra("stationName", stationDetail.getName());
				intent.setClass(StationDetailAct.this, StationMap.class);
				StationDetailAct.this.startActivity(intent);
			}
		});
	}

	/**
	 * 用不同的字符串来表示所有的线路的发车方向
	 * 
	 * @param line
	 *            当前线路
	 * @param direction
	 *            : 0代表1th方向，1代表2th方向
	 * @return 对应的字符串
	 */
	private String stationTimeStringHelper(String line, int direction) {
		// 1号线
		if (line.equals("1")) {
			// Each known line code returns one of two fixed labels. A direction other than 0 or 1
			// leaves its switch without returning and falls through the remaining checks to the
			// empty result.
			switch (direction) {
			case 0:
				return "苹果园 到 四惠东: ";

			case 1:
				return "四惠东 到 苹果园: ";
			}
		}
		// 2号线
		if (line.equals("2")) {
			switch (direction) {
			case 0:
				return "外环: ";

			case 1:
				return "内环: ";
			}
		}
		// 4号线
		if (line.equals("4")) {
			switch (direction) {
			case 0:
				return "天宫院 到 安河桥北: ";

			case 1:
				return "安河桥北 到 天宫院: ";
			}
		}
		// 5号线
		if (line.equals("5")) {
			switch (direction) {
			case 0:
				return "天通苑 到 宋家庄: ";

			case 1:
				return "宋家庄 到 天通苑: ";
			}
		}
		// 6号线
		if (line.equals("6")) {
			switch (direction) {
			case 0:
				return "海淀五路居 到 草房: ";

			case 1:
				return "草房 到 海淀五路居: ";
			}
		}

		// 亦庄线
		if (line.equals("YZ")) {
			switch (direction) {
			case 0:
				return "宋家庄 到 次渠: ";

			case 1:
				return "次渠 到 宋家庄: ";
			}
		}

		// 8号线
		if (line.equals("8")) {
			switch (direction) {
			case 0:
				return "北土城 到 回龙观东大街: ";

			case 1:
				return "回龙观东大街 到 北土城: ";
			}
		}

		// 9号线
		if (line.equals("9")) {
			switch (direction) {
			case 0:
				return "北京西站 到 郭公庄: ";

			case 1:
				return "郭公庄 到 北京西站: ";
			}
		}

		// 10号线
		if (line.equals("10")) {
			switch (direction) {
			case 0:
				return "顺时针方向: ";

			case 1:
				return "逆时针方向: ";
			}
		}

		// 13号线
		if (line.equals("13")) {
			switch (direction) {
			case 0:
				return "西直门 到 东直门: ";

			case 1:
				return "东直门 到 西直门: ";
			}
		}

		// 14号线
		if (line.equals("14")) {
			switch (direction) {
			case 0:
				return "张郭庄 到 西局: ";

			case 1:
				return "西局 到 张郭庄： ";
			}
		}

		// 15号线
		if (line.equals("15")) {
			switch (direction) {
			case 0:
				return "俸伯 到 望京西: ";

			case 1:
				return "望京西 到 俸伯: ";
			}
		}

		// 八通线
		if (line.equals("BT")) {
			switch (direction) {
			case 0:
				return "四惠 到 土桥: ";

			case 1:
				return "土桥 到 四惠: ";
			}
		}

		// 机场线
		if (line.equals("JC")) {
			switch (direction) {
			case 0:
				return "东直门 到 机场: ";

			case 1:
				return "机场 到 东直门: ";
			}
		}

		// 昌平线
		if (line.equals("CP")) {
			switch (direction) {
			case 0:
				return "南邵 到 西二旗: ";

			case 1:
				return "西二旗 到 南邵: ";
			}
		}

		// 房山线
		if (line.equals("FS")) {
			switch (direction) {
			case 0:
				return "大葆台 到 苏庄: ";

			case 1:
				return "苏庄 到 大葆台: ";
			}
		}
		// Unknown line codes give an empty label, so the time row then begins with an empty
		// coloured span.
		return "";
	}

	/**
	 * Maps an exit code to its drawable by exact string match, including the combined codes "C/D"
	 * and "E/F".
	 */
	public int getExitIcon(String exit) {
		// Any code not listed keeps this default, so an unrecognised exit shows the plain A icon.
		int iconResId = R.drawable.entrance_a;
		if (exit.equals("A")) {
			iconResId = R.drawable.entrance_a;
		} else if (exit.equals("A1")) {
			iconResId = R.drawable.entrance_a1;
		} else if (exit.equals("A2")) {
			iconResId = R.drawable.entrance_a2;
		} else if (exit.equals("A3")) {
			iconResId = R.drawable.entrance_a3;
		} else if (exit.equals("B")) {
			iconResId = R.drawable.entrance_b;
		} else if (exit.equals("B1")) {
			iconResId = R.drawable.entrance_b1;
		} else if (exit.equals("B2")) {
			iconResId = R.drawable.entrance_b2;
		} else if (exit.equals("C")) {
			iconResId = R.drawable.entrance_c;
		} else if (exit.equals("C1")) {
			iconResId = R.drawable.entrance_c1;
		} else if (exit.equals("C2")) {
			iconResId = R.drawable.entrance_c2;
		} else if (exit.equals("C/D")) {
			iconResId = R.drawable.entrance_cd;
		} else if (exit.equals("D")) {
			iconResId = R.drawable.entrance_d;

		} else if (exit.equals("D1")) {
			iconResId = R.drawable.entrance_d1;

		} else if (exit.equals("D2")) {
			iconResId = R.drawable.entrance_d2;

		} else if (exit.equals("E")) {
			iconResId = R.drawable.entrance_e;

		} else if (exit.equals("E/F")) {
			iconResId = R.drawable.entrance_ef;

		} else if (exit.equals("F")) {
			iconResId = R.drawable.entrance_f;

		} else if (exit.equals("G")) {
			iconResId = R.drawable.entrance_g;

		} else if (exit.equals("H")) {
			iconResId = R.drawable.entrance_h;
		}

		return iconResId;
	}

	/**
	 * Shortens str to at most len GBK bytes and marks a cut with "...". Null input gives null and
	 * a non-positive len gives "".
	 */
	private static String subString(String str, int len) {
		if (str == null) {
			return null;
		} else if (len <= 0) {
			return "";
		}

		// If the encoding lookup throws, the byte check is skipped and the counting loop below
		// decides the cut.
		try {
			// 如果原来的值的字节比要截取的小，则不用判断直接返回
			if (str.getBytes("GBK").length <= len) {
				// Strings that fit are returned whole, and an empty string becomes the
				// placeholder.
				return infoPrinter(str);
			}
		} catch (Exception e) {

		}

		// 按 GBK 字节数截取：非 ASCII 字符占两个字节
		StringBuffer buff = new StringBuffer();

		// Position in str; len is reused as the remaining byte budget.
		int index = 0;
		char c;

		// Example with len 25 and twenty non-ASCII characters (40 bytes). Each character costs 2,
		// so after 12 characters 1 byte is left. The 13th cannot fit, and the result is 12
		// characters plus "...", or 24 bytes.
		while (len > 0) {
			c = str.charAt(index);
			if (c < 128) {
				len--;
			} else {
				// A two-byte character is kept only when both bytes fit in the budget.
				if (--len < 1) {
					break;
				}
				len--;
			}
			buff.append(c);
			index++;
		}

		// Appended whenever this point is reached, since shorter strings returned earlier.
		buff.append("...");
		return buff.toString();
	}

	/**
	 * Turns null or empty text into a fixed "none yet" placeholder; any other text is returned
	 * unchanged.
	 */
	private static String infoPrinter(String text) {
		if (text == null || text.equals("")) {
			return "暂无";
		}
		return text;
	}
}
