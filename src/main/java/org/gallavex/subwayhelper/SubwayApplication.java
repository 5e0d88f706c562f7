/*
 * Builds and initialises the map manager once per process in onCreate, which runs before any
 * activity, and exposes it through the public mBMapManager field.
 */
package org.gallavex.subwayhelper;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用全局：创建并共享地图引擎，地图界面(RouteMap、StationMap、NearStation)都使用它。
 */
public class SubwayApplication extends Application {
	private static final String TAG = "SubwayApplication";

	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mBMapManager = new BMapManager(this);
		mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
	}

	// 地图引擎的网络与授权事件，只记录日志
	public static class MyGeneralListener implements MKGeneralListener {
		public void onGetNetworkState(int iError) {
			// iError is only logged as a raw code; nothing retries or tells the user.
			Log.d(TAG, "map network state: " + iError);
		}

		public void onGetPermissionState(int iError) {
			Log.d(TAG, "map permission state: " + iError);
		}
	}
}
