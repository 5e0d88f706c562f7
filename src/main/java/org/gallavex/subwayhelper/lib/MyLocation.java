/*
 * Holds a longitude, latitude and address; the no-argument form sets both coordinates to zero,
 * which GeoCalculator treats as unset.
 */
package org.gallavex.subwayhelper.lib;

public class MyLocation {
	public MyLocation(double lon,double lat,String add){
		longitude=lon;
		latitude=lat;
		address=add;
	}
	public MyLocation(){
		longitude=0;
		latitude=0;
		address="";
	}
	public double longitude;
	public double latitude;
	public String address;

}
