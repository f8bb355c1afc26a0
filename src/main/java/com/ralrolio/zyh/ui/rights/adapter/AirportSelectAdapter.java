/*
 * Supplies one-line rows naming each AirportCity in a list, with a background chosen by the row's
 * position so the rows read as one grouped block. updateListView swaps the backing list and asks
 * the list view to redraw.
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

import java.util.List;

public class AirportSelectAdapter extends BaseAdapter{
	private List<AirportCity> list = null;
	private Context mContext;
	public AirportSelectAdapter(Context mContext, List<AirportCity> list) {
		this.mContext = mContext;
		this.list = list;
		
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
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

	/**
	 * When a recycled view is passed in, the ViewHolder stored in its tag is reused, so the layout
	 * is inflated only for new views.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(com.ralrolio.zyh.R.layout.airport_select_item, null);
			viewHolder.tv_airport_name = (TextView) view.findViewById(com.ralrolio.zyh.R.id.tv_airport_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_airport_name.setText(this.list.get(position).getName());
		// A lone row gets the default background. Otherwise the first row gets the top style, the
		// last row the bottom style, and every other row the center style. Each branch sets a
		// background, so a recycled view never keeps a stale one.
		if(list.size() == 1){
			view.setBackgroundResource(R.drawable.list_airport_default_selector);
		}else if(position == 0){
			view.setBackgroundResource(R.drawable.list_airport_top_selector);
		}else if(position == list.size() -1){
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
