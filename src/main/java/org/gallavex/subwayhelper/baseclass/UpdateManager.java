/*
 * Compares the local version code with one parsed from text fetched from mAddress, then calls
 * doUpdate or doNotUpdate; subclasses supply the parsing and both outcomes.
 */
package org.gallavex.subwayhelper.baseclass;

import android.content.Context;

import org.gallavex.subwayhelper.lib.Config;
import org.gallavex.subwayhelper.lib.NetManager;

public abstract class UpdateManager {
	private Context mContext;
	private String mAddress = null;
	/**
	 * With this constructor mAddress stays null until setAddress is called, so call it before
	 * Update.
	 */
	protected UpdateManager(Context ct){
		mContext = ct;
	}
	UpdateManager(Context ct, String addr){
		mContext = ct;		
		mAddress = addr;
	}
	public void setAddress(String addr){
		mAddress = addr;
	}
	public void Update(){
		int vercode = Config.getVerCode(mContext);
		String verJsn = null;
		try {
			// A failed fetch leaves verJsn null; getUpdateVerCode then receives null, and the
			// decision rests on what it returns.
			verJsn = NetManager.getStringFromUrl(mAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int serverVersion = getUpdateVerCode(verJsn);
		// Only a strictly higher server code triggers doUpdate; an equal code counts as current.
		if(serverVersion > vercode)
			doUpdate(mContext);
		else doNotUpdate(mContext);
	}
	public abstract int getUpdateVerCode(String updateJsn);
	public abstract void doUpdate(Context context);
	public abstract void doNotUpdate(Context context);
}
