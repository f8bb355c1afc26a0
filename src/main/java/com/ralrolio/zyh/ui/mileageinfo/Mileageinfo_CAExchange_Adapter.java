/*
 * Turns the mileage redemption records in the first result of a MileageDetail into expandable list
 * rows, one group per record with one child. createData builds a route and date line for the group
 * and a map of flight, booking class and miles for the child, appending both at the same index to
 * the inherited lists. getChildView reads that map back by position and fills a recycled view
 * through a ViewHolder stored in its tag.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.CAExchange;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_CAExchange_Adapter extends MileageinfoAdapter {
	private ViewHolder holder;
	
	public Mileageinfo_CAExchange_Adapter(Context context) {
		super(context);
	}

	/**
	 * Adds no rows when the result list is null or empty or the first result has no redemption
	 * list. Origination PEK and destination SHA give the group line PEK-SHA.
	 */
	@Override
	protected void createData(MileageDetail mail) {
		super.createData(mail);
		List<MileageDetail.MineageDetailResult> list = mail.getResult();
		if(list==null||list.size()<1) return;
		List<CAExchange> caas = list.get(0).getCAExchange();
		if (caas==null) return;
		
		for(int i=0;i<caas.size();++i){
			ArrayList<String> l = new ArrayList<String>();
			ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>(); 
			Map<String, Object> childmap = new HashMap<String, Object>();
			CAExchange exc = caas.get(i);
			l.add(exc.getOrigination()+"-"+exc.getDestination());
			l.add(context.getResources().getString(R.string.mileageInfo_view_CAexchange_consumeDate)+" "+exc.getTransactionDate());
			// Airline code and flight number join with a hyphen, so code XX and flight 88 give
			// XX-88.
			childmap.put(ConstentParams.STR_MILEAGEINFO_CAexchange_airlineNO, exc.getAirlineCode()+"-"+exc.getFlightNum());
			childmap.put(ConstentParams.STR_MILEAGEINFO_CAexchange_departmentNum, exc.getBookingClass());
			// Miles are stored as returned by the record and turned into text only in getChildView
			// through toString.
			childmap.put(ConstentParams.STR_MILEAGEINFO_CAexchange_consumeMileage, exc.getMiles());
			
			
			// Appending both lists in the same pass keeps each group aligned with its child map.
			dataFather.add(l);
			ll.add(childmap);
			dataChild.add(ll);
		}
	}

	
	/**
	 * A view is inflated and tagged only when none is recycled; a reused view gets its holder from
	 * the tag. The three texts come from the child map under the same keys createData used.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_exchange_childitem, null);
			holder = new ViewHolder();
			holder.tv_CAexchange_airlineNO = (TextView) convertView.findViewById(R.id.mileageInfo_CAexchange_airlineNO);
			holder.tv_CAexchange_departmentNum = (TextView) convertView.findViewById(R.id.mileageInfo_CAexchange_departmentNum);
			holder.tv_CAexchange_consumeMileage = (TextView) convertView.findViewById(R.id.mileageInfo_CAexchange_consumeMileage);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		holder.tv_CAexchange_airlineNO.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_CAexchange_airlineNO).toString());
		holder.tv_CAexchange_departmentNum.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_CAexchange_departmentNum).toString());
		holder.tv_CAexchange_consumeMileage.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_CAexchange_consumeMileage).toString());
		System.out.println("///");
		return convertView;
		
	}
	
	/**
	 * Children are never selectable.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private class ViewHolder {
		int groupposition;
		int childposition;
		public TextView tv_CAexchange_airlineNO;
		public TextView tv_CAexchange_departmentNum;
		public TextView tv_CAexchange_consumeMileage;
	}
}
