/*
 * Turns the award mileage records in the first result of a MileageDetail into expandable list
 * rows, one group per record with one child. createData puts the awarded amount and activity date
 * into the group strings and only the reason into the child map, at the same index in dataFather
 * and dataChild. getChildView reads that reason back by position and shows it in a recycled
 * single-TextView layout.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.AwardMileage;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_AwardMileage_Adapter extends MileageinfoAdapter {
	private ViewHolder holder;
	
	public Mileageinfo_AwardMileage_Adapter(Context context) {
		super(context);
	}

	/**
	 * Adds no rows when the result list is null or empty or the first result has no award list. An
	 * accrued value of 500 gives the award label, a space and 500 as the first group line.
	 */
	@Override
	protected void createData(MileageDetail mail) {
		super.createData(mail);
		List<MileageDetail.MineageDetailResult> list = mail.getResult();
		if(list==null||list.size()<1) return;
		List<AwardMileage> caas = list.get(0).getAwardMileage();
		if (caas==null) return;
		for(int i=0;i<caas.size();++i){
			ArrayList<String> l = new ArrayList<String>();
			ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>(); 
			Map<String, Object> childmap = new HashMap<String, Object>();
			AwardMileage caa = caas.get(i);
			l.add(context.getResources().getString(R.string.mileageInfo_view_awardmileage_awardMileage)+" "+caa.getAccrualedValue());
			l.add(context.getResources().getString(R.string.mileageInfo_view_awardmileage_awardDate)+" "+caa.getActivityDate());
			childmap.put(ConstentParams.STR_awardMileage_awardReason, caa.getReason());
			// Group and child are appended together so that group index i finds its reason at
			// dataChild index i.
			dataFather.add(l);
			ll.add(childmap);
			dataChild.add(ll);
		}
	}

	
	/**
	 * Inflates and tags a view only when none is recycled; the reason text is looked up under the
	 * same ConstentParams key that createData wrote.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_award_childitem, null);
			holder = new ViewHolder();
			holder.tv_awardmileage_awardReason = (TextView) convertView.findViewById(R.id.mileageInfo_awardmileage_awardReason);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		holder.tv_awardmileage_awardReason.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_awardMileage_awardReason).toString());
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private class ViewHolder {
		int groupposition;
		int childposition;
		public TextView tv_awardmileage_awardReason;
	}
}
