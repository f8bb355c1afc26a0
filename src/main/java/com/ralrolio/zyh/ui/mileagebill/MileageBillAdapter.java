/*
 * Turns a MileageBill into one group per statement, each with exactly one child that holds the
 * statement's mileage summary and a nested adapter of activity rows. setMileageBill discards both
 * lists and rebuilds them through createData, so callers follow it with notifyDataSetChanged.
 * dataFather and dataChild stay index-aligned. Group views are built in code around a single
 * TextView, and child views are inflated and cached through ViewHolder tags.
 */
package com.ralrolio.zyh.ui.mileagebill;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileagebill.ActMileage;
import com.ralrolio.zyh.net.bean.mileagebill.MileageBill;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.UI_tools.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MileageBillAdapter extends BaseExpandableListAdapter {
	private ViewHolder holder;
	/**
	 * Group titles, one per statement, in the same order as dataChild.
	 */
	private List<String> dataFather;
	/**
	 * For each group, a one-element list whose map holds summary values under ConstentParams keys
	 * plus a MileageBill_act_Adapter under STR_bill_LIST.
	 */
	private List<List<Map<String, Object>>> dataChild;
	private Context context;

	public MileageBillAdapter(Context context) {
		this.context = context;
		dataFather = new ArrayList<String>();
		dataChild = new ArrayList<List<Map<String, Object>>>();
	}

	public void setMileageBill(MileageBill mileageBill) {
		dataFather = new ArrayList<String>();
		dataChild = new ArrayList<List<Map<String, Object>>>();
		createData(mileageBill);
	}

	@Override
	public int getGroupCount() {
		return dataFather.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataFather.get(groupPosition).toString();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataChild.get(groupPosition).get(childPosition).toString();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change on every rebuild, so they are not reported as stable.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled group view is reused as it is. It must be the LinearLayout built below with
		// its TextView at index 0, since only the text and background are reset.
		if (view == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(p);
			TextView textView = new TextView(context);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setGravity(Gravity.CENTER);
			layout.setGravity(Gravity.CENTER);
			layout.addView(textView);
			textView.setTextAppearance(context, R.style.mileagebill_groupitem);

			view = layout;

		}
		ViewGroup ll_group = (ViewGroup) view;
		TextView txtFather = (TextView) ll_group.getChildAt(0);

		txtFather.setText(getGroup(groupPosition).toString());
		// isExpanded如果是true说明当前分组已经展开
		if (isExpanded) {

			view.setBackgroundResource(R.drawable.fill_down_btn);
		} else {
			view.setBackgroundResource(R.drawable.fill_up_btn);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// holder is an adapter field used as scratch. After each call it points at the holder of
		// the view bound last.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.mileagebill_item,null);
			holder = new ViewHolder();
			holder.tv_OpeningBalanceMiles=(TextView)view.findViewById(R.id.preMileage);            	 	
			holder.tv_ClubMiles=(TextView)view.findViewById(R.id.preleg);        	 		
			holder.tv_Miles=(TextView)view.findViewById(R.id.currentMileage);        	 		
			holder.tv_Segments=(TextView)view.findViewById(R.id.currentLeg);            	 	
			holder.tv_IssuedMiles=(TextView)view.findViewById(R.id.useMileage);     
			holder.tv_ClosingBalanceMiles=(TextView)view.findViewById(R.id.endMileage);
			holder.listview=(MyListView)view.findViewById(R.id.mileagebill_listview);
			
			view.setTag(holder);
		}
		else {
			// 如果不是第一次加载，则从view中取出原来的holder对象
			holder = (ViewHolder) view.getTag();
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		// Each value in the child map must be non-null because toString() is called on it.
		String str=dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_bill_OpeningBalanceMiles).toString();
		// A non-blank balance gets a unit suffix, so "1200" shows as "1200公里". Blank values stay
		// blank.
		if(str!=null&&!str.trim().equals("")){
			str+="公里";
		}
		holder.tv_OpeningBalanceMiles.setText(str);
		holder.tv_ClubMiles.setText(dataChild.get(groupPosition)
				.get(childPosition).get(ConstentParams.STR_bill_ClubMiles).toString());
		holder.tv_Miles.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_bill_Miles).toString());
		holder.tv_Segments.setText(dataChild.get(groupPosition)
				.get(childPosition).get(ConstentParams.STR_bill_Segments).toString());
		holder.tv_IssuedMiles.setText(dataChild.get(groupPosition)
				.get(childPosition).get(ConstentParams.STR_bill_IssuedMiles).toString());
		 String strr=dataChild.get(groupPosition)
				.get(childPosition).get(ConstentParams.STR_bill_ClosingBalanceMiles).toString();
		 if(strr!=null&&!strr.trim().equals("")){
			 strr+="公里";
		 }
		holder.tv_ClosingBalanceMiles.setText(strr);
		// Each bind reuses the nested adapter built once in createData, so scrolling does not
		// rebuild the activity rows.
		MileageBill_act_Adapter listadapter=(MileageBill_act_Adapter)dataChild.get(groupPosition)
				.get(childPosition).get(ConstentParams.STR_bill_LIST);
		holder.listview.setAdapter(listadapter);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * For each statement, the title is both dates formatted by DateConvert.dateChangeToDateThree,
	 * joined by "-" and followed by "账单". Every entry must already carry a BillResult, since its
	 * getters are called directly.
	 */
	private void createData(MileageBill mileageBill) {
		List<MileageBill.MileageBillResult> mileageBillResult = mileageBill.getResult();
		if (mileageBillResult != null) {
			for (int i = 0; i < mileageBillResult.size(); i++) {
				MileageBill.MileageBillResult mBillResult = mileageBillResult.get(i);
				dataFather.add(DateConvert.dateChangeToDateThree(mBillResult
						.getStatementBegin())
						+ "-"
						+ DateConvert.dateChangeToDateThree(mBillResult
								.getStatementEnd()) + "账单");

				List<Map<String, Object>> childlist=new ArrayList<Map<String, Object>>();
				Map<String, Object> childmap = new HashMap<String, Object>();
				ActMileage.BillResult actMileage = mBillResult.getBillResult();
				childmap.put(ConstentParams.STR_bill_OpeningBalanceMiles, actMileage.getOpeningBalanceMiles());
				childmap.put(ConstentParams.STR_bill_ClubMiles, actMileage.getClubMiles());
				childmap.put(ConstentParams.STR_bill_Miles,actMileage.getMiles());
				childmap.put(ConstentParams.STR_bill_Segments, actMileage.getSegments());
				childmap.put(ConstentParams.STR_bill_IssuedMiles, actMileage.getIssuedMiles());
				childmap.put(ConstentParams.STR_bill_ClosingBalanceMiles, actMileage.getClosingBalanceMiles());
				// The nested adapter copies the detail rows when it is constructed. A later
				// setBillResult therefore appears only after another setMileageBill.
				MileageBill_act_Adapter adapter=new MileageBill_act_Adapter(context,actMileage);
				childmap.put(ConstentParams.STR_bill_LIST,adapter);
				childlist.add(childmap);
				dataChild.add(childlist);
				
			}
		}
	}
	
	private class ViewHolder {
		TextView tv_OpeningBalanceMiles,tv_ClubMiles,tv_Miles,tv_Segments,tv_IssuedMiles,tv_ClosingBalanceMiles;
		int groupposition, childposition;
		MyListView listview;
	}

}
