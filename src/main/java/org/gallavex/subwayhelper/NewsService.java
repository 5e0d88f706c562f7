/*
 * Polls a web service every 120 seconds on a background HandlerThread and posts a notification
 * when the service reports a notice newer than the last one shown. onCreate starts pollThread and
 * builds myHandler on its looper, onStart schedules the first poll one second later, and mTasks
 * reschedules itself after every run, whether or not the fetch succeeded. The id of the last
 * notified notice is kept in the "SubwayPreferences" file, so it survives restarts and the same
 * notice is not shown twice. onDestroy removes the pending poll and stops the thread.
 */
package org.gallavex.subwayhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.gallavex.subwayhelper.lib.NetManager;

public class NewsService extends Service {

	private NotificationManager notificationManager;

	private HandlerThread pollThread = new HandlerThread(TAG);
	private Handler myHandler;// 定时器, on pollThread so that the network fetch stays off the UI thread
	private static final String TAG="NewsService";
		// 定时器要执行的任务。
	private Runnable mTasks = new Runnable() {
		public void run() {
			
			// Settings are read again on every run, so switching "enableNewsNotification" on or
			// off takes effect at the next poll. It defaults to true.
			SharedPreferences settings = getSharedPreferences("SubwayPreferences", MODE_PRIVATE);  			
	        boolean shouldDetectNews = settings.getBoolean("enableNewsNotification", true);            
            if(shouldDetectNews){
            	try{
            		// Defaults to 0 when nothing has been stored, so any notice with an id of 1 or
            		// more counts as new.
            		int newsId = settings.getInt("notificationStoredNewsId", 0);
					Log.d(TAG,"detected the web service");
					String response=NetManager.getStringFromUrl("http://metro-news.example/subway/HasNewSubwayNotice.php");
					Log.d(TAG,response);
					JSONObject jsonRawResult = new JSONObject(response);
					boolean hasNewNotice=jsonRawResult.getBoolean("hasNotice");
					String newsTitle=jsonRawResult.getString("title");
					String noticeDate=jsonRawResult.getString("date");
					int seqId=jsonRawResult.getInt("id");
					// notify only about notices newer than the last one shown
					if(hasNewNotice&&(seqId>newsId)){
						showNotification(newsTitle,noticeDate,seqId);
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("notificationStoredNewsId", seqId);
						editor.commit();
					}

            	}catch (ClientProtocolException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			} catch (JSONException e) {
    				e.printStackTrace();
    			} 
            	catch (Exception e) {
    				e.printStackTrace();
    			} finally{
    				myHandler.postDelayed(mTasks, 120000);//120s
    			}
            }
            else
            	myHandler.postDelayed(mTasks, 120000);//120s

		}
	};


	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG,"news service oncreate");
		notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// The thread must be started before getLooper, which waits for the looper of a started
		// thread. The handler then runs mTasks on that thread.
		pollThread.start();
		myHandler = new Handler(pollThread.getLooper());
	}

	@Override
	public void onDestroy() {
		// The pending poll is removed before the looper is told to quit, so no run stays queued on
		// it.
		myHandler.removeCallbacks(mTasks);
		pollThread.quit();
    	super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG,"news service onstart");
		super.onStart(intent, startId);
		// The first check runs about one second after each start request.
		myHandler.postDelayed(mTasks, 1000);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG,"news service onbind");
		return null;
	}

	public class NewsServiceBinder extends Binder {
		// 通过这个返回一个本地的Service供客户端直接调用
		public NewsService getService() {
			return NewsService.this;
		}
	}
	
	private void showNotification(String newsText, String date, int id) {
         Notification notification = new Notification(R.drawable.icon, newsText,
                         System.currentTimeMillis());
         
         // The notification clears itself when tapped and plays the default sound.
         notification.flags = Notification.FLAG_AUTO_CANCEL;
         notification.defaults = Notification.DEFAULT_SOUND;
         

         Intent notificationIntent = new Intent(this, NewsDetail.class);
         notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); 
         notificationIntent.putExtra("FLG",1);//flg to indentify notified intent
         notificationIntent.putExtra("title",newsText);
         notificationIntent.putExtra("date",date);
         // The id is put as a String because NewsDetail reads "newsid" with getStringExtra.
         notificationIntent.putExtra("newsid",String.valueOf(id));
         // Request code 0 is reused, so the extras are updated for the newest notice.
         PendingIntent contentItent = PendingIntent.getActivity(this, 0,
                         notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
         notification.setLatestEventInfo(this, "地铁通知", newsText, contentItent);
         // A fixed tag and id mean each new notice replaces the previous notification instead of
         // adding another.
         notificationManager.notify("service start", 0, notification);
  }
	
	
}
