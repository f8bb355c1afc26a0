/*
 * Supplies rows for a list of AirportCity items. Each row shows the city name and, where the
 * first-letter key of its getJpy value differs from the previous row, an optional header. The
 * constructor scans the list once to record where each key first appears. getView repeats the same
 * neighbour comparison for each row to decide whether to show a header. Both rely on getAlpha to
 * reduce a string to a one-character key, and getView also styles each row by whether it is first,
 * last or in between.
 */
package com.ralrolio.zyh.ui.rights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ui.rights.AirportCity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AirportAdapter extends BaseAdapter{
	private List<AirportCity> list = null;
	private Context mContext;
	
	/**
	 * Sized to the list so that each key sits at the index of its group's first row; all other
	 * slots stay null. Because the array is static, it is shared by every instance and replaced by
	 * the latest constructor.
	 */
	public static String[] sections;// 存放存在的汉语拼音首字母
	public HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	
	public AirportAdapter(Context mContext, List<AirportCity> list) {
		this.mContext = mContext;
		this.list = list;
		
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];

		// Consecutive rows with the same key form one group. For example, keys "#", "#", "A", "B"
		// record "#"→0, "A"→2 and "B"→3. A key that returns after a different one overwrites its
		// earlier position.
		for (int i = 0; i < list.size(); i++) {
			String currentStr = getAlpha(list.get(i).getJpy());
			// The first row is compared against a single space, which getAlpha never returns, so
			// row 0 always starts a group.
			String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getJpy()) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = getAlpha(list.get(i).getJpy());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}
	
	/**
	 * Replaces only the backing list; alphaIndexer and sections keep the positions computed in the
	 * constructor.
	 */
	public void updateListView(List<AirportCity> list) {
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
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(com.ralrolio.zyh.R.layout.airport_item, null);
			viewHolder.alpha = (TextView) view.findViewById(com.ralrolio.zyh.R.id.alpha);
			viewHolder.name = (TextView) view.findViewById(com.ralrolio.zyh.R.id.name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.name.setText(this.list.get(position).getName());
		
		String currentStr = getAlpha(list.get(position).getJpy());
		String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getJpy()) : " ";
		
		// Only the "#" and "A" groups get a visible header, so the rows fall into two titled
		// blocks, and headers for other letters stay hidden. GONE is set explicitly because a
		// recycled view may still show a header from an earlier row.
		if (!previewStr.equals(currentStr)) {
			if (currentStr.equals("#")) {
				viewHolder.alpha.setText("热门城市");
				viewHolder.alpha.setVisibility(View.VISIBLE);
			} else if (currentStr.equals("A")) {
				viewHolder.alpha.setText("全部城市");
				viewHolder.alpha.setVisibility(View.VISIBLE);
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
			}
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
		}
		
		// With a single row, only the whole view's background is set; the backgrounds and padding
		// of the TextViews in a recycled view stay as they were.
		if(list.size() == 1){
			view.setBackgroundResource(R.drawable.list_airport_default_selector);
		}else if(position == 0){
			viewHolder.alpha.setBackgroundResource(R.drawable.airport_item_top_down);
			viewHolder.name.setBackgroundResource(R.drawable.list_airport_center_selector);
			viewHolder.alpha.setPadding(20, 0, 0, 0);
			viewHolder.name.setPadding(20, 0, 0, 0);
		}else if(position == list.size() -1){
			viewHolder.name.setBackgroundResource(R.drawable.list_airport_bottom_selector);
			
			viewHolder.alpha.setPadding(20, 0, 0, 0);
			viewHolder.name.setPadding(20, 0, 0, 0);
		}else{
			viewHolder.alpha.setBackgroundResource(R.drawable.airport_item_mid_down);
			viewHolder.name.setBackgroundResource(R.drawable.list_airport_center_selector);
			
			viewHolder.alpha.setPadding(20, 0, 0, 0);
			viewHolder.name.setPadding(20, 0, 0, 0);
		}
		
		return view;
	}
	
	static class ViewHolder {
		TextView name;
		TextView alpha;
	}
	
	/**
	 * Maps a string to a one-character sort key. "-" gives "&", null or blank gives "#", and a
	 * leading ASCII letter gives that letter in upper case. Anything else, such as a digit or a
	 * Chinese character, gives "#". For example, "  bjs" trims to "bjs" and yields "B".
	 */
	private String getAlpha(String str) {
		String sortKey = "";

		if ("-".equals(str)) {
			sortKey = "&";
		} else if(str == null){
			sortKey = "#";
		} else if(str.trim().length() == 0) {
			sortKey = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortKey = (c + "").toUpperCase();
			} else {
				sortKey = "#";
			}
		}
		return sortKey;
	}
}
