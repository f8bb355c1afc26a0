/*
 * Turns one QueryAlienee result into two index-aligned lists for an expandable list. Each result
 * becomes one group map, holding a display name and a redeem-status label, plus a one-element
 * child list. That child map holds member details and a ready-made QueryAlieneeList_Adapter for
 * the result's credentials. setQueryAlienee rebuilds both lists through createData, and the view
 * methods read the maps back by string key into recycled rows whose holders are kept in each
 * view's tag.
 */
package com.ralrolio.zyh.ui.alienee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlienee;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlieneeResult;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.UI_tools.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受让人查询结果的可展开列表适配器
 */
public class QueryAlieneeAdapter extends BaseExpandableListAdapter {
	/**
	 * Used for the layout inflater in both view methods and passed to every credential adapter
	 * built in createData.
	 */
	private Context context;
	/**
	 * Holder of the child row being bound. It is reassigned on each getChildView call, so its
	 * value is only meaningful during that call.
	 */
	private ViewHolder holder;
	private fatherViewHolder fatherHolder;
	// 父项数据集合，一个父项对应一个子项列表
	private List<Map<String, Object>> dataFather;
	// 存储子项数据的集合
	private List<List<Map<String, Object>>> dataChild;

	/**
	 * Both lists start empty, so the group count is zero until setQueryAlienee supplies data.
	 */
	public QueryAlieneeAdapter(Context c) {
		context = c;
		dataFather = new ArrayList<Map<String, Object>>();
		dataChild = new ArrayList<List<Map<String, Object>>>();
	}

	/**
	 * 构造数据
	 */
	public void setQueryAlienee(QueryAlienee mAlienee) {
		// Fresh lists drop the previous result; without them, createData would append the new rows
		// after the old ones and the group indices would mix two queries.
		dataFather = new ArrayList<Map<String, Object>>();
		dataChild = new ArrayList<List<Map<String, Object>>>();
		createData(mAlienee);
	}

	@Override
	public int getGroupCount() {
		// One group per result entry added in createData.
		return dataFather.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// createData gives every group a list with exactly one child map, so this returns 1 for
		// any built group.
		return dataChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the map's toString, not a single field; the group row itself is filled from the
		// map keys in getGroupView.
		return dataFather.get(groupPosition).toString();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataChild.get(groupPosition).get(childPosition).toString();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, and hasStableIds reports false to match that.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only unique within its own group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflate and look up the text views only when no recycled row is given; the holder stored
		// as the tag saves repeated findViewById calls.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.queryalienee_fatheritem, null);
			fatherHolder = new fatherViewHolder();
			fatherHolder.item_name = (TextView) convertView.findViewById(R.id.queryalienee_item_name);
			fatherHolder.item_state = (TextView) convertView.findViewById(R.id.queryalienee_item_state);

			convertView.setTag(fatherHolder);
		} else {
			fatherHolder = (fatherViewHolder) convertView.getTag();
		}

		// The keys must match those written in createData, and both values must be non-null
		// because toString is called on them.
		fatherHolder.item_name.setText(dataFather.get(groupPosition).get("alieneeName").toString());
		fatherHolder.item_state.setText(dataFather.get(groupPosition).get("alieneeStatus").toString());
		// The background is set in both branches so a recycled row never keeps the other state's
		// drawable.
		if (isExpanded) {// true if expanded, false if collapsed
			convertView.setBackgroundResource(R.drawable.query_alienee_item_open);
		} else {
			convertView.setBackgroundResource(R.drawable.query_alienee_item_bt);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.queryalienee_child_item, null);
			holder = new ViewHolder();
			holder.mMemberNumber = (TextView) convertView.findViewById(R.id.queryalienee_MemberNumber);
			holder.mPrimaryTierName = (TextView) convertView.findViewById(R.id.queryalienee_PrimaryTierName);
			holder.mMm = (TextView) convertView.findViewById(R.id.queryalienee_mm);
			holder.mGender = (TextView) convertView.findViewById(R.id.queryalienee_Gender);
			holder.mDateofBirth = (TextView) convertView.findViewById(R.id.queryalienee_DateofBirth);
			holder.mNationality = (TextView) convertView.findViewById(R.id.queryalienee_Nationality);
			holder.mJoinDate = (TextView) convertView.findViewById(R.id.queryalienee_joinDate);
			holder.mListview = (MyListView) convertView.findViewById(R.id.queryalienee_listview);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records which entry this recycled row currently shows.
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		holder.mMemberNumber.setText(dataChild.get(groupPosition).get(childPosition)
				.get("memberNumber").toString());
		holder.mPrimaryTierName.setText(dataChild.get(groupPosition).get(childPosition)
				.get("primaryTierName").toString());
		holder.mMm.setText(dataChild.get(groupPosition).get(childPosition).get("MM").toString());
		holder.mGender.setText(dataChild.get(groupPosition).get(childPosition).get("Gender")
				.toString());
		holder.mDateofBirth.setText(dataChild.get(groupPosition).get(childPosition)
				.get("DateofBirth").toString());
		holder.mNationality.setText(dataChild.get(groupPosition).get(childPosition)
				.get("Nationality").toString());
		holder.mJoinDate
				.setText(dataChild.get(groupPosition).get(childPosition).get("JoinDate").toString());

