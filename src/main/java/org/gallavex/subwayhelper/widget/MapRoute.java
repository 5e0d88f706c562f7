/*
 * Draws a computed subway route as an overlay on a map. A caller passes a scale and a Path to
 * drawRoute, which stores them, sets drawMode to 1 and invalidates the view. onDraw then dims the
 * view and draws each segment in its line's color, followed by the station dots. waitRoute (mode
 * 2) shows only the dimming layer, and eraseRoute (mode 0) draws nothing. drawMode, scale and
 * shortestPath are the state shared between the public methods and onDraw, and every stored
 * coordinate is multiplied by scale when it is drawn.
 */
package org.gallavex.subwayhelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.db.SubwayDataHelper;
import org.gallavex.subwayhelper.lib.Path;

/**
 * Vertex coordinates are in unscaled map units, and a few station pairs are drawn through fixed
 * bend points or arcs instead of straight lines.
 */
public class MapRoute extends View{
	/**
	 * Holds the current line color and a filled style. It is replaced by a fresh Paint at the
	 * start of every onDraw.
	 */
	private Paint mPaint;
	private Paint dotPaint;
	private Paint dot2Paint;
	private Paint dotTransPaint;
	/**
	 * Multiplier from map units to pixels. For example, a vertex at x=500 with scale 1.5 is drawn
	 * at 750.
	 */
	private float scale = 1;
	private SubwayDataHelper mSubwayData; 
	private int drawMode = 0; // 判断是否画出地图的信号 0表示不画，1表示画，2表示等待
	/**
	 * Starts as an empty Path and is replaced by drawRoute. In mode 1 onDraw reads its last vertex
	 * unconditionally, so the path must hold at least one vertex before that mode is drawn.
	 */
	private Path shortestPath = new Path();
	
	public MapRoute(Context context) {
		super(context);
	}
	
