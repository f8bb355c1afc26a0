/*
 * Turns the mileage adjustment records in the first result of a MileageDetail into expandable list
 * rows, one group per record with a single child. createData appends a group and a child to the
 * inherited dataFather and dataChild at the same index, and getChildView later looks the child up
 * by that index to fill a recycled view whose TextViews sit in a ViewHolder tag.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.AdjustMileage;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_AdjustMileage_Adapter extends MileageinfoAdapter {
	private ViewHolder holder;
	
	public Mileageinfo_AdjustMileage_Adapter(Context context) {
		super(context);
	}

	/**
	 * Adds no rows when the result list is null or empty or the first result has no adjustment
	 * list. The group holds a partner line and an adjustment date line, each a string resource
	 * label, a space and the value; partner id P1 gives the label followed by " P1".
	 */
	@Override
	protected void createData(MileageDetail mail) {
		super.createData(mail);
		List<MileageDetail.MineageDetailResult> list = mail.getResult();
		if(list==null||list.size()<1) return;
		List<AdjustMileage> caas = list.get(0).getAdjustMileage();
		if (caas==null) return;
		
		for(int i=0;i<caas.size();++i){
			ArrayList<String> l = new ArrayList<String>();
			ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>(); 
			Map<String, Object> childmap = new HashMap<String, Object>();
			AdjustMileage exc = caas.get(i);
			l.add(context.getResources().getString(R.string.mileageInfo_view_adjustmileage_partner)+" "+exc.getPartnerId());
			l.add(context.getResources().getString(R.string.mileageInfo_view_adjustmileage_adjustDate)+" "+exc.getTransactionDate());
			childmap.put(ConstentParams.STR_MILEAGEINFO_adjustReason, exc.getReason());
			ArrayList<AdjustMileage.CorrectionPoints> loyTransactionAccrualItems = (ArrayList<AdjustMileage.CorrectionPoints>) exc.getListOfCrmLoyCorrectionPoints();
			String str = exc.displayListOfCrmLoyCorrectionPoints();
			// The adjusted mileage is stored as the record's own formatted string, so the child
			// view only has to call toString on it.
			childmap.put(ConstentParams.STR_MILEAGEINFO_adjustMileage, str);
			// Appending group and child together keeps dataFather and dataChild the same length
			// and aligned by index.
			dataFather.add(l);
			ll.add(childmap);
			dataChild.add(ll);
		}
	}

	
	/**
	 * A fresh view is inflated and tagged only when no recycled view is supplied; otherwise its
	 * holder comes from the tag. Reason and mileage are read from the child map for the given
	 * positions.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_adjust_childitem, null);
			holder = new ViewHolder();
			holder.tv_mileageInfo_adjustMileage =  (TextView) convertView.findViewById(R.id.mileageInfo_adjustMileage);
			holder.tv_mileageInfo_adjustReason = (TextView) convertView.findViewById(R.id.mileageInfo_adjustReason);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		holder.tv_mileageInfo_adjustReason.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_adjustReason).toString());
		holder.tv_mileageInfo_adjustMileage.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_adjustMileage).toString());
		return convertView;
	}
	
	/**
	 * No child row can be selected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private class ViewHolder {
		int groupposition;
		int childposition;
		public TextView tv_mileageInfo_adjustMileage;
		public TextView tv_mileageInfo_adjustReason;
	}
}
