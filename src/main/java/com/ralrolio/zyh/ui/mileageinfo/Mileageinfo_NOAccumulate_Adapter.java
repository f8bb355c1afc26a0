/*
 * Turns the records of miles earned away from the airline, taken from the first result of a
 * MileageDetail, into expandable list rows with one child per group. createData writes a partner
 * and date group and a child map of location, partner type and formatted accrual text, appending
 * both at the same index to the inherited dataFather and dataChild. getChildView reads the map
 * back by position, showing a string resource in place of a blank location, and fills a recycled
 * view through a ViewHolder tag.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.net.bean.mileageinfo.NoCAAcumulate;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_NOAccumulate_Adapter extends MileageinfoAdapter {
	
	private ViewHolder holder;
	
	public Mileageinfo_NOAccumulate_Adapter(Context context) {
		super(context);
	}

	/**
	 * Adds no rows when the result list is null or empty or the first result has no such list.
	 * Partner name H and activity date D give the groups' two lines, each a string resource label,
	 * a space and the value.
	 */
	@Override
	protected void createData(MileageDetail mail) {
		super.createData(mail);
		List<MileageDetail.MineageDetailResult> list = mail.getResult();
		if(list==null||list.size()<1) return;
		List<NoCAAcumulate> nocaas = list.get(0).getNoCAAcumulate();
		if (nocaas==null) return;
		
		for(int i=0;i<nocaas.size();++i){
			ArrayList<String> l = new ArrayList<String>();
			ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>(); 
			Map<String, Object> childmap = new HashMap<String, Object>();
			NoCAAcumulate nocaa = nocaas.get(i);
			l.add(context.getResources().getString(R.string.mileageInfo_view_NoCAaccumulate_patner)+" "+nocaa.getPartnerName());
			l.add(context.getResources().getString(R.string.mileageInfo_view_NoCAaccumulate_date)+" "+nocaa.getActivityDate());
			childmap.put(ConstentParams.STR_MILEAGEINFO_NOCAaccumulate_LocationName, nocaa.getLocationName());
			childmap.put(ConstentParams.STR_MILEAGEINFO_NOCAaccumulate_LoyaltyProgramPartnerType, nocaa.getLoyaltyProgramPartnerType());
			nocaa.getListOfLoyTransactionAccrualItem();
			// The accrual items reach the child as the record's own formatted string, which
			// getChildView shows unchanged.
			String str = nocaa.displayListOfLoyTransactionAccrualItem();
			childmap.put(ConstentParams.STR_MILEAGEINFO_NOCAaccumulate_ListTransactionAccrualItem, str);
			// Group and child are appended together so index i in both lists refers to the same
			// record.
			dataFather.add(l);
			ll.add(childmap);
			dataChild.add(ll);
		}
	}

	
	/**
	 * Inflates and tags a view only when none is recycled. The location is trimmed first, so a
	 * value of only spaces counts as empty.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_noaccumulate_childitem, null);
			holder = new ViewHolder();
			holder.tv_mileageInfo_nocaaccumulate_patner = (TextView) convertView.findViewById(R.id.mileageInfo_NoCAaccumulate_patner);
			holder.tv_mileageInfo_nocaaccumulate_type = (TextView) convertView.findViewById(R.id.mileageInfo_NoCAaccumulate_type);
			holder.tv_mileageInfo_nocaaccumulate_getMileages = (TextView) convertView.findViewById(R.id.mileageInfo_NoCAaccumulate_getMileages);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		String address = dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_NOCAaccumulate_LocationName).toString().trim();
		// An empty location, for example "  " trimmed to "", shows the fallback address resource;
		// any other value is shown as trimmed.
		if(address==null||address.equals("")){
			holder.tv_mileageInfo_nocaaccumulate_patner.setText(context.getResources().getString(R.string.mileageInfo_view_NoCAaccumulate_address));
		}else{
			holder.tv_mileageInfo_nocaaccumulate_patner.setText(address);
		}
		holder.tv_mileageInfo_nocaaccumulate_type.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_NOCAaccumulate_LoyaltyProgramPartnerType).toString());
		holder.tv_mileageInfo_nocaaccumulate_getMileages.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_MILEAGEINFO_NOCAaccumulate_ListTransactionAccrualItem).toString());
		return convertView;
	}
	
	/**
	 * Every child reports itself as not selectable.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Caches the three child TextViews so a recycled row is refilled without searching its layout
	 * again.
	 */
	private class ViewHolder {
		int groupposition;
		int childposition;
		public TextView tv_mileageInfo_nocaaccumulate_patner;
		public TextView tv_mileageInfo_nocaaccumulate_type;
		public TextView tv_mileageInfo_nocaaccumulate_getMileages;
	}
}