	/**
	 * The two-argument form is the one Android uses when the view is inflated from a layout.
	 */
	public MapRoute(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/*
	 * 在画布上画地铁路线图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// All four paints are rebuilt on each pass, so no styling from an earlier pass or from
		// setPaintColor carries over.
		mPaint = new Paint();	
		dotPaint = new Paint();
		dot2Paint = new Paint();
		dotTransPaint = new Paint();
		switch (drawMode) {
		case 1:
			// White at alpha 200 of 255 over a fixed 3000x3000 pixel rectangle washes out the map
			// beneath. The rectangle does not depend on scale or the view size.
			mPaint.setColor(Color.WHITE);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAlpha(200);
			canvas.drawRect(new Rect(0, 0, 3000, 3000), mPaint);
			// 画路线图里的站点
			dot2Paint.setColor(Color.WHITE);
			// dot2Paint is the white centre of every station dot, and dotTransPaint is the grey
			// outer ring used for transfer stations.
			dot2Paint.setStrokeWidth(0);
			dot2Paint.setAntiAlias(true);
			dotTransPaint.setColor(Color.parseColor("#596061"));
			dotTransPaint.setStrokeWidth(0);
			dotTransPaint.setAntiAlias(true);
			mPaint.setAntiAlias(true);
			// The line width scales with the map, e.g. 6 units at scale 1.5 gives 9 px.
			mPaint.setStrokeWidth(6*scale);

			int color;
			// Starting from "" makes the first vertex set the color, unless its line name is
			// itself empty.
			String lineOld = "";
			float stX, stY;
			// Each iteration draws the segment from vertex i to i+1 and then the dot for vertex i.
			// The final vertex's dot is drawn after the loop, and a one-vertex path skips the loop
			// entirely.
			for (int i = 0; i < shortestPath.getSize()-1; i++) {
				// The paint changes only when the line name differs from the previous vertex. A
				// segment therefore takes the color of its starting vertex's line.
				if (!lineOld.equals(shortestPath.getVex(i).getLine())) {
					lineOld = shortestPath.getVex(i).getLine();
					// Color.parseColor throws IllegalArgumentException if the returned string is
					// not a color it can parse.
					color = Color.parseColor(SubwayDBHelper.getLineColor(lineOld));
					mPaint.setColor(color);
				}
				// 如果两站点之间包含虚拟点，则从站点中心经过虚拟点连线到另外一站点
				if ((shortestPath.getVex(i).getId().equals("XZM") && shortestPath.getVex(i + 1).getId().equals("JST"))
						|| (shortestPath.getVex(i + 1).getId().equals("XZM") && shortestPath.getVex(i).getId().equals("JST"))) {
					// XZM and JST in either order are joined by two straight pieces through the
					// fixed bend point (532,581). A 2-unit dot at the bend fills the gap at the
					// joint. The branches that follow use the same pattern, each with its own bend
					// point, and the first pair that matches wins.
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 532*scale, 581*scale, mPaint);
					canvas.drawCircle(532*scale, 581*scale, 2*scale, mPaint);
					stX = 532*scale;
					stY = 581*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("YHG") && shortestPath.getVex(i + 1).getId().equals("DZM"))
						|| (shortestPath.getVex(i + 1).getId().equals("YHG") && shortestPath.getVex(i).getId().equals("DZM"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 836*scale, 581*scale, mPaint);
					canvas.drawCircle(836*scale, 581*scale, 2*scale, mPaint);
					stX = 836*scale;
					stY = 581*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("JGM") && shortestPath.getVex(i + 1).getId().equals("BJZ"))
						|| (shortestPath.getVex(i + 1).getId().equals("JGM") && shortestPath.getVex(i).getId().equals("BJZ"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 836*scale, 795*scale, mPaint);
					canvas.drawCircle(836*scale, 795*scale, 2*scale, mPaint);
					stX = 836*scale;
					stY = 795*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("CCJ") && shortestPath.getVex(i + 1).getId().equals("FXM"))
						|| (shortestPath.getVex(i + 1).getId().equals("CCJ") && shortestPath.getVex(i).getId().equals("FXM"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 531*scale, 795*scale, mPaint);
					canvas.drawCircle(531*scale, 795*scale, 2*scale, mPaint);
					stX = 531*scale;
					stY = 795*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("XY") && shortestPath.getVex(i + 1).getId().equals("YMY"))
						|| (shortestPath.getVex(i + 1).getId().equals("XY") && shortestPath.getVex(i).getId().equals("YMY"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 398*scale, 295*scale, mPaint);
					canvas.drawCircle(398*scale, 295*scale, 2*scale, mPaint);
					stX = 398*scale;
					stY = 295*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("WGC") && shortestPath.getVex(i + 1).getId().equals("GJTSG"))
						|| (shortestPath.getVex(i + 1).getId().equals("WGC") && shortestPath.getVex(i).getId().equals("GJTSG"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 398*scale, 605*scale, mPaint);
					canvas.drawCircle(398*scale, 605*scale, 2*scale, mPaint);
					stX = 398*scale;
					stY = 605*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("XZM") && shortestPath.getVex(i + 1).getId().equals("XJK"))
						|| (shortestPath.getVex(i + 1).getId().equals("XZM") && shortestPath.getVex(i).getId().equals("XJK"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 576*scale, 605*scale, mPaint);
					canvas.drawCircle(576*scale, 605*scale, 2*scale, mPaint);
					stX = 576*scale;
					stY = 605*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("XEQ") && shortestPath.getVex(i + 1).getId().equals("LZ"))
						|| (shortestPath.getVex(i + 1).getId().equals("XEQ") && shortestPath.getVex(i).getId().equals("LZ"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 515*scale, 273*scale, mPaint);
					canvas.drawCircle(515*scale, 273*scale, 2*scale, mPaint);
					stX = 515*scale;
					stY = 273*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("LSQ") && shortestPath.getVex(i + 1).getId().equals("BY"))
						|| (shortestPath.getVex(i + 1).getId().equals("LSQ") && shortestPath.getVex(i).getId().equals("BY"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 850*scale, 273*scale, mPaint);
					canvas.drawCircle(850*scale, 273*scale, 2*scale, mPaint);
					stX = 850*scale;
					stY = 273*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if (shortestPath.getVex(i).getId().equals("DZS") && shortestPath.getVex(i + 1).getId().equals("XZM")) {
					// Both orders pass the DZS coordinates, so the same arc is drawn whichever way
					// the route runs. The XZM end of the drawing comes from the arc's fixed end
					// point, not from XZM's stored coordinates.
					drawLine13CurveDZS(canvas, shortestPath.getVex(i).getCoor().x, shortestPath.getVex(i).getCoor().y);
				} else if (shortestPath.getVex(i + 1).getId().equals("DZS") && shortestPath.getVex(i).getId().equals("XZM")) {
					drawLine13CurveDZS(canvas, shortestPath.getVex(i + 1).getCoor().x, shortestPath.getVex(i + 1).getCoor().y);
				} else if (shortestPath.getVex(i).getId().equals("LF") && shortestPath.getVex(i + 1).getId().equals("DZM")) {
					// As with DZS, the LF coordinates are passed in both directions and the arc
					// supplies the DZM end.
					drawLine13CurveLF(canvas, shortestPath.getVex(i).getCoor().x, shortestPath.getVex(i).getCoor().y);
				} else if (shortestPath.getVex(i + 1).getId().equals("LF") && shortestPath.getVex(i).getId().equals("DZM")) {
					drawLine13CurveLF(canvas, shortestPath.getVex(i + 1).getCoor().x, shortestPath.getVex(i + 1).getCoor().y);
				} else if (shortestPath.getVex(i).getId().equals("TYG") && shortestPath.getVex(i + 1).getId().equals("SYQ")) {
					// TYG to SYQ and SYQ to TYG call different helpers, but both receive SYQ's
					// coordinates. Both draw the same quarter arc plus a line between (943,488)
					// and SYQ.
					drawLine10Curve1(canvas, shortestPath.getVex(i + 1).getCoor().x, shortestPath.getVex(i + 1).getCoor().y);
				} else if (shortestPath.getVex(i + 1).getId().equals("TYG") && shortestPath.getVex(i).getId().equals("SYQ")) {
					drawLine10Curve2(canvas, shortestPath.getVex(i).getCoor().x, shortestPath.getVex(i).getCoor().y);
				} else if ((shortestPath.getVex(i).getId().equals("WJ") && shortestPath.getVex(i + 1).getId().equals("CuiGZ")) || (shortestPath.getVex(i + 1).getId().equals("WJ") && shortestPath.getVex(i).getId().equals("CuiGZ"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 947*scale, 384*scale, mPaint);
					canvas.drawCircle(947*scale, 384*scale, 2*scale, mPaint);
					stX = 947*scale;
					stY = 384*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("HSY") && shortestPath.getVex(i + 1).getId().equals("NFX"))
						|| (shortestPath.getVex(i + 1).getId().equals("HSY") && shortestPath.getVex(i).getId().equals("NFX"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 947*scale, 175*scale, mPaint);
					canvas.drawCircle(947*scale, 175*scale, 2*scale, mPaint);
					stX = 947*scale;
					stY = 175*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("XEQ") && shortestPath.getVex(i + 1).getId().equals("SMKXY"))
						|| (shortestPath.getVex(i + 1).getId().equals("XEQ") && shortestPath.getVex(i).getId().equals("SMKXY"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 497*scale, 308*scale, mPaint);
					canvas.drawCircle(497*scale, 308*scale, 2*scale, mPaint);
					stX = 497*scale;
					stY = 308*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else if ((shortestPath.getVex(i).getId().equals("SJZ") && shortestPath.getVex(i + 1).getId().equals("XC"))
						|| (shortestPath.getVex(i + 1).getId().equals("SJZ") && shortestPath.getVex(i).getId().equals("XC"))) {
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, 768*scale, 966*scale, mPaint);
					canvas.drawCircle(768*scale, 966*scale, 2*scale, mPaint);
					stX = 768*scale;
					stY = 966*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				} else {
					// Any other pair is a single straight line between the two scaled station
					// centres.
					stX = shortestPath.getVex(i).getCoor().x*scale;
					stY = shortestPath.getVex(i).getCoor().y*scale;
					canvas.drawLine(stX, stY, shortestPath.getVex(i + 1).getCoor().x*scale,
							shortestPath.getVex(i + 1).getCoor().y*scale, mPaint);
				}
				// The dot is drawn after the outgoing segment so it covers the line ends meeting
				// at that station. A transfer station gets a grey circle of radius 10 under a
				// white one of radius 7, which leaves a 3-unit ring. Other stations get a 6-radius
				// circle in the current line color under a white 4-radius centre.
				if (shortestPath.getVex(i).isTransfer()) {
					canvas.drawCircle(shortestPath.getVex(i).getCoor().x*scale, shortestPath.getVex(i)
							.getCoor().y*scale, 10*scale, dotTransPaint);
					canvas.drawCircle(shortestPath.getVex(i).getCoor().x*scale, shortestPath.getVex(i)
							.getCoor().y*scale, 7*scale, dot2Paint);
				} else {
					canvas.drawCircle(shortestPath.getVex(i).getCoor().x*scale, shortestPath.getVex(i).getCoor().y*scale, 6*scale, mPaint);					
					canvas.drawCircle(shortestPath.getVex(i).getCoor().x*scale, shortestPath.getVex(i)
							.getCoor().y*scale, 4*scale, dot2Paint);
				}
			}
			// The loop never reaches the last vertex, so its dot is drawn here with the same two
			// styles. The non-transfer ring uses whichever line color was set last.
			if (shortestPath.getVex(shortestPath.getSize()-1).isTransfer()) {
				canvas.drawCircle(shortestPath.getVex(shortestPath.getSize()-1).getCoor().x*scale, shortestPath.getVex(shortestPath.getSize()-1)
						.getCoor().y*scale, 10*scale, dotTransPaint);
				canvas.drawCircle(shortestPath.getVex(shortestPath.getSize()-1).getCoor().x*scale, shortestPath.getVex(shortestPath.getSize()-1)
						.getCoor().y*scale, 7*scale, dot2Paint);
			} else {
				canvas.drawCircle(shortestPath.getVex(shortestPath.getSize()-1).getCoor().x*scale, shortestPath.getVex(shortestPath.getSize()-1)
					.getCoor().y*scale, 6*scale, mPaint);
				canvas.drawCircle(shortestPath.getVex(shortestPath.getSize()-1).getCoor().x*scale, shortestPath.getVex(shortestPath.getSize()-1)
						.getCoor().y*scale, 4*scale, dot2Paint);
			}
			break;
		// While a route is pending, only the wash is drawn so the map appears dimmed.
		case 2:
			mPaint.setColor(Color.WHITE);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAlpha(200);
			canvas.drawRect(new Rect(0, 0, 3000, 3000), mPaint);
			break;
		// Mode 0 draws nothing, leaving the underlying map fully visible.
		default:
			break;
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setSubwayData(SubwayDataHelper subwayData) {
		mSubwayData = subwayData;
	}
	
	/**
	 * The path reference is stored, not copied, so later changes to it appear on the next redraw.
	 * invalidate only schedules onDraw and does not draw immediately.
	 */
	public void drawRoute(float scale, Path path) {
		this.scale = scale;
		drawMode = 1;
		shortestPath = path;
		invalidate();
	}
	
	public void waitRoute() {
		drawMode = 2;
		invalidate();
	}
	
	public void eraseRoute() {
		drawMode = 0;
		invalidate();
	}
	
	/**
	 * No invalidate is made here, so the new scale is seen only at the next redraw.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public int getMode() {
		return drawMode;
	}
	
	/**
	 * mPaint is null until the first onDraw, and each onDraw replaces it, so a color set here
	 * lasts only until the next pass.
	 */
	public void setPaintColor(int color) {
		mPaint.setColor(color);
	}
	
	/*
	 * 画10号线
	 */
	private void drawLine10Curve1(Canvas canvas, float endx, float endy) {
		// Ten chords of pi/20 each trace a quarter circle of radius 14 around (929,488). Because
		// the canvas y axis points down, the arc runs from (929,474) at angle 3pi/2 to (943,488)
		// at 2pi.
		float x = 0, y = 0, x1 = 0, y1 = 0;
		
		for (int i = 0; i < 10; i++) {
			x = (float) (929 + 14 * Math.cos(3 * Math.PI / 2
					+ i * Math.PI / 20));
			y = (float) (488 + 14 * Math.sin(3 * Math.PI / 2
					+ i * Math.PI / 20));
			x1 = (float) (929 + 14 * Math.cos(3 * Math.PI / 2 + (i + 1)
					* Math.PI / 20));
			y1 = (float) (488 + 14 * Math.sin(3 * Math.PI / 2 + (i + 1)
					* Math.PI / 20));
			canvas.drawLine(x*scale, y*scale, x1*scale, y1*scale, mPaint);
		}
		
		// After ten iterations x1,y1 hold the arc's end point (943,488), which this line joins to
		// the station.
		canvas.drawLine(x1*scale, y1*scale, endx*scale, endy*scale, mPaint);
		
	}

	private void drawLine10Curve2(Canvas canvas, float xx, float yy) {
		float x = 0, y = 0, x1 = 0, y1 = 0;
		
		// cos(2pi)=1 and sin(2pi)=0 give (943,488), the same point where drawLine10Curve1's arc
		// ends, so the two helpers produce the same shape.
		float stX = (float) (929 + 14 * Math.cos(2 * Math.PI));
		float stY = (float) (488 + 14 * Math.sin(2 * Math.PI));
		canvas.drawLine(stX*scale, stY*scale, xx*scale, yy*scale,
				mPaint);
		
		for (int i = 0; i < 10; i++) {
			x = (float) (929 + 14 * Math.cos(3 * Math.PI / 2
					+ i * Math.PI / 20));
			y = (float) (488 + 14 * Math.sin(3 * Math.PI / 2
					+ i * Math.PI / 20));
			x1 = (float) (929 + 14 * Math.cos(3 * Math.PI / 2 + (i + 1)
					* Math.PI / 20));
			y1 = (float) (488 + 14 * Math.sin(3 * Math.PI / 2 + (i + 1)
					* Math.PI / 20));
			canvas.drawLine(x*scale, y*scale, x1*scale, y1*scale, mPaint);
		}
	}
	
	/*
	 * 画13号线曲线
	 */
	private void drawLine13CurveDZS(Canvas canvas, float xx, float yy) {
		float x = 0, y = 0, x1 = 0, y1 = 0;
		// The arc centre is (529,592) with radius 14, and angles pi/2 to pi run from (529,606) to
		// (515,592).
		float cX = 529, cY = 592;
		// (515,592) is the arc's pi end, so the straight piece from the station meets the curve
		// there.
		canvas.drawLine(xx*scale, yy*scale, 515*scale, 592*scale, mPaint);
		
		for (int i = 0; i < 10; i++) {
			x = (float) (cX + 14 * Math.cos(Math.PI / 2 + i * Math.PI / 20));
			y = (float) (cY + 14 * Math.sin(Math.PI / 2 + i * Math.PI / 20));
			x1 = (float) (cX + 14 * Math.cos(Math.PI / 2 + (i + 1) * Math.PI / 20));
			y1 = (float) (cY + 14 * Math.sin(Math.PI / 2 + (i + 1) * Math.PI / 20));
			canvas.drawLine(x*scale, y*scale, x1*scale, y1*scale, mPaint);
		}
	}
	
	private void drawLine13CurveLF(Canvas canvas, float xx, float yy) {
		float x = 0, y = 0, x1 = 0, y1 = 0;
		// The centre is (836,592), and angles 0 to pi/2 run from (850,592) to (836,606). The line
		// from the station meets the arc at its 0 end, (850,592).
		float cX = 836, cY = 592;
		canvas.drawLine(xx*scale, yy*scale, 850*scale, 592*scale, mPaint);
		
		for (int i = 0; i < 10; i++) {
			x = (float) (cX + 14 * Math.cos(0 + i * Math.PI / 20));
			y = (float) (cY + 14 * Math.sin(0 + i * Math.PI / 20));
			x1 = (float) (cX + 14 * Math.cos(0 + (i + 1) * Math.PI / 20));
			y1 = (float) (cY + 14 * Math.sin(0 + (i + 1) * Math.PI / 20));
			canvas.drawLine(x*scale, y*scale, x1*scale, y1*scale, mPaint);
		}
	}
}
