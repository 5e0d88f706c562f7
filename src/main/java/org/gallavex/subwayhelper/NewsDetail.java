/*
 * Shows one news item: the title and date come from the launching intent, and the body is fetched
 * by id on a worker thread. getNewsDetailRunable downloads the body into newsContent and then
 * signals newsHandler, which renders it as HTML on the UI thread and reveals the share button. The
 * share button stays hidden until a body has arrived, so sharing always has content to send.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NewsDetail extends Activity {

	private TextView titleTxt;
	private TextView dateTxt;
	private TextView contentTxt;
	private ImageButton shareBtn;
	/**
	 * Taken from the "newsid" extra and appended to the request URL as it is, without encoding.
	 */
	private String newsId = "";
	/**
	 * Written by the worker thread before it sends message 0, and read only after that message
	 * arrives, in the handler and in the share click.
	 */
	private String newsContent;
	private LinearLayout loadingTxt;
	private Thread getNewsDetailThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		loadingTxt = (LinearLayout) findViewById(R.id.newsdetail_loading);
		titleTxt = (TextView) findViewById(R.id.newsdetail_title);
		dateTxt = (TextView) findViewById(R.id.newsdetail_date);

		shareBtn = (ImageButton) findViewById(R.id.newsdetail_share);
		shareBtn.setVisibility(View.GONE);

		Intent intent = getIntent();
		titleTxt.setText(intent.getStringExtra("title"));
		// The extras come either from the news list or from a notification built by NewsService;
		// both put "title", "date" and "newsid" as strings.
		dateTxt.setText("时间："+intent.getStringExtra("date"));
		newsId = intent.getStringExtra("newsid");
		getNewsDetailThread = new Thread(new getNewsDetailRunable());
		getNewsDetailThread.start();

	}

	private Handler newsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingTxt.setVisibility(View.GONE);
				contentTxt = (TextView) findViewById(R.id.newsdetail_content);
				// The fetched lines are joined without newline characters, so visible line breaks
				// come only from HTML tags such as <br/>, which Html.fromHtml renders.
				contentTxt.setText(Html.fromHtml(newsContent));
				shareBtn.setVisibility(View.VISIBLE);
				shareBtn.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						// The shared text is plain, so "<br/>" tags are removed and other markup
						// stays. Example: "a<br/>b" is shared as "ab".
						String newsToShareContent= newsContent.replace("<br/>", "");
				        Intent i = new Intent(Intent.ACTION_SEND);
				        i.setType("text/plain");
				        i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.newsdetail_share_subject));
				        i.putExtra(Intent.EXTRA_TEXT, "【来自地铁客客户端的分享】"+ newsToShareContent);	        
				        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        NewsDetail.this.startActivity(Intent.createChooser(i, "分享"));	  					
						
					}
					
				});
				break;
			case -1:
				loadingTxt.setVisibility(View.GONE);
				// On failure the body area stays empty and the share button stays hidden.
				Toast.makeText(NewsDetail.this, "网络错误，请您检查网络链接",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class getNewsDetailRunable implements Runnable {

		public void run() {
			String getNewsDetailUrl = "http://www.metro-news.example/subway/getNewsDetail.php?id="
					+ newsId;
			HttpClient httpClient = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				// These are the same 15000 ms connect and read limits as the list fetch; a timeout
				// ends in message -1.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				HttpGet httpRequest = new HttpGet(getNewsDetailUrl);
				httpClient = new DefaultHttpClient(httpParameters);
				HttpResponse response = httpClient.execute(httpRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = "";
					StringBuilder buffer = new StringBuilder();
					BufferedReader reader;
					reader = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent()));
					String temp = reader.readLine();
					while (temp != null) {
						buffer.append(temp);
						temp = reader.readLine();
					}

					strResult = buffer.toString();
					Log.d("my", "chengg");
					// Unlike the list, the body is not parsed: the whole response text is stored
					// as it is.
					newsContent = strResult;
					newsHandler.sendEmptyMessage(0);
				} else {
					Log.d("my", "获取失败，请稍后再试");
					newsHandler.sendEmptyMessage(-1);
				}
			} catch (ClientProtocolException e) {
				newsHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			} catch (IOException e) {
				newsHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			} finally {
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
