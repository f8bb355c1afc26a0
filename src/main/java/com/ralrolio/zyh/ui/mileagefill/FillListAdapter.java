/*
 * Turns a mileage-fill query result into rows for an expandable list: each result becomes one
 * group row showing the submit date and a coloured state label, with exactly one child row holding
 * the ticket and flight details. setMileageFill must run before the list reads any rows; it
 * rebuilds the parallel dataFather and dataChild lists, and every adapter callback then indexes
 * both by group position. Row views are recycled through view-holder tags, and the state value
 * decides what each child row shows.
 */
package com.ralrolio.zyh.ui.mileagefill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.QueryMileageFill;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillListAdapter extends BaseExpandableListAdapter {
	/**
	 * One map per group with the submit date and state; index i here matches index i in dataChild.
	 */
	private List<Map<String, Object>> dataFather ;
	/**
	 * One list per group, each holding a single detail map in the order setMileageFill builds it.
	 */
	private List<List<Map<String,Object>>> dataChild;
	/**
	 * Holds whichever holder getChildView handled last; it is overwritten on each call and is not
	 * kept per row.
	 */
	private childViewHolder childHolder;
	private fatherViewHolder fatherHolder;
	private Context context;
	
	/**
	 * Both lists start empty, so the group count is zero until setMileageFill is called.
	 */
	public FillListAdapter (Context context){
		this.context=context;
		dataFather = new ArrayList<Map<String,Object>>();
		dataChild = new ArrayList<List<Map<String,Object>>>();
	}
	
	/**
	 * 设置数据*/
	public void setMileageFill (QueryMileageFill mileageFill){
		// The lists are replaced with new ones rather than cleared, which throws away all earlier
		// groups.
		dataFather = new ArrayList<Map<String,Object>>();
		dataChild = new ArrayList<List<Map<String,Object>>>();
		List<QueryMileageFill.fellResult> fells =mileageFill.getResult();
		// Walks the results from last to first, so group 0 is the last result; with three results,
		// group 0 is result 2 and group 2 is result 0.
		for(int i=fells.size()-1;i>=0;i--){
			QueryMileageFill.fellResult fell = fells.get(i);
			Map<String,Object> fathermap = new HashMap<String, Object>();
			//添加申请日期
			fathermap.put(ConstentParams.STR_ADD_ApplyDate, fell.getSubmitDate());
			//添加状态
			fathermap.put(ConstentParams.STR_ADD_STATE, fell.getAddState());
			dataFather.add(fathermap);
			// Each group gets a list with exactly one map, so getChildrenCount returns 1 for every
			// group built here.
			List<Map<String,Object>> childlist = new ArrayList<Map<String,Object>>();
			// 创建信息类   
			Map<String, Object> childmap = new HashMap<String, Object>();
			childmap.put(ConstentParams.STR_ADD_ticketNum, fell.getTicketNum());
			childmap.put(ConstentParams.STR_ADD_flightNum, fell.getFlightNum());
			childmap.put(ConstentParams.STR_ADD_date, fell.getFlightDate());
			childmap.put(ConstentParams.STR_ADD_departCity, fell.getDepartCity());
			childmap.put(ConstentParams.STR_ADD_destinationCity, fell.getDestinationCity());
			childmap.put(ConstentParams.STR_ADD_seatNum, fell.getSeatNum());
			childmap.put(ConstentParams.STR_ADD_regrestReason, fell.getRegrestReason());
			childmap.put(ConstentParams.STR_ADD_errorDesc, fell.getErrorDesc());
			childlist.add(childmap);
			dataChild.add(childlist);
		}
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the map's string form, not the map itself.
		return dataChild.get(groupPosition).get(childPosition).toString();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within a group; hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View childView;
		// Inflates and looks up the views only for a new row; a recycled row takes the holder
		// stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			childView = inflater.inflate(R.layout.fill_childitem, null);

			childHolder = new childViewHolder();
			childHolder.NoContent = (TextView) childView.findViewById(R.id.fill_childitem_NoContent);
			childHolder.regrestReason = (TextView) childView.findViewById(R.id.fill_childitem_regrestReason);
			childHolder.linearLayout = (LinearLayout) childView.findViewById(R.id.fill_childitem_linearLayout);
			childHolder.layoutAdvice=(LinearLayout) childView.findViewById(R.id.fill_childitem_layoutAdvice);
			childHolder.ticketNum = (TextView) childView
					.findViewById(R.id.fill_childitem_ticketNum);
			childHolder.flightNum = (TextView) childView.findViewById(R.id.fill_childitem_flightNum);
			childHolder.date = (TextView) childView.findViewById(R.id.fill_childitem_date);
			childHolder.departCity = (TextView) childView.findViewById(R.id.fill_childitem_departCity);
			childHolder.destinationCity=(TextView) childView.findViewById(R.id.fill_childitem_destinationCity);
			childHolder.seatNum = (TextView) childView.findViewById(R.id.fill_childitem_seatNum);
			childHolder.errorDesc = (TextView) childView.findViewById(R.id.fill_childitem_errorDesc);
			childView.setTag(childHolder);
		} else {
			childView = convertView;
			childHolder = (childViewHolder) convertView.getTag();
		}
	
		childHolder.groupposition = groupPosition;
		childHolder.childposition = childPosition;
		// These getters call toString() on each stored value, so a null field from the result
		// would throw here.
		childHolder.ticketNum.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_ticketNum).toString());
		childHolder.flightNum.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_flightNum).toString());
		childHolder.date.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_date).toString());
		childHolder.departCity.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_departCity).toString());
		childHolder.destinationCity.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_destinationCity).toString());
		childHolder.seatNum.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_seatNum).toString());
		childHolder.regrestReason.setText(dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_regrestReason).toString());
		//判断父类状态显示子布局
		String stateText =dataFather.get(groupPosition).get(ConstentParams.STR_ADD_STATE).toString();
		// An application still pending shows only the no-content text; the details stay INVISIBLE,
		// so they keep their space in the layout.
		if (stateText.equals(ConstentParams.STATE_APPLY)) {
			childHolder.linearLayout.setVisibility(View.INVISIBLE);
			childHolder.NoContent.setVisibility(View.VISIBLE);
			childHolder.regrestReason.setVisibility(View.INVISIBLE);
			childHolder.layoutAdvice.setVisibility(View.GONE);
		} 
		else if (stateText.equals(ConstentParams.STATE_OVERRULE)) {
			childHolder.linearLayout.setVisibility(View.INVISIBLE);
			childHolder.NoContent.setVisibility(View.INVISIBLE);
			childHolder.regrestReason.setVisibility(View.VISIBLE);
			childHolder.layoutAdvice.setVisibility(View.GONE);
		}
		//失败
		else if (stateText.equals(ConstentParams.STATE_ERROR)) {
		childHolder.linearLayout.setVisibility(View.VISIBLE);
			childHolder.NoContent.setVisibility(View.INVISIBLE);
			childHolder.regrestReason.setVisibility(View.INVISIBLE);
			// The error description is read null-safely, unlike the other fields, so a missing
			// value shows no advice instead of throwing.
			Object errorDescObj=dataChild.get(groupPosition).get(childPosition).get(ConstentParams.STR_ADD_errorDesc);
			String errorDesc=errorDescObj==null ? null : errorDescObj.toString();
			// Both null and "" hide the advice block and clear the text, so a recycled row shows
			// no stale description.
			if(errorDesc==null || errorDesc.equals("")){
				childHolder.layoutAdvice.setVisibility(View.GONE);
				childHolder.errorDesc.setText("");
			}else{
				childHolder.layoutAdvice.setVisibility(View.VISIBLE);
				childHolder.errorDesc.setText(errorDesc);
			}
		}
		else{
			childHolder.linearLayout.setVisibility(View.VISIBLE);
			childHolder.NoContent.setVisibility(View.INVISIBLE);
			childHolder.regrestReason.setVisibility(View.INVISIBLE);
			childHolder.layoutAdvice.setVisibility(View.GONE);
		}

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the child list for the group, which setMileageFill always fills with one entry.
		return dataChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Like getChild, this returns the map's string form.
		return dataFather.get(groupPosition).toString();
	}

	@Override
	public int getGroupCount() {
		// Zero until setMileageFill has run, so the list shows nothing at first.
		return dataFather.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View fatherView ;
		// Uses the same inflate-or-reuse pattern as getChildView, with the group layout.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			fatherView = inflater.inflate(R.layout.fill_fatheritem, null);
			fatherHolder = new fatherViewHolder();
			fatherHolder.applydate = (TextView) fatherView
					.findViewById(R.id.fill_applydate);
			fatherHolder.state = (TextView) fatherView.findViewById(R.id.fill_state);

			fatherView.setTag(fatherHolder);
		} else {
			fatherView = convertView;
			fatherHolder = (fatherViewHolder) convertView.getTag();
		}
		// The background is set on every call because a recycled row may carry the other expanded
		// state.
		if (isExpanded) {
			fatherView.setBackgroundResource(R.drawable.fill_down_btn);
		} else {
			fatherView.setBackgroundResource(R.drawable.fill_up_btn);
		}
		fatherHolder.groupposition = groupPosition;
		fatherHolder.applydate.setText(dataFather.get(groupPosition).get(ConstentParams.STR_ADD_ApplyDate).toString());
		// Each of the five known states maps to its own label and colour.
		String stateText =dataFather.get(groupPosition).get(ConstentParams.STR_ADD_STATE).toString();
		if(stateText.equals(ConstentParams.STATE_OVERRULE)){
			fatherHolder.state.setText(ConstentParams.OVERRULE);
			fatherHolder.state.setTextColor(context.getResources().getColor(R.color.green_color));
		}else if(stateText.equals(ConstentParams.STATE_APPLY)){
			fatherHolder.state.setText(ConstentParams.APPLY);
			fatherHolder.state.setTextColor(context.getResources().getColor(R.color.blue_color));
		}else if(stateText.equals(ConstentParams.STATE_ACCEPT)){
			fatherHolder.state.setText(ConstentParams.ACCEPT);
			fatherHolder.state.setTextColor(context.getResources().getColor(R.color.orange_color));
		}else if(stateText.equals(ConstentParams.STATE_SUCCESS)){
			fatherHolder.state.setText(ConstentParams.SUCCESS);
			fatherHolder.state.setTextColor(context.getResources().getColor(R.color.red_color));
		}else if(stateText.equals(ConstentParams.STATE_ERROR)){
			fatherHolder.state.setText(ConstentParams.ERROR);
			fatherHolder.state.setTextColor(context.getResources().getColor(R.color.gray_color));
		}
		return fatherView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions are rebuilt in reverse order on each data load, so an id does not follow one
		// entry across loads.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows only display details and do not respond to selection.
		return false;
	}

	/**
	 * Caches the child row's views so a recycled row skips the findViewById lookups; linearLayout
	 * holds the details, and layoutAdvice holds the error description.
	 */
	private class childViewHolder {
		int groupposition;
		int childposition;
		TextView ticketNum;
		TextView flightNum;
		TextView date;
		TextView departCity;
		TextView destinationCity;
		TextView seatNum;
		TextView regrestReason;
		TextView NoContent;
		TextView errorDesc;
		LinearLayout layoutAdvice;
		LinearLayout linearLayout;
	}

	/**
	 * Caches the group row's date and state views for reuse in the same way.
	 */
	private class fatherViewHolder {
		int groupposition;
		TextView applydate;
		TextView state;
	}
}
