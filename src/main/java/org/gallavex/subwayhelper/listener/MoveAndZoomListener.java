/*
 * Lets the user drag and pinch-zoom a map layer by rewriting the layer's AbsoluteLayout params as
 * touch events arrive. onTouch keeps a mode: the first finger down starts a drag from the layer's
 * current position, and a second finger switches to zoom and records the size and position to
 * scale from. Any finger lifted resets the mode. Drags pass through moveMap, which keeps the layer
 * against the screen edges. Zooms scale the recorded size around the fingers' midpoint. Subclasses
 * react through the empty protected hooks, which receive the last computed scale.
 */
package org.gallavex.subwayhelper.listener;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import org.gallavex.subwayhelper.R;

public class MoveAndZoomListener implements View.OnTouchListener{
	private static String TAG = "MoveAndZoomListener";
	
	//touch mode
	private static int TOUCH_MODE_NONE = 0;
	private static int TOUCH_MODE_DRAG = 1;
	private static int TOUCH_MODE_ZOOM = 2;
	
	/**
	 * Width of the laid-out layer divided by the initial map width. It is refreshed only in
	 * scaleUpdate, so hooks called during a move get the value from the last finger lift.
	 */
	private float scale = 1.0f;
	/**
	 * Map size recorded when the zoom starts. Each zoom step scales these, so the factor is not
	 * applied on top of earlier steps.
	 */
	private float iniW;
	private float iniH;
	private float mapWidth;
	private float mapHeight;
	private int mapIniWidth;
	private int mapIniHeight;
	private int screenWidth;
	private int screenHeight;
	
	private AbsoluteLayout mPicWrapper;
	private int mode;
	
	/**
	 * Distance between the fingers when the zoom started; the zoom factor is the current distance
	 * divided by this.
	 */
	private float oldDist;
	private boolean hasMovedFinger=false;

	//x/y coord
	protected PointF initialCoor = new PointF(0.0f,0.0f);
	/**
	 * First finger's position at touch-down; drag offsets and the press radius are measured from
	 * it.
	 */
	private PointF offsetCoor = new PointF(0.0f,0.0f);
	private PointF normalCoor = new PointF(0.0f, 0.0f);
	private PointF mid = new PointF(0.0f, 0.0f);
	/**
	 * The layer's left and top when the zoom started.
	 */
	private float zoomX;
	private float zoomY;
	
	protected void onActionUp(View v, MotionEvent event, float psl){}
	protected void onActionPointerUp(View v, MotionEvent event, float psl){}
	protected void onActionDown(View v, MotionEvent event, float psl){}
	protected void onActionPointerDown(View v, MotionEvent event, float psl){}
	protected void onActionMove(View v, MotionEvent event, float psl){}
	protected void onActionCancel(View v, MotionEvent event, float psl){}
	/**
	 * Called on lift when the finger stayed within 10px of its start, with the current map size.
	 */
	protected void onPress(View v, MotionEvent event, float psl,float width, float height){}
	protected void onZoom(View v, MotionEvent event, float psl){}
	
