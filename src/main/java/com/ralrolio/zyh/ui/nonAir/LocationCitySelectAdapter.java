/*
 * Backs the filtered search-result list of city names, one row per LocationCity, and picks each
 * row's grouped background by its position. The activity replaces the data through updateListView,
 * which triggers a redraw.
 */
package com.ralrolio.zyh.ui.nonAir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;

import java.util.List;

public class LocationCitySelectAdapter extends BaseAdapter{
	private List<LocationCity> list = null;
	private Context mContext;

	public LocationCitySelectAdapter(Context mContext, List<LocationCity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<LocationCity> list) {
		// Keeps the caller's list by reference without copying it, so the caller's later changes
		// show on the next redraw.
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

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// Rows are inflated once and then recycled; the ViewHolder keeps the name TextView in the
		// view's tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.airport_select_item, null);
			holder.tv_airport_name = (TextView) view.findViewById(R.id.tv_airport_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_airport_name.setText(this.list.get(position).getName());
		// A single row gets the default background. Otherwise the first row gets the top style,
		// the last the bottom style and the rest the centre style. With three rows, positions 0, 1
		// and 2 get top, centre and bottom.
		if(list.size() == 1){
			view.setBackgroundResource(R.drawable.list_airport_default_selector);
		}else if(position == 0){
			view.setBackgroundResource(R.drawable.list_airport_top_selector);
		}else if(position==(list.size()-1)){
			view.setBackgroundResource(R.drawable.list_airport_bottom_selector);
		}else{
			view.setBackgroundResource(R.drawable.list_airport_center_selector);
		}

		return view;
	}

	static class ViewHolder {
		TextView tv_airport_name;
	}
	
}
