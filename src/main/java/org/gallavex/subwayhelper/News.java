/*
 * Shows a list of news rows fetched as JSON from a web service and opens a detail screen for a
 * tapped row. getNews starts a worker thread whose getNewsRunable downloads and parses the list,
 * then posts the rows or a failure code to newsHandler, which swaps them into mData and attaches a
 * new MyAdapter on the UI thread. mData and newsId are linked by position: row i of the list and
 * newsId[i] describe the same item, and onListItemClick passes both to NewsDetail. The options
 * menu offers a dial action and an About screen, and back asks for confirmation before finishing.
 */
package org.gallavex.subwayhelper;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends ListActivity {

	private Intent intent;

	private LinearLayout loadingTxt;

	/**
	 * Rows shown by MyAdapter. Each map holds "title", "info" (the date text) and "img" (a
	 * drawable resource id), the keys that getView and onListItemClick read back. It starts empty,
	 * so the list shows nothing until the first successful fetch.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	// news ids, indexed by list position
	private String[] newsId = new String[100];

	private ImageButton refreshNewsBtn;

	/**
	 * Holds only the newest fetch thread; each refresh overwrites the field without stopping an
	 * earlier thread.
	 */
	private Thread getNewsThread;

	/**
	 * Item ids for the options menu, also passed as the items' order values in
	 * onCreateOptionsMenu.
	 */
	private static final int OPTION_HOTLINE = 1;
	private static final int OPTION_ABOUT = 4;

	/**
	 * Created on the main thread, so it runs on the UI thread. what 0 means the list was parsed;
	 * -1 means the request failed. In both cases the loading panel is hidden.
	 */
	private Handler newsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The fetched rows replace mData here on the UI thread, and a fresh adapter is
				// attached on every successful load, so the list shows them.
				mData = (List<Map<String, Object>>) msg.obj;
				MyAdapter adapter = new MyAdapter(News.this);
				News.this.setListAdapter(adapter);
				// The panel is looked up here because onCreate never assigns loadingTxt; the field
				// is set only by this lookup or by the refresh click.
				News.this.loadingTxt = (LinearLayout) findViewById(R.id.news_loading);
				News.this.loadingTxt.setVisibility(View.GONE);
				break;
			case -1:
				News.this.loadingTxt = (LinearLayout) findViewById(R.id.news_loading);
				News.this.loadingTxt.setVisibility(View.GONE);
				// A failure leaves mData and the current adapter untouched, so rows from an
				// earlier successful load stay on screen.
				Toast.makeText(News.this, "网络错误，请您检查网络链接",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		refreshNewsBtn = (ImageButton) findViewById(R.id.news_refresh_news);
		// Refresh restarts the fetch and shows the loading panel again.
		refreshNewsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				News.this.getNews();
				News.this.loadingTxt = (LinearLayout) findViewById(R.id.news_loading);
				News.this.loadingTxt.setVisibility(View.VISIBLE);
			}
		});
		// Starts the first fetch as soon as the layout is set; the rows arrive later through
		// newsHandler.
		getNews();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the dialog, so a held key does not stack dialogs. Returning
		// true consumes the key, so the activity finishes only through the confirm button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.quite_dialog_content);
			builder.setTitle(R.string.quite_dialog_title);
			builder.setPositiveButton(R.string.quite_dialog_confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
							News.this.finish();
						}
					});
			builder.setNegativeButton(R.string.quite_dialog_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * position indexes mData and newsId together, which is why the parser fills both in the same
	 * loop order. The adapter's getItem and getItemId are not used. The "info" value, which holds
	 * the date, travels as the "date" extra.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("title", (String) (mData.get(position).get("title")));
		intent.putExtra("date", (String) (mData.get(position).get("info")));
		intent.putExtra("newsid", newsId[position]);

		intent.setClass(this, NewsDetail.class);
		startActivity(intent);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, OPTION_HOTLINE, 1, getString(R.string.hotline))
				.setIcon(R.drawable.menu_telephone);
		menu.add(0, OPTION_ABOUT, 4, getString(R.string.about)).setIcon(
				R.drawable.menu_about);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		default:
			// Unknown item ids return false, so the framework can go on handling them.
			handled = false;
			break;
		case OPTION_HOTLINE:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			this.intent = new Intent(Intent.ACTION_DIAL);
			this.intent.setData(Uri.parse("tel:010-68345678"));
			startActivity(this.intent);
			break;
		case OPTION_ABOUT:
			this.intent = new Intent();
			this.intent.setClass(this, About.class);
			startActivity(this.intent);
			break;
		}
		return handled;
	}

	private void getNews() {
		// The shown rows stay until the new list comes back through newsHandler.
		getNewsThread = new Thread(new getNewsRunable());
		getNewsThread.start();
	}

	private class getNewsRunable implements Runnable {

		public void run() {

			String getNewsUrl = "http://www.metro-news.example/subway/SubwayNews.php";
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			HttpClient httpClient = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				// Both limits are 15000 ms: one for opening the connection and one for waiting on
				// data. A timeout raises an IOException and ends in the -1 message.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				HttpGet httpRequest = new HttpGet(getNewsUrl);
				httpClient = new DefaultHttpClient(httpParameters);
				HttpResponse response = httpClient.execute(httpRequest);
				// Any non-200 status logs and sends -1, like a network error.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = "";
					StringBuilder buffer = new StringBuilder();
					BufferedReader reader;
					reader = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent()));
					// readLine strips line breaks, so lines are joined with nothing between them.
					// This does not affect the JSON, because whitespace between its tokens does
					// not matter.
					String temp = reader.readLine();
					while (temp != null) {
						buffer.append(temp);
						temp = reader.readLine();
					}

					strResult = buffer.toString();
					Log.d("my", "chengg");
					// The body must be an object whose "news" member holds a "newslist" array. A
					// missing key or malformed text throws JSONException, and the user sees the
					// error toast.
					JSONObject jsonObj = new JSONObject(strResult);
					JSONArray newsList = jsonObj.getJSONObject("news").getJSONArray(
							"newslist");
					// newsId starts with 100 slots and only grows. A list of 120 items replaces it
					// with 120 slots, and a later list of 50 keeps those 120 and writes slots 0 to
					// 49. Slots past the current list length are never read, because taps only
					// reach positions that exist in mData.
					if (newsList.length() > newsId.length)
						newsId = new String[newsList.length()];
					for (int i = 0; i < newsList.length(); i++) {
						// Each element must be an object with "title", "date", "type" and "id";
						// getString throws JSONException when one is absent, and the whole list is
						// then discarded.
						JSONObject o = (JSONObject) newsList.opt(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", o.getString("title"));
						map.put("info", o.getString("date"));
						// The type string picks one of five row icons; other types show the news icon.
						map.put("img", R.drawable.news_listicon_news);
						// Example: type "weather" passes only the fourth test and gets the weather
						// icon; type "sports" matches none and keeps the news icon set just above.
						if (o.getString("type").equals("news"))
							map.put("img", R.drawable.news_listicon_news);
						if (o.getString("type").equals("entertainment"))
							map.put("img", R.drawable.news_listicon_entain);
						if (o.getString("type").equals("notice"))
							map.put("img", R.drawable.news_listicon_notice);
						if (o.getString("type").equals("weather"))
							map.put("img", R.drawable.news_listicon_weather);
						if (o.getString("type").equals("knowledge"))
							map.put("img", R.drawable.news_listicon_knowledge);
						newsId[i] = o.getString("id");
						rows.add(map);
					}
					// The rows list goes to the UI thread as msg.obj, and this thread does not
					// touch it after sending.
					newsHandler.obtainMessage(0, rows).sendToTarget();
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
			} catch (JSONException e) {
				newsHandler.sendEmptyMessage(-1);
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager closes the connection whether parsing
				// succeeded or failed; each fetch builds a new client.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Reads mData on every call instead of holding a copy, so getCount and getView reflect
	 * whatever list newsHandler last stored.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			// No item objects or ids are exposed; clicks are resolved by position in
			// onListItemClick.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no recycled row is available, so one is inflated and its
			// three child views are cached in a ViewHolder tag. A recycled row reuses that tag and
			// skips the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.news_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText((String) mData.get(position).get("title"));
			holder.info.setText((String) mData.get(position).get("info"));
			// "img" holds an Integer resource id set during parsing, unboxed here for getDrawable.
			holder.img.setImageDrawable(getResources().getDrawable(
					(Integer) mData.get(position).get("img")));
			return convertView;
		}

	}

	/**
	 * Plain holder of one row's views, stored as that row's tag.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView info;
	}

}
