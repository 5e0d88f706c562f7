/*
 * Measures distances between points either along a sphere of radius 6371 or as a scaled flat
 * distance.
 */
package org.gallavex.subwayhelper.lib;

public class GeoCalculator {
	public static double getDistanceFromLongAndLatiCoor(MyLocation locA,MyLocation locB){
		if(locA!=null&&locB!=null){
			// A zero in any coordinate, which is the MyLocation default, returns -1, as a null
			// argument does, so points on the equator or prime meridian also give -1.
			if(locA.latitude==0||locB.latitude==0||locA.longitude==0||locB.longitude==0)
				return -1;
			else {
				double R = 6371.0;
				double lonA=locA.longitude/180*Math.PI,latA=locA.latitude/180*Math.PI;
				double lonB=locB.longitude/180*Math.PI,latB=locB.latitude/180*Math.PI;
				// Each point becomes a unit vector; their dot product is the cosine of the central
				// angle, and acos times R gives the arc length in R's units.
				double xa=Math.cos(lonA)*Math.cos(latA);
				double ya=Math.sin(lonA)*Math.cos(latA);
				double za=Math.sin(latA);
				double xb=Math.cos(lonB)*Math.cos(latB);
				double yb=Math.sin(lonB)*Math.cos(latB);
				double zb=Math.sin(latB);
				return Math.acos(xa*xb+ya*yb+za*zb)*R;
			}
		}
		else return -1;
	}
	public static double getDistanceFromLongAndLatiCoor(double x1,double y1,double x2,double y2){
		double distance;
		// Plain Euclidean distance times 150, so (0,0) to (3,4) gives 5 * 150 = 750.
		distance=Math.sqrt(((y1-y2)*(y1-y2)+(x1 - x2)*(x1-x2)));
		distance=distance*150;
		return distance;
	}
}
