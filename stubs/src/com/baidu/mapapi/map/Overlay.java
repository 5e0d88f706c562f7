// Stand-in for the map SDK, which cannot be had here.
package com.baidu.mapapi.map;

public class Overlay {
}
