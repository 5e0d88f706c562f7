/*
 * Downloads a URL to a file under external storage on a background thread, and reports start,
 * progress, finish and failure to overridable hooks. The worker thread posts message codes to a
 * Handler. The Handler reads the shared size fields and calls the matching on* method on its own
 * thread. An exception removes any partly written file and reports failure.
 */
package org.gallavex.subwayhelper.baseclass;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileDownloader {
	private static final int CONNECT_TIME_OUT = 15*1000; 
	
	private static final int START_DOWNLOAD = 1;
	private static final int DOWNLOADING = 2;
	private static final int FINISH_DOWNLOAD = 3;
	private static final int FAIL_DOWNLOAD = 4;
	private int downloadFileSize;
	private int fileSize;
	private File partFile;
	/**
	 * Returns at once and runs the transfer on a new thread for each call; the counters and
	 * partFile are instance fields, so overlapping calls on one instance share them.
	 */
	public void downloadFiles(final String  urlStr,final String path){
		new Thread() {
			public void run() {
				try {
					downfiles(urlStr,path);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					failDownload();
				} catch (IOException e) {
					e.printStackTrace();
					failDownload();
				} catch (RuntimeException e) {
					// e.g. a response without a content length
					e.printStackTrace();
					failDownload();
				}
				
			}
		}.start();
	}
	private void downfiles(String  urlStr, String path) throws IOException {
		// Resets the counters so a reused instance starts from zero; partFile stays null until the
		// output stream opens, so a failure before then deletes nothing.
		fileSize = 0;
		downloadFileSize = 0;
		partFile = null;
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
		urlConn.setConnectTimeout(CONNECT_TIME_OUT);
		urlConn.connect();
		
		InputStream inputStream = urlConn.getInputStream();
		fileSize = urlConn.getContentLength();
		// A missing or zero Content-Length aborts here as a RuntimeException, which downloadFiles
		// reports as a failure.
		if(fileSize<=0) throw new RuntimeException("无法获知文件大小 ");   
        if(inputStream==null) throw new RuntimeException("stream is null");  
        
        // path is relative to the storage root, so "a/b.apk" becomes root + "/a/b.apk"; folder "a"
        // must already exist or FileOutputStream throws.
        String SDPATH = Environment.getExternalStorageDirectory()+"/";
        FileOutputStream fos = new FileOutputStream(SDPATH + path);
        partFile = new File(SDPATH + path);
		byte[] buf = new byte[1024];
		sendMsg(START_DOWNLOAD);
		while(true) {
			int numread = inputStream.read(buf);
			if(numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);
			downloadFileSize += numread;
			// Posts one message per read of up to 1024 bytes; the Handler reads downloadFileSize
			// when it handles the message, so it may see a larger total than at send time.
			sendMsg(DOWNLOADING);
		}
		sendMsg(FINISH_DOWNLOAD);
		try {
			fos.close();
			inputStream.close();
			urlConn.disconnect();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
		
		
	}
	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so that thread must
	 * have one, and the hooks run on it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()){
				switch (msg.what) {
				case START_DOWNLOAD:
					onStartDownload(fileSize);
				case DOWNLOADING:
					onDownloading(downloadFileSize,fileSize);
					break;
				case FINISH_DOWNLOAD:
					onFinishDownload();
					break;
				case FAIL_DOWNLOAD:
					onFailDownload();
					break;
				}
			}
		}
	};
	/** Drops the partly written file, if any, and reports the failure. */
	private void failDownload(){
		if (partFile != null) partFile.delete();
		sendMsg(FAIL_DOWNLOAD);
	}
	private void sendMsg(int flag){
		 Message msg = new Message();
		 msg.what = flag;
		 mHandler.sendMessage(msg);
	}
	protected void onStartDownload(int fileSize){};
	protected void onDownloading(int downloadingSize,int fileSize){};
	protected void onFinishDownload(){};
	protected void onFailDownload(){};
}
