/*
 * Reads the Beijing subway SQLite file on external storage and turns its rows into map hits, graph
 * edges, route details and lookup lists. Every public method opens the file itself, runs its
 * queries, and closes cursor and database before returning, so no connection is shared between
 * calls. The beijing table holds one row per station per line, so a transfer station appears
 * several times. iniRouteGraph turns each row into a graph vertex, joining consecutive rows of a
 * line and the repeated rows of a transfer station. fillPathWithData and getStationDetail later
 * read the same rows back by StationID and line to describe a route or a station.
 */
package org.gallavex.subwayhelper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gallavex.subwayhelper.lib.GeoCalculator;
import org.gallavex.subwayhelper.lib.MyLocation;
import org.gallavex.subwayhelper.lib.Path;
import org.gallavex.subwayhelper.lib.SubwayStation;
import org.gallavex.subwayhelper.lib.SubwayStationDetail;
import org.gallavex.subwayhelper.lib.UndirectedGraph;

public class SubwayDBHelper 
{
	private static String TAG = "SubwayDBHelper";
	
	/**
	 * Graph edge weights used by iniRouteGraph: NORMAL_TIME_COST is the fallback that routeCost
	 * returns for lines it does not list, and TRANSFER_TIME_COST joins two rows of the same
	 * transfer station, so changing lines costs far more than one hop on any line (1.5 to 4.0).
	 */
	private static int NORMAL_TIME_COST = 3;
	private static int TRANSFER_TIME_COST = 10;
	
	//下面是数据库表示北京图信息的表相关信息
	public static int DB_NAME_COLUMN_INDEX = 0;
	/**
	 * Each index here is a position in the row returned by select * from beijing, so the table's
	 * column order must match: adding or moving a column shifts every later index and reads the
	 * wrong field.
	 */
	public static int DB_ID_COLUMN_INDEX = 1;
	public static int DB_BDLONG_COLUMN_INDEX = 2;
	public static int DB_BDLATITU_COLUMN_INDEX = 3;
	public static int DB_SCREENX_COLUMN_INDEX = 4;
	public static int DB_SCREENY_COLUMN_INDEX = 5;
	public static int DB_ISTRANSFER_COLUMN_INDEX = 6;
	public static int DB_LINE_COLUMN_INDEX = 7;
	public static int DB_SAD_COLUMN_INDEX = 8;
	public static int DB_STARTTIME_1_COLUMN_INDEX = 9;
	public static int DB_ENDTIME_1_COLUMN_INDEX = 10;
	public static int DB_STARTTIME_2_COLUMN_INDEX = 11;
	public static int DB_ENDTIME_2_COLUMN_INDEX = 12;
	public static int DB_EXIT_NAME_1_COLUMN_INDEX = 13;
	public static int DB_EXIT_DERICTION_1_COLUMN_INDEX = 14;
	public static int DB_EXIT_BUILDING_1_COLUMN_INDEX = 15;
	public static int DB_EXIT_BUS_1_COLUMN_INDEX = 16;
	public static int DB_EXIT_NAME_2_COLUMN_INDEX = 17;
	public static int DB_EXIT_DERICTION_2_COLUMN_INDEX = 18;
	public static int DB_EXIT_BUILDING_2_COLUMN_INDEX = 19;
	public static int DB_EXIT_BUS_2_COLUMN_INDEX = 20;
	public static int DB_EXIT_NAME_3_COLUMN_INDEX = 21;
	public static int DB_EXIT_DERICTION_3_COLUMN_INDEX = 22;
	public static int DB_EXIT_BUILDING_3_COLUMN_INDEX = 23;
	public static int DB_EXIT_BUS_3_COLUMN_INDEX = 24;
	public static int DB_EXIT_NAME_4_COLUMN_INDEX = 25;
	public static int DB_EXIT_DERICTION_4_COLUMN_INDEX = 26;
	public static int DB_EXIT_BUILDING_4_COLUMN_INDEX = 27;
	public static int DB_EXIT_BUS_4_COLUMN_INDEX = 28;
	
	//下面这部分表示关于版本的数据
	public static int DB_VERSION_CODE_COLUMN_INDEX = 0;
	
	//下面这部分表示关于线路的数据
	public static int DB_LINE_ID_COLUMN_INDEX = 0;
	/**
	 * Positions within select * from line: the color column comes before the name.
	 */
	public static int DB_LINE_COLOR_COLUMN_INDEX = 1;
	public static int DB_LINE_NAME_COLUMN_INDEX = 2;
	
