package com.ralrolio.zyh.ui.search;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.HotSearch;

/**
 * 热门搜索列表
 */
public class HotSearchAdapter extends BaseAdapter {
	private List<HotSearch.HotSearchResult> list;
	private Context mContext;

	public HotSearchAdapter(Context mContext, List<HotSearch.HotSearchResult> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<HotSearch.HotSearchResult> list) {
		this.list = list;
		notifyDataSetChanged();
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
		((TextView) view.findViewById(R.id.tv_search)).setText(list.get(position).getHotValue());
		return view;
	}
}
