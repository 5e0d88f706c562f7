package org.gallavex.subwayhelper.lib;

public class GeoCalculator {
	public static double getDistanceFromLongAndLatiCoor(MyLocation locA,MyLocation locB){
		if(locA!=null&&locB!=null){
			if(locA.latitude==0||locB.latitude==0||locA.longitude==0||locB.longitude==0)
				return -1;
			else {
				double PI=Math.PI;
				double R = 6371.0;
				double alonga=locA.longitude/180*PI,alonga1=locA.latitude/180*PI;
				double alongb=locB.longitude/180*PI,alongb1=locB.latitude/180*PI;
				double xa=Math.cos(alonga)*Math.cos(alonga1);
				double ya=Math.sin(alonga)*Math.cos(alonga1);
				double za=Math.sin(alonga1);
				double xb=Math.cos(alongb)*Math.cos(alongb1);
				double yb=Math.sin(alongb)*Math.cos(alongb1);
				double zb=Math.sin(alongb1);
				return Math.acos(xa*xb+ya*yb+za*zb)*R;
			}
		}
		else return -1;
	}
	public static double getDistanceFromLongAndLatiCoor(double x1,double y1,double x2,double y2){
		double dmp;
		dmp=Math.sqrt(((y1-y2)*(y1-y2)+(x1 - x2)*(x1-x2)));
		dmp=dmp*150;
		return dmp;
	}
}