	//下面这部分表示获取单个站点信息
	//下面这个函数用以计算点击地图上的坐标点是否在某个点附近,如果存在，返回true，同时将点的中心坐标，站点名称、id、是否换乘、所属线路传出
	public static boolean clickOnStation(float f_original_x, float f_original_y, float enlargefactor, PointF station_middle_coor, SubwayStation sad_station)
	{
		// The hit radius grows with the zoom factor, and station coordinates are scaled before
		// comparing, so the tap point must be in the same zoomed screen space.
		float radiu = 22 * enlargefactor;
		
		String SDPATH = Environment.getExternalStorageDirectory() + "/";
		// CREATE_IF_NECESSARY makes an empty file when none is present, after which the select on
		// beijing fails for lack of the table, so the database must be in place before this or any
		// method below is called.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
		Cursor cur = db.rawQuery("select * from beijing", null);
		// Rows are scanned in query order and the first one within the radius wins; where circles
		// overlap, a later, closer station is not considered.
		if((cur.getCount() > 0) && cur.moveToFirst() )
		{
			do
			{
				float xcVD = cur.getFloat(DB_SCREENX_COLUMN_INDEX);			//XC是指该站点xC坐标
				float ycVD = cur.getFloat(DB_SCREENY_COLUMN_INDEX);
				
				xcVD = xcVD * enlargefactor;
				ycVD = ycVD * enlargefactor;			//按缩放比例换算站点坐标
				
				// Squared distances avoid a square root. Example: enlargefactor 2 gives radius 44;
				// a station stored at (100,50) becomes (200,100), and a tap at (230,120) gives
				// 30*30+20*20 = 1300, within 44*44 = 1936, so it is a hit.
				float distanceSquare = (f_original_x - xcVD) * (f_original_x - xcVD) + (f_original_y - ycVD) * (f_original_y - ycVD);
				if(distanceSquare <= radiu * radiu)
				{
					// Both out parameters must be non-null objects supplied by the caller; they
					// receive the scaled centre, and sad_station also gets ID, name, line and
					// transfer flag from the matching row.
					station_middle_coor.set(xcVD, ycVD);//返回站点中心坐标
					sad_station.setCoor(xcVD, ycVD);
					sad_station.setId(cur.getString(DB_ID_COLUMN_INDEX));
					sad_station.setName(cur.getString(DB_NAME_COLUMN_INDEX));
					sad_station.setLine(cur.getString(DB_LINE_COLUMN_INDEX));
					if(cur.getInt(DB_ISTRANSFER_COLUMN_INDEX) == 1)
					{
						sad_station.setTransfer();
					}
					else
					{
						sad_station.setNotTransfer();
					}
					// Cursor and database are closed on this early return as well, since each call
					// opens its own connection.
					cur.close();
					db.close();
					return true;//在有效范围内
				}
			}while(cur.moveToNext());
		}
		cur.close();
		db.close();
		return false;//该点不在任何站点的有效范围内
	}

