/*
 * Turns the accumulation records in the first result of a MileageDetail into rows for an
 * expandable list, one group per record with one child each. createData runs the inherited
 * createData, then appends to the inherited dataFather and dataChild in step, so index i in both
 * lists describes the same record. getChildView later reads dataChild by group index and fills a
 * recycled child view through a ViewHolder kept in the view's tag.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.CAAccumulate;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_Accumulate_Adapter extends MileageinfoAdapter {
	private ViewHolder holder;
	
	public Mileageinfo_Accumulate_Adapter(Context context) {
		super(context);
	}

	/**
	 * Adds no rows when the result list is null or empty or the first result has no accumulation
	 * list. Each record gives a two-string group, route then date line, and one child map under
	 * fixed ConstentParams keys. For departure city PEK and destination SHA the route string is
	 * PEK-SHA.
	 */
	@Override
	protected void createData(MileageDetail mail) {
		super.createData(mail);
		List<MileageDetail.MineageDetailResult> list = mail.getResult();
		if(list==null||list.size()<1) return;
		List<CAAccumulate> caas = list.get(0).getCAAccumulate();
		if (caas==null) return;
		for(int i=0;i<caas.size();++i){
			ArrayList<String> l = new ArrayList<String>();
			ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>(); 
			Map<String, Object> childmap = new HashMap<String, Object>();
			CAAccumulate caa = caas.get(i);
			l.add(caa.getDepartCity()+"-"+caa.getDestinationCity());
			l.add(context.getResources().getString(R.string.mileageInfo_view_CAaccumulate_airDate)+" "+caa.getTransactionDate());
			// Carrier code and flight number are joined with a hyphen, so carrier XX and flight
			// 123 give XX-123.
			childmap.put(ConstentParams.STR_MILEAGEINFO_CAaccumulate_OperatingFlight, caa.getOperatingCarrierCode()+"-"+caa.getOperatingFlight());
			childmap.put(ConstentParams.STR_MILEAGEINFO_CAaccumulate_BookingClass, caa.getBookingClass());
			ArrayList<CAAccumulate.TransactionAccrualItem> items = (ArrayList<CAAccumulate.TransactionAccrualItem>) caa.getListOfLoyTransactionAccrualItem();
			String str = caa.displayListOfLoyTransactionAccrualItem();
			childmap.put(ConstentParams.STR_MILEAGEINFO_CAaccumulate_list, str);
			// Group and child lists must grow together; adding to only one would shift every later
			// group's child lookup.
			dataFather.add(l);
			ll.add(childmap);
			dataChild.add(ll);
		}
	}

	
	/**
	 * Inflates the layout only when no recycled view is passed and caches its three TextViews in a
	 * tag; a reused view gets its holder back from that tag.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_accumulate_childitem, null);
			holder = new ViewHolder();
			holder.tv_mileageInfo_caaccumulate_AirlineNo = (TextView) convertView.findViewById(R.id.mileageInfo_caaccumulate_AirlineNo);
			holder.tv_mileageInfo_caaccumulate_departmentNum = (TextView) convertView.findViewById(R.id.mileageInfo_caaccumulate_departmentNum);
			holder.tv_mileageInfo_caaccumulate_Mileage = (TextView) convertView.findViewById(R.id.mileageInfo_caaccumulate_Mileage);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		holder.tv_mileageInfo_caaccumulate_AirlineNo.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_CAaccumulate_OperatingFlight).toString());
		holder.tv_mileageInfo_caaccumulate_departmentNum.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_CAaccumulate_BookingClass).toString());
		holder.tv_mileageInfo_caaccumulate_Mileage.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_CAaccumulate_list).toString());
		return convertView;
	}
	
	
	/**
	 * Returns false for every child, so the list treats children as not selectable.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private class ViewHolder {
		int groupposition;
		int childposition;
		public TextView tv_mileageInfo_caaccumulate_AirlineNo;
		public TextView tv_mileageInfo_caaccumulate_departmentNum;
		public TextView tv_mileageInfo_caaccumulate_Mileage;
	}
}
