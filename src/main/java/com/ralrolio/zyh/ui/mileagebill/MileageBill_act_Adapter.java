/*
 * Adapter for the activity rows of one bill result, shown inside a statement's child view. The
 * constructor copies six fields of each Active entry into a map keyed by ConstentParams names, so
 * later changes to the BillResult are not reflected. getView binds those maps to a row layout that
 * is recycled and cached through tags.
 */
package com.ralrolio.zyh.ui.mileagebill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileagebill.ActMileage;
import com.ralrolio.zyh.net.bean.mileagebill.MileageBill;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MileageBill_act_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * One map per activity row, in the order getDetail() returned them. The list is empty when the
	 * detail list is null.
	 */
	private List<Map<String, Object>> data;
	private ActMileage.BillResult mBillResult;
	private ViewHolder holder;

	public MileageBill_act_Adapter(Context context, ActMileage.BillResult mBillResult) {
		this.context = context;
		data = new ArrayList<Map<String, Object>>();
		this.mBillResult = mBillResult;
		// mBillResult must be non-null. A null detail list leaves the adapter with zero rows.
		List<ActMileage.BillResult.Active> actives = mBillResult.getDetail();
		if (actives != null) {
			for (int i = 0; i < actives.size(); i++) {
				ActMileage.BillResult.Active act = actives.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(ConstentParams.STR_ACT_Date, act.getDate());
				map.put(ConstentParams.STR_ACT_Activites, act.getActivites());
				map.put(ConstentParams.STR_ACT_AccrualAvailbleMiles, act.getAccrualAvailbleMiles());
				map.put(ConstentParams.STR_ACT_AccrualClibMiles, act.getAccrualClibMiles());
				map.put(ConstentParams.STR_ACT_AccrualClibSegments, act.getAccrualClibSegments());
				map.put(ConstentParams.STR_ACT_Debits, act.getDebits());
				data.add(map);
			}
		}
	}

	public void setMileageBill(MileageBill mileageBill) {

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are inflated once and then recycled. The holder caches the six TextViews so that
		// rebinding only sets text.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.mileagebill_act_item,null);
			holder = new ViewHolder();
			holder.tv_Date=(TextView)view.findViewById(R.id.tv_Date);            	 	
			holder.tv_Activites=(TextView)view.findViewById(R.id.tv_Activites);        	 		
			holder.tv_AccrualAvailbleMiles=(TextView)view.findViewById(R.id.tv_AccrualAvailbleMiles);        	 		
			holder.tv_AccrualClibMiles=(TextView)view.findViewById(R.id.tv_AccrualClibMiles);            	 	
			holder.tv_AccrualClibSegments=(TextView)view.findViewById(R.id.tv_AccrualClibSegments);     
			holder.tv_Debits=(TextView)view.findViewById(R.id.tv_Debits);
			view.setTag(holder);
		}
		else {
			// 如果不是第一次加载，则从view中取出原来的holder对象
			holder = (ViewHolder) view.getTag();
		}
		holder.position = position;
		// Every stored field must be non-null, since toString() is called on each value.
		holder.tv_Date.setText(data.get(position).get(ConstentParams.STR_ACT_Date).toString());
		holder.tv_Activites.setText(data.get(position).get(ConstentParams.STR_ACT_Activites).toString());
		holder.tv_AccrualAvailbleMiles.setText(data.get(position).get(ConstentParams.STR_ACT_AccrualAvailbleMiles).toString());
		holder.tv_AccrualClibMiles.setText(data.get(position).get(ConstentParams.STR_ACT_AccrualClibMiles).toString());
		holder.tv_AccrualClibSegments.setText(data.get(position).get(ConstentParams.STR_ACT_AccrualClibSegments).toString());
		holder.tv_Debits.setText(data.get(position).get(ConstentParams.STR_ACT_Debits).toString());
		return view;
	}

	private class ViewHolder {
		int position;
		TextView tv_Date,tv_Activites,tv_AccrualAvailbleMiles,tv_AccrualClibMiles,tv_AccrualClibSegments,tv_Debits;
	}

}