	//得到所有站点的数目,
	public static int getStationNum()//返回站点数目
	{
		// Counts rows, not distinct stations: a transfer station has one row per line, so this
		// equals the number of vertices iniRouteGraph creates.
		String SDPATH = Environment.getExternalStorageDirectory() + "/";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
		Cursor cur = db.rawQuery("select * from beijing", null);
		int num = cur.getCount();
		cur.close();
		db.close();
		return num;
	}
	//下面的函数初始化时将地图信息存入图数组中,同一条线相邻站点之间权重由线路决定,同一换乘站的不同线路结点之间权重为10
		public static boolean iniRouteGraph(UndirectedGraph g)
	{
		
		// Vertex indices are assigned in row order from 0, so vertex i is the i-th row of the
		// line-sorted query and the graph needs room for getStationNum() vertices.
		int i = 0;			//该变量用来记录索引值
		// Holds the index of the latest row flagged QDC until a ZDC row closes the loop; -1 means
		// no loop start is pending.
		int qdi = -1;		//环线起点索引存储变量,如果为-1,则表示不需要
		String line = null; //没有的初始化线路
		String line1 = null;
		
		// These two lists run in parallel: entry k holds the station ID and vertex index of an
		// earlier transfer-station row. The first list stores IDs, as read from the ID column.
		ArrayList<String> transferStationNames = new ArrayList<String>();		//存储换乘站点的名字
		ArrayList<Integer> transferStationIndexs = new ArrayList<Integer>();		//存储换乘站点的索引
		
		String SDPATH = Environment.getExternalStorageDirectory() + "/";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
		// Sorting by line makes all rows of one line consecutive, which is what lets the loop join
		// each row to the one before it.
		Cursor cur = db.rawQuery("select * from beijing order by line",null);
		 
		if((cur.getCount() > 0) && cur.moveToFirst() )
		{
			do
			{
				
				g.updateVex(i, cur.getString(DB_ID_COLUMN_INDEX));		
				g.updateVexLine(i, cur.getString(DB_LINE_COLUMN_INDEX));//按照线路排序,所以相邻索引属于同一线路
					
				if(cur.getInt(DB_ISTRANSFER_COLUMN_INDEX) == 1)//在库中如果是换乘站那么为数字1
				{
					//判断是否为重复的换乘站点
					if(transferStationNames.contains(cur.getString(DB_ID_COLUMN_INDEX)))
					{
						// Each earlier row with the same ID gets an edge, so for a station on
						// three lines the second row links to the first and the third links to
						// both, each at TRANSFER_TIME_COST.
						for(int ki=0; ki < transferStationNames.size(); ki++)
						{
							if(transferStationNames.get(ki).equals(cur.getString(DB_ID_COLUMN_INDEX)))
							{
								g.updateEdgeByIndex(i, transferStationIndexs.get(ki), TRANSFER_TIME_COST);//更新存在路径
							}
						}
					}
					// The current row is recorded only after the edges are drawn, so it never
					// links to itself.
					transferStationNames.add(cur.getString(DB_ID_COLUMN_INDEX));
					transferStationIndexs.add(i);
				}
				
				// Row 0 only seeds line and skips the QDC/ZDC check, so a loop start in the very
				// first row is not recorded.
				if(i > 0)	//不是第一个结点
				{
					line1 = cur.getString(DB_LINE_COLUMN_INDEX);
					// line holds the previous row's line; a match means the two rows are
					// neighbours on that line and get an edge weighted by routeCost. On a change
					// of line no edge is added, so the last row of one line and the first of the
					// next stay unconnected.
					if(line1.equals(line))//如果与上一站线路相同,则按线路权值连接
					{
						g.updateEdgeByIndex(i, i-1,routeCost(line));			//这个公式的i和i-1是有规定的
					}
					else
						line = line1;//新的线路,不需要添加边
					//下面是针对处理环线的,QDC标记环线起点,ZDC标记环线终点,在终点处与起点建立连接
					if(cur.getString(DB_SAD_COLUMN_INDEX) != null)
					{
						// A QDC row remembers its index; a later ZDC row links back to it with
						// that line's cost, closing the ring, then clears qdi. qdi is only set
						// when i > 0, so the qdi > 0 test below just asks whether a start is
						// pending.
						if(cur.getString(DB_SAD_COLUMN_INDEX).equals("QDC"))
							qdi = i;		//qdi保存索引值
						else 
						{
							
							if(cur.getString(DB_SAD_COLUMN_INDEX).equals("ZDC"))
							{
								if(qdi > 0)
								{
									g.updateEdgeByIndex(i, qdi, routeCost(line1));
								}
								qdi = -1;
							}
						}
					}
				}
				else
				{
					line = cur.getString(DB_LINE_COLUMN_INDEX);//如果为第一条
				}
				i++;//存储索引,如果地图数据库升级应该注意这个问题
				if(i > 260)
				{
				}
			}while(cur.moveToNext());

		}
		cur.close();
		db.close();
		
		// The result is false on every path, including an empty table; the graph itself is filled
		// in place through g.
		return false;		//这样初始化完成
	}

