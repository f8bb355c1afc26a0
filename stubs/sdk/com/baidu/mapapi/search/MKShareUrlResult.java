// Stand-in for the closed Baidu map SDK: a search result type (never produced here).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
