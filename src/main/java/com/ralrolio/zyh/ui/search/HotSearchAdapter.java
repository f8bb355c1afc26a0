/*
 * Lists hot-search results in the shared one-line search row, using each result's hot value as the
 * row text.
 */
package com.ralrolio.zyh.ui.search;

import java.util.List;

import android.content.Context;

import com.ralrolio.zyh.net.bean.HotSearch;

/**
 * 热门搜索列表
 */
public class HotSearchAdapter extends SearchItemAdapter<HotSearch.HotSearchResult> {

	public HotSearchAdapter(Context mContext, List<HotSearch.HotSearchResult> list) {
		super(mContext, list);
	}

	@Override
	protected String getText(HotSearch.HotSearchResult item) {
		return item.getHotValue();
	}
}