	//此函数用以把路线中的站点填充完整
		public static void fillPathWithData(Path p)//将	所有站点信息填充完整,以便用以显示
		{
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cur = null;

			// Each vertex is matched by both StationID and Line, because a transfer station has
			// one row per line; a vertex with no matching row keeps whatever data it already had.
			for(int i = 0; i< p.getSize(); i++)
			{
				cur = db.rawQuery("select * from beijing where StationID = ? and Line = ?",
						new String[]{String.valueOf(p.getVex(i).getId()), String.valueOf(p.getVex(i).getLine())});
				if((cur.getCount() > 0) && cur.moveToFirst() )
				{
					// These are the stored screen coordinates, not multiplied by a zoom factor as
					// clickOnStation does.
					p.getVex(i).mCoor.set(cur.getFloat(DB_SCREENX_COLUMN_INDEX), cur.getFloat(DB_SCREENY_COLUMN_INDEX));
					p.getVex(i).setName(cur.getString(DB_NAME_COLUMN_INDEX));
					if(cur.getInt(DB_ISTRANSFER_COLUMN_INDEX) == 1)
					{
						p.getVex(i).setTransfer();
					}
					else
					{
						p.getVex(i).setNotTransfer();
					}
				}
				// Each per-vertex cursor is closed inside the loop before the next query replaces
				// it.
				cur.close();
			}
			 
			if(cur != null)
				cur.close();
			db.close();
		}
		
