/*
 * Shows one row per MileageCalculatorResult, pairing a service-class label with the segment
 * distance in kilometres. getView maps each result's service class code to a label from
 * ConstentParams.serviceClassStr and chooses a background from the row's position. The list is
 * replaced through updateListView, which triggers a redraw.
 */
package com.ralrolio.zyh.ui.rights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.MileageCalculator;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.List;

public class MileageAdapter extends BaseAdapter{
	private List<MileageCalculator.MileageCalculatorResult> list = null;
	private Context mContext;
	public MileageAdapter(Context mContext, List<MileageCalculator.MileageCalculatorResult> list) {
		this.mContext = mContext;
		this.list = list;
		
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<MileageCalculator.MileageCalculatorResult> list) {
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
			view = LayoutInflater.from(mContext).inflate(com.ralrolio.zyh.R.layout.mileage_item, null);
			viewHolder.tv_service_class_name = (TextView) view.findViewById(com.ralrolio.zyh.R.id.tv_service_class_name);
			viewHolder.tv_service_km = (TextView) view.findViewById(com.ralrolio.zyh.R.id.tv_service_km);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Codes map to label indices as F→0, C→1, YS→2, Y→3, YE→4 and YZ→5. For example, a result
		// with code "Y" and 1200 segment miles shows the label at index 3 and "1200公里". A code
		// outside these six leaves both TextViews untouched, so a recycled view keeps the previous
		// row's text.
		String serviceCode = list.get(position).getServiceClassCode();
		if(serviceCode.equals("F")){
			viewHolder.tv_service_class_name.setText(ConstentParams.serviceClassStr[0]);
			viewHolder.tv_service_km.setText(list.get(position).getSegmentMiles() + "公里");
		}else if(serviceCode.equals("C")){
			viewHolder.tv_service_class_name.setText(ConstentParams.serviceClassStr[1]);
			viewHolder.tv_service_km.setText(list.get(position).getSegmentMiles() + "公里");
		}else if(serviceCode.equals("YS")){
			viewHolder.tv_service_class_name.setText(ConstentParams.serviceClassStr[2]);
			viewHolder.tv_service_km.setText(list.get(position).getSegmentMiles() + "公里");
		}else if(serviceCode.equals("Y")){
			viewHolder.tv_service_class_name.setText(ConstentParams.serviceClassStr[3]);
			viewHolder.tv_service_km.setText(list.get(position).getSegmentMiles() + "公里");
		}else if(serviceCode.equals("YE")){
			viewHolder.tv_service_class_name.setText(ConstentParams.serviceClassStr[4]);
			viewHolder.tv_service_km.setText(list.get(position).getSegmentMiles() + "公里");
		}else if(serviceCode.equals("YZ")){
			viewHolder.tv_service_class_name.setText(ConstentParams.serviceClassStr[5]);
			viewHolder.tv_service_km.setText(list.get(position).getSegmentMiles() + "公里");
		}
		
		// Only the last row of a multi-row list gets the bottom background. A single row, the
		// first row and middle rows all use the middle background.
		if(list.size() == 1){
			view.setBackgroundResource(R.drawable.mileage_result_mid);
		}else if(position == 0){
			view.setBackgroundResource(R.drawable.mileage_result_mid);
		}else if(position == list.size() -1){
			view.setBackgroundResource(R.drawable.mileage_result_bottom);
		}else{
			view.setBackgroundResource(R.drawable.mileage_result_mid);
		}
		return view;
	}
	
	/**
	 * Holds the two TextViews, which are looked up once per inflated view and stored in its tag.
	 */
	private class ViewHolder {
		TextView tv_service_class_name;
		TextView tv_service_km;
	}

}
