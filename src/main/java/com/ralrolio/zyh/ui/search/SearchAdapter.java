/*
 * Lists search-history entries in the shared one-line search row, using each entry's content as
 * the text.
 */
package com.ralrolio.zyh.ui.search;

import java.util.List;

import android.content.Context;

/**
 * 搜索历史列表
 */
public class SearchAdapter extends SearchItemAdapter<HistoryContent> {

	public SearchAdapter(Context mContext, List<HistoryContent> list) {
		super(mContext, list);
	}

	@Override
	protected String getText(HistoryContent item) {
		return item.getContent();
	}
}