		//返回菜单所需信息
		public static int getActiveDBVersion()//返回数据库版本号
		{
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			
			int versionNumber;
			Cursor cur = db.rawQuery("select * from version", null);
			// Only the first row of the version table is read; -1 signals an empty table.
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				versionNumber = cur.getInt(DB_VERSION_CODE_COLUMN_INDEX);
				cur.close();
				db.close();
				return versionNumber;
			}
			cur.close();
			db.close();
			return -1;
		}
		

		//获取站点详细信息,第一条记录填充基本信息,之后的记录填充其他线路的时间
		public static SubwayStationDetail getStationDetail(String stationId)
		{
			// k counts rows for this station ID: row 0 supplies name, line, location, transfer
			// flag, two start/end time pairs and four exits; rows 1 and 2 only add a further line
			// and its times; later rows are read but ignored.
			int k = 0;
			SubwayStationDetail sbStationDetail = new SubwayStationDetail();
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cur = db.rawQuery("select * from beijing where StationId = ?", new String[]{String.valueOf(stationId)});
			
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				do
				{
					if(k == 0)
					{
						sbStationDetail.setId(stationId);
						sbStationDetail.setName(cur.getString(DB_NAME_COLUMN_INDEX));
						sbStationDetail.setLine(cur.getString(DB_LINE_COLUMN_INDEX));
						
						
						MyLocation loc = new MyLocation();
						// Latitude comes from index 3 and longitude from index 2, the reverse of
						// their order in the table.
						loc.latitude = cur.getDouble(DB_BDLATITU_COLUMN_INDEX);
						loc.longitude = cur.getDouble(DB_BDLONG_COLUMN_INDEX);
						
						sbStationDetail.setLocation(loc);
						
						int isTransfer = cur.getInt(DB_ISTRANSFER_COLUMN_INDEX);
						if(isTransfer == 1)
							sbStationDetail.setTransfer();
						else
							sbStationDetail.setNotTransfer();
						
						//首末车时间
						sbStationDetail.startTime_a_1 = cur.getString(DB_STARTTIME_1_COLUMN_INDEX);
						sbStationDetail.endTime_a_1 = cur.getString(DB_ENDTIME_1_COLUMN_INDEX);
						sbStationDetail.startTime_a_2 = cur.getString(DB_STARTTIME_2_COLUMN_INDEX);
						sbStationDetail.endTime_a_2 = cur.getString(DB_ENDTIME_2_COLUMN_INDEX);
						
						//出口的信息填充
						sbStationDetail.exitName1 = cur.getString(DB_EXIT_NAME_1_COLUMN_INDEX);
						sbStationDetail.exitDirection1 = cur.getString(DB_EXIT_DERICTION_1_COLUMN_INDEX);
						sbStationDetail.exitBuliding1 = cur.getString(DB_EXIT_BUILDING_1_COLUMN_INDEX);
						sbStationDetail.exitBus1 = cur.getString(DB_EXIT_BUS_1_COLUMN_INDEX);
						
						sbStationDetail.exitName2 = cur.getString(DB_EXIT_NAME_2_COLUMN_INDEX);
						sbStationDetail.exitDirection2 = cur.getString(DB_EXIT_DERICTION_2_COLUMN_INDEX);
						sbStationDetail.exitBuliding2 = cur.getString(DB_EXIT_BUILDING_2_COLUMN_INDEX);
						sbStationDetail.exitBus2 = cur.getString(DB_EXIT_BUS_2_COLUMN_INDEX);
						
						sbStationDetail.exitName3 = cur.getString(DB_EXIT_NAME_3_COLUMN_INDEX);
						sbStationDetail.exitDirection3 = cur.getString(DB_EXIT_DERICTION_3_COLUMN_INDEX);
						sbStationDetail.exitBuliding3 = cur.getString(DB_EXIT_BUILDING_3_COLUMN_INDEX);
						sbStationDetail.exitBus3 = cur.getString(DB_EXIT_BUS_3_COLUMN_INDEX);
						
						sbStationDetail.exitName4 = cur.getString(DB_EXIT_NAME_4_COLUMN_INDEX);
						sbStationDetail.exitDirection4 = cur.getString(DB_EXIT_DERICTION_4_COLUMN_INDEX);
						sbStationDetail.exitBuliding4 = cur.getString(DB_EXIT_BUILDING_4_COLUMN_INDEX);
						sbStationDetail.exitBus4 = cur.getString(DB_EXIT_BUS_4_COLUMN_INDEX);
						
					}else if(k == 1)
					{
						sbStationDetail.line2 = cur.getString(DB_LINE_COLUMN_INDEX);
						
						//首末车时间
						sbStationDetail.startTime_b_1 = cur.getString(DB_STARTTIME_1_COLUMN_INDEX);
						sbStationDetail.endTime_b_1 = cur.getString(DB_ENDTIME_1_COLUMN_INDEX);
						sbStationDetail.startTime_b_2 = cur.getString(DB_STARTTIME_2_COLUMN_INDEX);
						sbStationDetail.endTime_b_2 = cur.getString(DB_ENDTIME_2_COLUMN_INDEX);
					}else if(k == 2)
					{
						sbStationDetail.line3 = cur.getString(DB_LINE_COLUMN_INDEX);
						
						//首末车时间
						sbStationDetail.startTime_c_1 = cur.getString(DB_STARTTIME_1_COLUMN_INDEX);
						sbStationDetail.endTime_c_1 = cur.getString(DB_ENDTIME_1_COLUMN_INDEX);
						sbStationDetail.startTime_c_2 = cur.getString(DB_STARTTIME_2_COLUMN_INDEX);
						sbStationDetail.endTime_c_2 = cur.getString(DB_ENDTIME_2_COLUMN_INDEX);
					}
					k++;
				}while(cur.moveToNext());
				
				cur.close();
				db.close();
				
				return sbStationDetail;
			}else
			{
				// No row with this ID gives null rather than an empty detail object.
				cur.close();
				db.close();
				return null;
			}
		}
		
		//获取所有线路信息
		public static List<Map<String,Object>> getAllLines()
		{
			List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cur = db.rawQuery("select * from line",null);
			
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				do
				{
					Map<String,Object> map = new HashMap<String,Object>();
					
					map.put("lineId", cur.getString(DB_LINE_ID_COLUMN_INDEX));
					map.put("lineName", cur.getString(DB_LINE_NAME_COLUMN_INDEX));
					map.put("lineColor", cur.getString(DB_LINE_COLOR_COLUMN_INDEX));
					list.add(map);
				}while(cur.moveToNext());
				cur.close();
				db.close();
				return list;
			}else
			{
				// An empty line table yields null rather than an empty list, so callers must check
				// for null before iterating.
				cur.close();
				db.close();
				return null;
			}
		}
		
		//通过LineId查询所属颜色
		public static String getLineColor(String lineId)
		{
			// Stays null when no line has this ID; both branches return it.
			String lineColor = null;
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cur = db.rawQuery("select * from line where LineId = ?", new String[]{String.valueOf(lineId)});
			
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				lineColor = cur.getString(DB_LINE_COLOR_COLUMN_INDEX);
				cur.close();
				db.close();
				return lineColor;
			}else
			{
				cur.close();
				db.close();
				return lineColor;
			}
			
		}
		
		
		//在函数getAllLines()基础上对特定线路的处理
		public static List<Map<String,Object>> getAllStationsFromLine(String lineId)
		{
			List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			// Rows come back in the database's order for this line with no sort; an unknown lineId
			// yields null.
			Cursor cur = db.rawQuery("select * from beijing where Line = ?", new String[]{String.valueOf(lineId)});
			
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				do
				{
					Map<String,Object> map = new HashMap<String,Object>();
					
					map.put("stationId", cur.getString(DB_ID_COLUMN_INDEX));
					map.put("stationName", cur.getString(DB_NAME_COLUMN_INDEX));
					list.add(map);
				}while(cur.moveToNext());
				
				cur.close();
				db.close();
				return list;
			}else
			{
				cur.close();
				db.close();
				return null;
			}
		}
		
		//返回离当前点最近的subwayStation
		public static double getNearestStation(MyLocation loc,SubwayStation nearStation)
		{
			// -1 is returned when the table is empty, and nearStation is then left unchanged.
			double minDis = -1;
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			String path = SDPATH + SubwayDataHelper.getDBDir();
			SQLiteDatabase db =SQLiteDatabase.openDatabase(path,null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cur = db.rawQuery("select * from beijing",null);
			
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				//初始化minDis
				minDis = GeoCalculator.getDistanceFromLongAndLatiCoor(loc.longitude,loc.latitude, 
						cur.getDouble(DB_BDLONG_COLUMN_INDEX), cur.getDouble(DB_BDLATITU_COLUMN_INDEX));
				
				//填充nearStation
				nearStation.setId( cur.getString(DB_ID_COLUMN_INDEX));
				nearStation.setName(cur.getString(DB_NAME_COLUMN_INDEX));
				nearStation.setLocation(new MyLocation(cur.getDouble(DB_BDLONG_COLUMN_INDEX), cur.getDouble(DB_BDLATITU_COLUMN_INDEX),""));
				// The do-while starts again at the first row, already used to seed minDis and
				// nearStation; the strict > test keeps the earlier row when two distances tie.
				do
				{
					// GeoCalculator takes longitude before latitude for both points, matching the
					// order loc's fields are passed in.
					double dis = GeoCalculator.getDistanceFromLongAndLatiCoor(loc.longitude,loc.latitude, 
							cur.getDouble(DB_BDLONG_COLUMN_INDEX), cur.getDouble(DB_BDLATITU_COLUMN_INDEX));
					
					if(minDis > dis)
					{
						 minDis = dis;
						 
						 nearStation.setId(cur.getString(DB_ID_COLUMN_INDEX));
						 nearStation.setName(cur.getString(DB_NAME_COLUMN_INDEX));
						 nearStation.setLocation(new MyLocation(cur.getDouble(DB_BDLONG_COLUMN_INDEX), cur.getDouble(DB_BDLATITU_COLUMN_INDEX),""));
						 
					}
				}while(cur.moveToNext());
			}
			cur.close();
			db.close();
			return minDis;	
		}
		
		//通过id获取站点
		public static SubwayStation getStationFromId(String id)
		{
			// When no row has this ID the fresh, unfilled station is returned instead of null;
			// only location and name are set, from the first matching row, and the ID is not
			// copied in.
			SubwayStation station = new SubwayStation();
			String SDPATH = Environment.getExternalStorageDirectory() + "/";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(SDPATH + SubwayDataHelper.getDBDir(),null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
			Cursor cur = db.rawQuery("select * from beijing where StationId = ?", new String[]{String.valueOf(id)});
			if((cur.getCount() > 0) && cur.moveToFirst() )
			{
				station.setLocation(new MyLocation(cur.getDouble(DB_BDLONG_COLUMN_INDEX), cur.getDouble(DB_BDLATITU_COLUMN_INDEX),""));
				station.setName(cur.getString(DB_NAME_COLUMN_INDEX));
			}
			
			cur.close();
			db.close();
			return station;
			
		}
		//不同线路的费用
		private static float routeCost(String currentLine)
		{
			if(currentLine.equals("1"))
				return 2.5f;
			else if(currentLine.equals("2"))
				return 2.2f;
			else if(currentLine.equals("4"))
				return 2.3f;
			else if(currentLine.equals("5"))
				return 2.1f;
			else if(currentLine.equals("6"))
				return NORMAL_TIME_COST;
			else if(currentLine.equals("8"))
				return 1.5f; 
			else if(currentLine.equals("9"))
				return NORMAL_TIME_COST;
			else if(currentLine.equals("10"))
				return 2.4f;
			else if(currentLine.equals("13"))
				return 2.8f;
			else if(currentLine.equals("14"))
				return NORMAL_TIME_COST;
			else if(currentLine.equals("15"))
				return 3.5f;
			else if(currentLine.equals("BT"))
				return 3.2f;
			else if(currentLine.equals("FS"))
				return 3.3f;
			else if(currentLine.equals("JC"))
				return 4.0f;
			else if(currentLine.equals("CP"))
				return 3.3f;
			else if(currentLine.equals("YZ"))
				return NORMAL_TIME_COST;
			else
				return NORMAL_TIME_COST;
		}
}
