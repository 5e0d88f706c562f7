/*
 * onCreate wires the refresh button and builds roadConditionHandler before it starts the first
 * fetch. Each fetch starts a worker thread and shows a progress dialog. The worker downloads a
 * JSON document, copies each list entry's content string into the shared roadCondition array, then
 * posts message 0; a non-200 status or an I/O or JSON error posts -1 instead. On the main thread
 * the handler looks up sixteen image and text views, turns each value into an icon and a label
 * with matching thresholds, and cancels the dialog in both outcomes. Back asks before finishing,
 * and the options menu offers a hotline dial action and an About screen.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a crowding level for each subway line, fetched as JSON on a background thread and drawn
 * through roadConditionHandler.
 */
public class RoadCondition extends Activity {
	private ImageView line1Image, line2Image, line4Image, line5Image,
			line6Image, line8Image;
	private ImageView line9Image, line10Image, line14Image, line15Image,
			line13Image;
	private ImageView lineyzImage, linejcImage, linebtImage, linefsImage,
	linecpImage;
	private TextView line1Txt, line2Txt, line4Txt, line5Txt, line6Txt,
			line8Txt;
	private TextView line9Txt, line10Txt, line14Txt, line15Txt, line13Txt;
	private TextView lineyzTxt, linejcTxt, linebtTxt, linefsTxt, linecpTxt;
	private Intent intent;
	private Handler roadConditionHandler;
	/**
	 * Written by the worker thread and read by the handler. Slots follow the server's list order,
	 * not line numbers, so the handler maps slots to lines explicitly.
	 */
	private String roadCondition[] = new String[100];
	private ProgressDialog loadingDialog;
	private Thread getRoadConditionThread;
	
	private static final int OPTION_HOTLINE = 1;
	private static final int OPTION_ABOUT = 4;
	