		// The credential adapter was built once in createData and stored in the child map, so
		// redrawing a child reuses the same adapter object instead of rebuilding it.
		QueryAlieneeList_Adapter listadapter = (QueryAlieneeList_Adapter) dataChild.get(groupPosition)
				.get(childPosition).get(ConstentParams.alieneeList);
		holder.mListview.setAdapter(listadapter);
		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Child rows cannot be selected; they only display details and the nested credential list.
		return false;
	}

	private class ViewHolder {
		TextView mMemberNumber;
		TextView mPrimaryTierName;
		TextView mMm;
		TextView mGender;
		TextView mDateofBirth;
		TextView mNationality;
		TextView mJoinDate;
		MyListView mListview;
		int groupposition;
		int childposition;

	}

	private class fatherViewHolder {
		TextView item_name;
		TextView item_state;
	}

	/**
	 * 将查询结果添加到父项和子项两个集合中
	 */
	private void createData(QueryAlienee AlieneeInfo) {
		// A null result or null result list leaves both lists empty, giving zero groups.
		if (AlieneeInfo != null) {
			List<QueryAlieneeResult> mueryAlieneeResult = AlieneeInfo.getResult();
			if (mueryAlieneeResult != null) {
				Map<String, String> nationality = null;
				if (nationality == null) {
					// The code-to-nation-name table is loaded once, before the loop, and shared by
					// every result entry.
					nationality = DBOperate.getAllNation();
				}
				for (int i = 0; i < mueryAlieneeResult.size(); i++) {
					QueryAlieneeResult mAlienee = mueryAlieneeResult.get(i);
					// 构造外层数据数据
					Map<String, Object> fathermap = new HashMap<String, Object>();
					// The last and first names are joined without a separator, for example "SMITH"
					// and "JOHN" give "SMITHJOHN". The Chinese name is added in parentheses only
					// when both of its parts pass checkNull.
					String enName = mAlienee.getLastName().trim() + mAlienee.getFirstName().trim();
					String cnName = "";
					if (!CheckInput.checkNull(mAlienee.getCNFirstName().trim())
							&& !CheckInput.checkNull(mAlienee.getCNLastName().trim())) {
						cnName = "(" + mAlienee.getCNLastName().trim() + mAlienee.getCNFirstName().trim() + ")";
					}
					String AllowRedeemStatus = mAlienee.getAllowRedeemStatus().trim();
					// Only "N" selects label index 1; any other value, including an empty one,
					// selects index 0.
					if (AllowRedeemStatus.equals("N")) {
						AllowRedeemStatus = ConstentParams.AllowRedeemStatus[1];
					} else {
						AllowRedeemStatus = ConstentParams.AllowRedeemStatus[0];
					}
					fathermap.put("alieneeName", enName + cnName);
					fathermap.put("alieneeStatus", AllowRedeemStatus);
					dataFather.add(fathermap);
					List<Map<String, Object>> childlist = new ArrayList<Map<String, Object>>();

					// 放入子项数据
					Map<String, Object> childmap = new HashMap<String, Object>();
					childmap.put("memberNumber", mAlienee.getAlieneeMemberNumber());
					String alieneePrimaryTierNameCode = mAlienee.getAlieneePrimaryTierName().trim();
					// primaryTierNameCode and primaryTierName are parallel arrays looked up by
					// position. A code with no match is shown as the raw code, and the loop
					// continues after a match, comparing the replaced value against the remaining
					// codes.
					for (int t = 0; t < ConstentParams.primaryTierNameCode.length; t++) {
						if (alieneePrimaryTierNameCode.equals(ConstentParams.primaryTierNameCode[t])) {
							alieneePrimaryTierNameCode = ConstentParams.primaryTierName[t];
						}
					}
					childmap.put("primaryTierName", alieneePrimaryTierNameCode);
					String alieneeGender = mAlienee.getGender();
					// Only "F" gives the female label and the 女士 honorific under "MM"; every other
					// value gives the male label and 先生.
					if (alieneeGender.trim().equals("F")) {
						alieneeGender = ConstentParams.sexs[1];
						childmap.put("MM", "女士");
					} else {
						alieneeGender = ConstentParams.sexs[0];
						childmap.put("MM", "先生");
					}
					childmap.put("Gender", alieneeGender);
					String alieneeDateofBirth = "";
					// Slashes become dashes, for example "1980/01/02" becomes "1980-01-02"; a null
					// date is shown as an empty string.
					if (mAlienee.getDateofBirth() != null) {
						alieneeDateofBirth = mAlienee.getDateofBirth().replaceAll("/", "-");
					}
					childmap.put("DateofBirth", alieneeDateofBirth);
					String value_nationalitity = "";
					if (nationality != null) {
						// A nationality code not found in the table is shown as an empty string
						// rather than the raw code.
						value_nationalitity = nationality.get(mAlienee.getNationality().trim());
						if (value_nationalitity == null) {
							value_nationalitity = "";
						}

					}
					childmap.put("Nationality", value_nationalitity);

					String alienee_EnrollDate = "";
					if (mAlienee.getEnrollDate() != null) {
						alienee_EnrollDate = mAlienee.getEnrollDate().replaceAll("/", "-");
					}
					childmap.put("JoinDate", alienee_EnrollDate);
					// One credential adapter per result, built from that result's own credential
					// list.
					QueryAlieneeList_Adapter listAdapter = new QueryAlieneeList_Adapter(context,
							mAlienee.getCredentialList());
					childmap.put(ConstentParams.alieneeList, listAdapter);
					// 放入该子项组下
					childlist.add(childmap);
					// 整合至子项列表
					dataChild.add(childlist);

				}

			}
		}
	}

}
