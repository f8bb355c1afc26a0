/*
 * Builds the six-entry brand list for one promote record, turning each brand text and id pair into
 * a SecondLevel created through the given HomePagePromote, in argument order.
 */
package com.ralrolio.zyh.ui.nonAir.homePage;

import com.ralrolio.zyh.net.bean.HomePagePromote;

import java.util.ArrayList;
import java.util.List;

public class DataConversion {
	/**
	 * 将6组品牌文本和品牌ID转为精品推荐的数据集合
	 */
	private static List<HomePagePromote.SecondLevel> forsl(HomePagePromote hpp, String text1, String text2, String text3, String text4, String text5, String text6, String id1, String id2, String id3, String id4, String id5, String id6) {
		List<HomePagePromote.SecondLevel> list = new ArrayList<HomePagePromote.SecondLevel>();
		// Entry i takes the i-th text and id. Index 0 holds text1/id1 and index 5 holds text6/id6,
		// and null arguments go to the setters as they are.
		for (int i = 0; i < 6; i++) {
			//根据HomePagePromote中的内部类SecondLevel对象
			HomePagePromote.SecondLevel sl = hpp.new SecondLevel();
			switch (i) {
			case 0:
				sl.setBrand(text1);
				sl.setBrandID(id1);
				break;
			case 1:
				sl.setBrand(text2);
				sl.setBrandID(id2);
				break;
			case 2:
				sl.setBrand(text3);
				sl.setBrandID(id3);
				break;
			case 3:
				sl.setBrand(text4);
				sl.setBrandID(id4);
				break;
			case 4:
				sl.setBrand(text5);
				sl.setBrandID(id5);
				break;
			case 5:
				sl.setBrand(text6);
				sl.setBrandID(id6);
				break;

			}
			list.add(sl);
		}
		return list;
	}
}
