// Stand-in for the closed Baidu map SDK: route search. A driving search is answered, on the main
// looper, with one plan of one route straight from start to end (its length in great-circle metres).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;

public class MKSearch {
	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (listener == null || start == null || end == null || start.pt == null || end.pt == null) {
			return -1;
		}
		List<MKRoute> routes = new ArrayList<MKRoute>();
		routes.add(new MKRoute(start.pt, end.pt, (int) DistanceUtil.getDistance(start.pt, end.pt)));
		List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
		plans.add(new MKRoutePlan(routes));
		final MKDrivingRouteResult result = new MKDrivingRouteResult(plans);
		final MKSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}
}
