/*
 * Names the database file path relative to the external storage root, creates the app's top folder
 * through FileManager, and checks that the database file exists.
 */
package org.gallavex.subwayhelper.db;

import org.gallavex.subwayhelper.baseclass.FileManager;

public class SubwayDataHelper 
{
	
	/**
	 * 返回数据库文件相对于SD卡根目录的路径.
	 * 
	 */
	
	public static String getDBDir()
	{
		return "subwaychina/db/" + "DB_beijing.db";
	}
	
	public static void creatDir()								//在SD卡上创建应用所用的文件夹
	{
		try
		{
			FileManager fileMgr = new FileManager();
			fileMgr.createSDDir("subwaychina");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}  
	}
	
	public static boolean isDBSettled()
	{
		FileManager fileMgr = new FileManager();
		return fileMgr.isFileExist(getDBDir());
	}
}