	public MoveAndZoomListener(AbsoluteLayout fWrapper, AbsoluteLayout pWrapper, Context ct,int screenW,int screenH) {
		mPicWrapper = pWrapper;
		mapIniWidth = (int) ct.getResources().getDimension(R.dimen.map_ini_width);
		mapIniHeight = (int) ct.getResources().getDimension(R.dimen.map_ini_height);
		
		screenWidth=screenW;
		screenHeight=screenH;
		mapWidth = mapIniWidth;
		mapHeight = mapIniHeight;
			
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_MOVE:
			//small finger movements within a 10px radius still count as a press
			if (((event.getX()-offsetCoor.x)*(event.getX()-offsetCoor.x)+(event.getY()-offsetCoor.y)*(event.getY()-offsetCoor.y)<100)){
				hasMovedFinger = false;
			}
			else hasMovedFinger = true;
			
			if (mode == TOUCH_MODE_DRAG){
				// For example, with the layer left at -100 and the finger going from x=300 to
				// x=250, the layer's new left is -150 before clamping.
				normalCoor.set(initialCoor.x + event.getX() - offsetCoor.x, initialCoor.y + event.getY() - offsetCoor.y);
				moveMap(normalCoor);
			}
			else if (mode == TOUCH_MODE_ZOOM){
				float newDist = spacing(event);
				if(newDist>10){
					float sl = newDist/oldDist;
					// Finds the point under the midpoint in layer coordinates (the left/top offset
					// is taken as non-positive), then places the origin so that point stays under
					// the midpoint. With zoomX=-100, mid.x=200 and sl=2, xx becomes 300 and then
					// -400.
					float xx = Math.abs(zoomX) + mid.x;
					float yy = Math.abs(zoomY) + mid.y;
					xx = -(sl*xx - mid.x);
					yy = -(sl*yy - mid.y);
					// Zooms that would make the height less than 1.08 or at least 4 screen heights
					// are ignored, leaving the size unchanged.
					if (iniH*sl>screenHeight*1.08 && iniH*sl<screenHeight*4){
						mapWidth = iniW*sl;
						mapHeight = iniH*sl;
						AbsoluteLayout.LayoutParams tl = new AbsoluteLayout.LayoutParams((int)mapWidth,(int) mapHeight,(int)xx,(int)yy);
						mPicWrapper.setLayoutParams(tl);
						onZoom(v,event,sl);
					}
					
				}
			}
			onActionMove(v,event,scale);
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers less than 10px apart don't start a zoom, so the gesture stays a drag.
			oldDist = spacing(event);
			if (oldDist > 10 ){
				midPoint(mid,event);
				mode = TOUCH_MODE_ZOOM;
				
				iniW = mapWidth;
				iniH = mapHeight;
				zoomX = mPicWrapper.getLeft();
				zoomY = mPicWrapper.getTop();
				onActionPointerDown(v,event,scale);
			}			
			break;
			
		case MotionEvent.ACTION_UP:
			onActionPointerUp(v,event,scale);
			
			//falls through to the pointer up handling
		case MotionEvent.ACTION_POINTER_UP:
			scaleUpdate();
			onActionUp(v,event,scale);
			mode = TOUCH_MODE_NONE;
			if (!hasMovedFinger) onPress(v,event,scale,mapWidth,mapHeight);
			break;
			
		case MotionEvent.ACTION_DOWN:
			initialCoor.set(this.mPicWrapper.getLeft(), this.mPicWrapper.getTop());
			offsetCoor.set(event.getX(),event.getY());
			hasMovedFinger=false;
			mode = TOUCH_MODE_DRAG;
			onActionDown(v,event,scale);
			break;
			
		case MotionEvent.ACTION_CANCEL:
			onActionCancel(v,event,scale);

			break;

		}
		
		// Returning true for every event keeps the following move and up events coming to this
		// listener.
		return true;
	}
	public float getPicScale(){
		scaleUpdate();
		return scale;
	}
	private void scaleUpdate(){
		//scale is the ratio of the current width to the initial map width
		scale = (float)mPicWrapper.getWidth()/mapIniWidth;

	}
	/**
	 * Straight-line distance between the first two pointers; for example, offsets 3 and 4 give 5.
	 */
	private float spacing(MotionEvent event) {
		   float x = event.getX(0) - event.getX(1);
		   float y = event.getY(0) - event.getY(1);
		   return FloatMath.sqrt(x * x + y * y);
		}
	private void midPoint(PointF point, MotionEvent event) {
		   float x = event.getX(0) + event.getX(1);
		   float y = event.getY(0) + event.getY(1);
		   point.set(x / 2, y / 2);
		}
	
	
	/**
	 * Clamps the left so the layer covers the screen width. For example, with screenWidth 1080 and
	 * mapWidth 2000, left stays between -920 and 0.
	 */
	private void moveMap(PointF pt){
		float tx=pt.x;
		float ty=pt.y;
		
		if (tx>=0) tx=0;
		if (tx<=screenWidth-mapWidth) tx=screenWidth-mapWidth;
		
		//if the map is lower than the screen, don't move it vertically
		if (mapHeight<screenHeight) ty=0;
		else {
			if (ty>=0) ty=0;
			// A taller map gets the same clamp vertically, with top between screenHeight-mapHeight
			// and 0.
			if (Math.abs(ty)>=mapHeight-screenHeight) ty=screenHeight-mapHeight;
		}
		
		//move pic layer
		AbsoluteLayout.LayoutParams tl = new AbsoluteLayout.LayoutParams((int)mapWidth,(int)mapHeight,(int)tx,(int)ty);
		mPicWrapper.setLayoutParams(tl);
		
	}
	
}
