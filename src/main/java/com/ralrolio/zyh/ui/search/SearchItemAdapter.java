/*
 * Base list adapter for the search page's text lists. It holds the item list and inflates one
 * search_item row per position, while each subclass picks the row text through getText.
 */
package com.ralrolio.zyh.ui.search;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 搜索页的文字列表（搜索历史、热门搜索）：每条一行文字
 */
public abstract class SearchItemAdapter<T> extends BaseAdapter {
	private List<T> list;
	private Context mContext;

	public SearchItemAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the list reference instead of copying it, then asks attached list views to redraw.
	 */
	public void updateListView(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 列表中显示的文字 */
	protected abstract String getText(T item);

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused as it is; only its tv_search text is reset for the new position.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
		}
		((TextView) view.findViewById(R.id.tv_search)).setText(getText(list.get(position)));
		return view;
	}
}
