// Stand-in for the closed Baidu map SDK: base of the layers a MapView holds (nothing is drawn).
package com.baidu.mapapi.map;

public class Overlay {
}
