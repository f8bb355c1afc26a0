// Stand-in for the closed Baidu map SDK: the data of the "my location" mark.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
