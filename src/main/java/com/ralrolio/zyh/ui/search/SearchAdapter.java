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
 * 搜索历史列表
 */
public class SearchAdapter extends BaseAdapter {
	private List<HistoryContent> list;
	private Context mContext;

	public SearchAdapter(Context mContext, List<HistoryContent> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
		}
		((TextView) view.findViewById(R.id.tv_search)).setText(list.get(position).getContent());
		return view;
	}
}
