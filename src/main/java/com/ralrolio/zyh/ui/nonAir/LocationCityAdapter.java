/*
 * Feeds a ListView of cities, one airport_item row per city, with a group header above the first
 * row of each group. A row's group comes from getAlpha on its pinyin, and a header appears
 * wherever that group differs from the previous row's. The list must therefore be sorted by group
 * for each header to appear once.
 */
package com.ralrolio.zyh.ui.nonAir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 定位城市列表：定位城市、热门城市、全部城市，按拼音首字母分组。
 */
public class LocationCityAdapter extends BaseAdapter {
	private List<LocationCity> list = null;
	private Context mContext;

	public HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	public LocationCityAdapter(Context mContext, List<LocationCity> list) {
		this.mContext = mContext;
		this.list = list;

		alphaIndexer = new HashMap<String, Integer>();
		// Records the first position of each run of equal keys. For example, keys 定位, #, B, B, C
		// give 定位→0, #→1, B→2 and C→4. A key that appears again later overwrites its earlier
		// position.
		for (int i = 0; i < list.size(); i++) {
			String currentStr = getAlpha(list.get(i).getPinyin());
			String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyin()) : " ";
			if (!previewStr.equals(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<LocationCity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// New rows inflate the layout and cache both TextViews in a ViewHolder; recycled rows take
		// the holder back from their tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.airport_item, null);
			viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.name.setText(this.list.get(position).getName());

		String currentStr = getAlpha(list.get(position).getPinyin());
		String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinyin()) : " ";
		// Rows that continue a group hide the header with GONE, so it takes no space.
		if (!previewStr.equals(currentStr)) {
			if (currentStr.equals("定位")) {
				viewHolder.alpha.setText("当前定位城市");
				viewHolder.alpha.setVisibility(View.VISIBLE);
			} else if (currentStr.equals("#")) {
				viewHolder.alpha.setText("热门城市");
				viewHolder.alpha.setVisibility(View.VISIBLE);
			} else {
				viewHolder.alpha.setText(currentStr);
				viewHolder.alpha.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
		}
		return view;
	}

	static class ViewHolder {
		TextView name;
		TextView alpha;
	}

	/**
	 * 定位城市行为"定位"，热门城市为"#"，其余取拼音首字母大写。
	 */
	private String getAlpha(String str) {
		if ("定位".equals(str)) {
			return "定位";
		}
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		// A pinyin starting with anything but an ASCII letter, such as a Chinese character or a
		// digit, also falls into the "#" group.
		char c = str.trim().charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		}
		return "#";
	}
}
