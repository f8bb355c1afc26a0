/*
 * Base expandable-list adapter for the mileage categories: group rows are lists of strings with
 * one string per column, and child rows are maps. setStatus picks the column count, and
 * getGroupView builds a group view with that many TextViews, rebuilding instead of recycling after
 * the status changes. setMileageDetail stores the detail and calls createData, which in this class
 * only resets both lists. The static helpers turn point-type codes into Chinese labels and join
 * them into display strings.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MileageinfoAdapter extends BaseExpandableListAdapter {
	/**
	 * Category ids; the activity maps each radio button to one of these and passes it to
	 * setStatus.
	 */
	public static final int CA_ACCUMULATE = 1;// cherry卡积累
	public static final int NOCA_ACCUMULATE = 2;// 非cherry卡积累
	public static final int CA_EXCHANGE = 3;// cherry卡兑换
	public static final int NOCA_EXCHANGE = 4;// 非cherry卡换算

	public static final int AWARDMILAGE = 5;// 奖励里程
	public static final int UPGRADE = 6;// 升级
	public static final int ADJUSTMILAGE = 7;

	/**
	 * Column count of a group row for each category; every category currently uses 2.
	 */
	private static final int CA_ACCUMULATE_GROUPITEMNUM = 2;// cherry卡积累 父项的项数
	private static final int NOCA_ACCUMULATE_GROUPITEMNUM = 2;// 非cherry卡积累
																// 父项的项数
	private static final int CA_EXCHANGE_GROUPITEMNUM = 2;// cherry卡兑换
															// 父项的项数
	private static final int NOCA_EXCHANGE_GROUPITEMNUM = 2;// 非cherry卡换算
															// 父项的项数
	private static final int AWARDMILAGE_GROUPITEMNUM = 2;// 奖励里程；父项的项数
	private static final int UPGRADE_GROUPITEMNUM = 2;// 升级 父项的项数
	private static final int ADJUSTMILAGE_GROUPITEMNUM = 2;// 调整里程 父项的项数

	protected Context context;
	protected List<List<String>> dataFather;
	protected List<List<Map<String, Object>>> dataChild;
	protected MileageDetail mileageDetail;// 里程明细信息
	protected int status;// 当前查询的里程类型
	/**
	 * The status before the last setStatus call; getGroupView compares it with status to avoid
	 * reusing a view built with another column count.
	 */
	protected int lastStatus;
	/**
	 * One holder field shared by all calls; each getGroupView call reassigns it.
	 */
	private ViewHolder fatherHolder;// 父项视图持有者

	/**
	 * Stays 0 until setStatus maps a known category, which would give group views no added
	 * columns.
	 */
	private int groupItemNum;
	private int childItemNum;

	private class ViewHolder {
		TextView[] textViews;
		int groupposition;
		int childposition;
	}

	/**
	 * getGroupView treats every child of the returned layout as a TextView column.
	 */
	private View createFatherView() {
		LinearLayout v = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mileageinfo_groupitem, null);
		for (int i = 0; i < groupItemNum; i++) {
			TextView text = new TextView(context);
			text.setTextAppearance(context, R.style.mileagebill_groupitem);
			v.addView(text);
		}
		return v;
	}

	/**
	 * Starts with empty lists, so getGroupCount returns 0 before any data is set.
	 */
	public MileageinfoAdapter(Context context) {
		this.context = context;
		this.dataFather = new ArrayList<List<String>>();
		this.dataChild = new ArrayList<List<Map<String, Object>>>();
	}

	/**
	 * 设置里程明细实体
	 * 
	 * @param mileageDetail
	 */
	public void setMileageDetail(MileageDetail mileageDetail) {
		// A null detail is stored, but the lists keep their previous rows.
		this.mileageDetail = mileageDetail;
		if (mileageDetail != null) {
			createData(mileageDetail);
		}
	}

	/**
	 * 根据传入的实体类参数，更新显示的数据dataChild、dataFather
	 * 
	 * @param mileageDetail
	 */
	protected void createData(MileageDetail mileageDetail) {
		dataFather = new ArrayList<List<String>>();
		dataChild = new ArrayList<List<Map<String, Object>>>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the map's toString, not the map itself.
		return dataChild.get(groupPosition).get(childPosition).toString();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// dataChild must have one list for each group position that is asked for.
		return dataChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataFather.get(groupPosition).toString();
	}

	@Override
	public int getGroupCount() {
		System.out.println("//cc11/" + dataFather.size());
		return dataFather.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroup songhuViewGroup;
		// lastStatus is not updated here, so once status differs from it, every group view is
		// rebuilt until the next setStatus; a new adapter has lastStatus 0 and status 1 after its
		// first setStatus, so it always rebuilds.
		if (convertView == null || lastStatus != status) {
			songhuViewGroup = (ViewGroup) createFatherView();
			fatherHolder = new ViewHolder();
			fatherHolder.textViews = new TextView[songhuViewGroup
					.getChildCount()];
			for (int i = 0; i < songhuViewGroup.getChildCount(); i++) {
				fatherHolder.textViews[i] = (TextView) songhuViewGroup
						.getChildAt(i);
			}
			songhuViewGroup.setTag(fatherHolder);
		} else {
			songhuViewGroup = (ViewGroup) convertView;
			fatherHolder = (ViewHolder) songhuViewGroup.getTag();
		}
		fatherHolder.groupposition = groupPosition;

		// Each dataFather row needs at least as many strings as there are columns.
		for (int i = 0; i < fatherHolder.textViews.length; i++) {
			fatherHolder.textViews[i].setSingleLine(true);
			fatherHolder.textViews[i].setEllipsize(TextUtils.TruncateAt.END);
			fatherHolder.textViews[i].setText(dataFather.get(groupPosition)
					.get(i));
		}
		return songhuViewGroup;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while the row order does not change.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * An unknown status still updates status and lastStatus but keeps the old groupItemNum.
	 */
	public void setStatus(int pstatus) {
		lastStatus = status;
		status = pstatus;
		switch (status) {
		case CA_ACCUMULATE:
			groupItemNum = CA_ACCUMULATE_GROUPITEMNUM;
			break;
		case NOCA_ACCUMULATE:
			groupItemNum = NOCA_ACCUMULATE_GROUPITEMNUM;
			break;
		case CA_EXCHANGE:
			groupItemNum = CA_EXCHANGE_GROUPITEMNUM;
			break;
		case NOCA_EXCHANGE:
			groupItemNum = NOCA_EXCHANGE_GROUPITEMNUM;
			break;
		case AWARDMILAGE:
			groupItemNum = AWARDMILAGE_GROUPITEMNUM;
			break;
		case UPGRADE:
			groupItemNum = UPGRADE_GROUPITEMNUM;
			break;
		case ADJUSTMILAGE:
			groupItemNum = ADJUSTMILAGE_GROUPITEMNUM;
			break;
		default:
			break;
		}
	}

	/**
	 * 转换code
	 * 
	 * @param code
	 * @return
	 */
	public static String codeToValue(String code) {
		// Input is trimmed first; null or an unmatched code gives "". The "Point N Value" codes
		// map to the same labels as the named types.
		if (code != null) {
			code = code.trim();
			if (code.equals("Regular Qual Points")) {
				return "定级里程";
			} else if (code.equals("Flight Segments Qual Points")) {
				return "定级航段";
			} else if (code.equals("Regular Non Qual Points")) {
				return "可消费里程";
			} else if (code.equals("Lifetime Platinum Points")) {
				return "国航终身定级里程";
			} else if (code.equals("Point 1 Value")) {
				return "定级里程";
			} else if (code.equals("Point 3 Value")) {
				return "可消费里程";
			} else if (code.equals("Point 4 Value")) {
				return "国航终身定级里程";
			} else if (code.equals("Point 2 Value")) {
				return "定级航段";
			} else if (code.equals("Extra Mileage")) {
				return "额外";
			} else if (code.equals("Non Air Mileage")) {
				return "非航";
			} else if (code.equals("Promotion Mileage")) {
				return "促销";
			} else if (code.equals("Flight Mileage")) {
				return "飞行";
			} else if (code.equals("Credit")) {
				return "+";
			} else if (code.equals("Debit")) {
				return "-";
			}
		}
		return "";
	}

	/**
	 * 判断该PointType是不是终身定级
	 * 
	 * @return
	 */
	public static boolean PointTypeIsLifetime_Platinum_Points(String PointType) {
		// Unlike codeToValue, nothing is trimmed here, so a padded code returns false.
		if (PointType != null) {
			if (PointType.equals("Lifetime Platinum Points")
					|| PointType.equals("Point 4 Value")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将SubType和Type合并成一个Type
	 * 
	 * @param SubType
	 * @param Type
	 * @return
	 */
	public static String combineSubTypeAndType(String SubType, String Type) {
		// Qualifying types return only their own label and ignore SubType; otherwise the two
		// labels are joined, e.g. SubType "Flight Mileage" with Type "Credit" gives "飞行+".
		if (Type != null) {
			if (Type.equals("Regular Qual Points")
					|| Type.equals("Flight Segments Qual Points")
					|| Type.equals("Point 1 Value")
					|| Type.equals("Point 2 Value")) {
				return codeToValue(Type);
			}
		}
		String result = codeToValue(SubType) + codeToValue(Type);
		return result;
	}

	/**
	 * 将里程详细按类别排序拼接成字符串
	 * 
	 * @param lots
	 * @return
	 */
	public static String displayListOfLoyTransactionAccrualItem(List<String> lots) {
		// Items are grouped by the first prefix in this order that they start with, and items
		// matching none are dropped: ["促销+100", "飞行+200"] gives "飞行+200\n促销+100". lots must be
		// non-null.
		String meansOfMileage[] = { "飞行", "非航", "促销", "额外", "定级里程", "定级航段" };
		String result = "";
		for (int j = 0; j < meansOfMileage.length; j++) {
			for (int i = 0; i < lots.size(); i++) {
				if (lots.get(i).trim().startsWith(meansOfMileage[j])) {
					result += lots.get(i) + "\n";
				}
			}
		}
		try {
			// Drops the trailing newline; when nothing matched, lastIndexOf returns -1, substring
			// throws, and the caught exception leaves the empty result.
			result = result.substring(0, result.lastIndexOf("\n"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