	/**
	 * Labels ordered from most to least crowded; getRoadConditionText picks one by numeric
	 * threshold.
	 */
	private static final String VERY_CROWD = "非常拥挤";
	private static final String CROWD = "比较拥挤";
	private static final String NORMAL = "正常";
	private static final String NOTCROWD = "不拥挤";
	private static final String VERY_NOTCROWD = "非常不拥挤";
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadcondition);
		ImageButton roadConditionRefresh = (ImageButton) findViewById(R.id.roadcondition_refresh);
		roadConditionRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getRoadCondition();
			}
		});
		
		// Created on the main thread in onCreate, so it is bound to the main looper, and
		// handleMessage can update views even though the worker thread posts to it.
		this.roadConditionHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Views are looked up again on every message and are used only inside this
				// handler.
				line1Image = (ImageView) findViewById(R.id.rc_people_1);
				line2Image = (ImageView) findViewById(R.id.rc_people_2);
				line4Image = (ImageView) findViewById(R.id.rc_people_4);
				line5Image = (ImageView) findViewById(R.id.rc_people_5);
				line6Image = (ImageView) findViewById(R.id.rc_people_6);
				line8Image = (ImageView) findViewById(R.id.rc_people_8);
				line9Image = (ImageView) findViewById(R.id.rc_people_9);
				line10Image = (ImageView) findViewById(R.id.rc_people_10);
				line13Image = (ImageView) findViewById(R.id.rc_people_13);
				line14Image = (ImageView) findViewById(R.id.rc_people_14);
				line15Image = (ImageView) findViewById(R.id.rc_people_15);
				lineyzImage = (ImageView) findViewById(R.id.rc_people_yz);
				linejcImage = (ImageView) findViewById(R.id.rc_people_jc);
				linebtImage = (ImageView) findViewById(R.id.rc_people_bt);
				linefsImage = (ImageView) findViewById(R.id.rc_people_fs);
				linecpImage = (ImageView) findViewById(R.id.rc_people_cp);

				line1Txt = (TextView) findViewById(R.id.rct_peopletext_1);
				line2Txt = (TextView) findViewById(R.id.rct_peopletext_2);
				line4Txt = (TextView) findViewById(R.id.rct_peopletext_4);
				line5Txt = (TextView) findViewById(R.id.rct_peopletext_5);
				line6Txt = (TextView) findViewById(R.id.rct_peopletext_6);
				line8Txt = (TextView) findViewById(R.id.rct_peopletext_8);
				line9Txt = (TextView) findViewById(R.id.rct_peopletext_9);
				line10Txt = (TextView) findViewById(R.id.rct_peopletext_10);
				line13Txt = (TextView) findViewById(R.id.rct_peopletext_13);
				line14Txt = (TextView) findViewById(R.id.rct_peopletext_14);
				line15Txt = (TextView) findViewById(R.id.rct_peopletext_15);
				lineyzTxt = (TextView) findViewById(R.id.rct_peopletext_yz);
				linejcTxt = (TextView) findViewById(R.id.rct_peopletext_jc);
				linebtTxt = (TextView) findViewById(R.id.rct_peopletext_bt);
				linefsTxt = (TextView) findViewById(R.id.rct_peopletext_fs);
				linecpTxt = (TextView) findViewById(R.id.rct_peopletext_cp);

				// 0 means roadCondition was filled; -1 means the request or parsing failed; other
				// codes are ignored.
				switch (msg.what) {
				case 0:

					line1Image.setImageResource(getRoadConditionImage(roadCondition[0]));
					line2Image.setImageResource(getRoadConditionImage(roadCondition[1]));
					line4Image.setImageResource(getRoadConditionImage(roadCondition[2]));
					line5Image.setImageResource(getRoadConditionImage(roadCondition[3]));
					line6Image.setImageResource(getRoadConditionImage(roadCondition[14]));
					line8Image.setImageResource(getRoadConditionImage(roadCondition[4]));
					line9Image.setImageResource(getRoadConditionImage(roadCondition[5]));
					line10Image.setImageResource(getRoadConditionImage(roadCondition[6]));
					line13Image.setImageResource(getRoadConditionImage(roadCondition[7]));
					line14Image.setImageResource(getRoadConditionImage(roadCondition[15]));
					line15Image.setImageResource(getRoadConditionImage(roadCondition[8]));
					lineyzImage.setImageResource(getRoadConditionImage(roadCondition[9]));
					linebtImage.setImageResource(getRoadConditionImage(roadCondition[10]));
					linejcImage.setImageResource(getRoadConditionImage(roadCondition[11]));
					linefsImage.setImageResource(getRoadConditionImage(roadCondition[12]));
					linecpImage.setImageResource(getRoadConditionImage(roadCondition[13]));

					line1Txt.setText(getRoadConditionText(roadCondition[0]));
					line2Txt.setText(getRoadConditionText(roadCondition[1]));
					line4Txt.setText(getRoadConditionText(roadCondition[2]));
					line5Txt.setText(getRoadConditionText(roadCondition[3]));
					line6Txt.setText(getRoadConditionText(roadCondition[14]));
					line8Txt.setText(getRoadConditionText(roadCondition[4]));
					line9Txt.setText(getRoadConditionText(roadCondition[5]));
					line10Txt.setText(getRoadConditionText(roadCondition[6]));
					line13Txt.setText(getRoadConditionText(roadCondition[7]));
					line14Txt.setText(getRoadConditionText(roadCondition[15]));
					line15Txt.setText(getRoadConditionText(roadCondition[8]));
					lineyzTxt.setText(getRoadConditionText(roadCondition[9]));
					linebtTxt.setText(getRoadConditionText(roadCondition[10]));
					linejcTxt.setText(getRoadConditionText(roadCondition[11]));
					linefsTxt.setText(getRoadConditionText(roadCondition[12]));
					linecpTxt.setText(getRoadConditionText(roadCondition[13]));

					// Dismisses the dialog shown by getRoadCondition, but only after every view
					// has been updated.
					loadingDialog.cancel();

					break;

				case -1:
					loadingDialog.cancel();			
					Toast.makeText(RoadCondition.this, "网络错误，请您检查网络链接", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		// Runs after roadConditionHandler is assigned, because the worker thread posts to it.
		getRoadCondition();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is intercepted, and repeats from a held key fall through to
		// the default handling. Returning true consumes the press, so the activity stays open
		// until the confirm button calls finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.quite_dialog_content);
			builder.setTitle(R.string.quite_dialog_title);
			builder.setPositiveButton(R.string.quite_dialog_confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.setNegativeButton(R.string.quite_dialog_cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item ids are the constants that onOptionsItemSelected switches on, so the two
		// methods must stay in step.
		menu.add(Menu.NONE, OPTION_HOTLINE, 1, getString(R.string.hotline)).setIcon(R.drawable.menu_telephone);
		menu.add(Menu.NONE, OPTION_ABOUT, 4, getString(R.string.about)).setIcon(R.drawable.menu_about);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case OPTION_HOTLINE:
			intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the hotline filled in; the user still has to place
			// the call.
			intent.setData(Uri.parse("tel:" +"010-68345678"));
			startActivity(intent); 
			return true;
		case OPTION_ABOUT:
			intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
			return true;
		default:
			// Returning false for unknown ids lets the framework handle those items.
			return false;
		}
	}
	
	private void getRoadCondition(){
		// Each call starts a new worker and replaces loadingDialog with a new dialog, which the
		// handler cancels when the result message arrives.
		getRoadConditionThread = new Thread(new getRoadConditionRunable());
		getRoadConditionThread.start();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.roadcondition_loadingrc_dialog_content));
		loadingDialog.show();
	}
	
	/**
	 * Does the blocking network and parsing work off the main thread and reports only through
	 * roadConditionHandler messages, leaving all view work to the handler.
	 */
	private class getRoadConditionRunable implements Runnable {
		@Override
		public void run() {
			String path = "http://subway.example/subway/getRoadCondition.php";
			DefaultHttpClient httpClient = null;
			try {
				HttpGet httpRequest = new HttpGet(path);
				HttpResponse httpResponse;

				/* HttpParams用来设置HTTP参数 */
				HttpParams httpParams = new BasicHttpParams();

				/* 设置连接超时和 Socket超时 */
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 15);
				// The connect timeout and the read timeout are both 15 seconds (1000 * 15 ms).
				// Exceeding either raises an IOException, which is caught below and reported as
				// message -1.
				HttpConnectionParams.setSoTimeout(httpParams, 1000 * 15);
			
				httpClient = new DefaultHttpClient(httpParams);
				httpResponse = httpClient.execute(httpRequest);

				// Any status other than 200 reports failure without reading the body.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity()
							.getContent()));
					// Lines are joined with no separator, which JSON parsing tolerates because
					// line breaks are only whitespace between tokens.
					String line = reader.readLine();

					while (line != null) {
						builder.append(line);
						line = reader.readLine();
					}
					// Expects a top-level object whose roadcondition key holds a roadconditionlist
					// array; each entry must have a content string. A missing key or malformed
					// text throws JSONException, which is reported as failure.
					JSONObject jsonObjRecv = new JSONObject(builder.toString()).getJSONObject("roadcondition");
					JSONArray roadconditionarray = jsonObjRecv.getJSONArray("roadconditionlist");
					JSONObject roadconditionobj;
					
					for (int i = 0; i < roadconditionarray.length(); i++) {
						roadconditionobj = (JSONObject) roadconditionarray.opt(i);
						// Entry i fills slot i, so the server's order decides which line each
						// value is shown for.
						roadCondition[i] = roadconditionobj.getString("content");
					}
					roadConditionHandler.sendEmptyMessage(0);

				} else {
					roadConditionHandler.sendEmptyMessage(-1);
				}
			} catch (ClientProtocolException e) {
				roadConditionHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			} catch (IOException e) {
				roadConditionHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			} catch (JSONException e) {
				roadConditionHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			} finally {
				// Runs after success and after failure, shutting down the client's connections.
				// httpClient is still null only when an exception was thrown before the client was
				// constructed.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}

		}
	}
	
	
	/**
	 * Parses the content string as a number and buckets it at 2, 3, 4 and 5. For example, 3.5 is
	 * not below 3 but is below 4, giving rcp_3; any value of 5 or more gives rcp_5.
	 */
	private int getRoadConditionImage (String content){
		float info = Float.parseFloat(content);
		if (info < 2)
			return R.drawable.rcp_1;
		else if (info < 3)
			return R.drawable.rcp_2;
		else if (info < 4)
			return R.drawable.rcp_3;
		else if (info < 5)
			return R.drawable.rcp_4;
		else return R.drawable.rcp_5;
	}
	
	/**
	 * Uses the same thresholds as getRoadConditionImage, so the icon and the label always agree.
	 * For example, 1.9 gives the least crowded label and 4.2 gives the second most crowded.
	 */
	private String getRoadConditionText (String content){
		float info = Float.parseFloat(content);
		if (info < 2)
			return VERY_NOTCROWD;
		else if (info < 3)
			return NOTCROWD;
		else if (info < 4)
			return NORMAL;
		else if (info < 5)
			return CROWD;
		else return VERY_CROWD;
	}
	
}
