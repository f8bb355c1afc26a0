/*
 * Builds expandable-list data from the seat upgrade records of a mileage detail bean and binds
 * each upgrade's detail row. For each upgrade in the first result entry, createData appends one
 * group of two strings to dataFather and a one-map list to dataChild at the same index, so every
 * group has exactly one child. getChildView looks up that map by group and child position and
 * copies its five values into a recycled or newly inflated row.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.net.bean.mileageinfo.Upgrade;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_upgrade_Adapter extends MileageinfoAdapter {

	private ViewHolder holder;

	public Mileageinfo_upgrade_Adapter(Context context) {
		super(context);
	}

	@Override
	protected void createData(MileageDetail bean) {
		// Parent setup runs before the upgrade groups are appended.
		super.createData(bean);

		List<MileageDetail.MineageDetailResult> result = bean.getResult();

		// Null or empty results, or a null upgrade list, leave both lists with nothing added here.
		if (result != null && result.size() >= 1) {
			List<Upgrade> list = result.get(0).getUpgrade();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {

					ArrayList<String> l = new ArrayList<String>();
					ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>();
					Map<String, Object> childmap = new HashMap<String, Object>();
					Upgrade upg = list.get(i);
					// The group title is the route, so depart city "X" and destination "Y" give
					// "X-Y". The second line is the localized date label, a space and the
					// transaction date.
					l.add(upg.getDepartCity() + "-" + upg.getDestinationCity());
					l.add(context.getResources().getString(R.string.mileageInfo_view_upgrade_consumeDate) + " "
							+ upg.getTransactionDate());

					// The flight is keyed as airline code and flight number joined by a hyphen, so
					// "AB" and "123" give "AB-123".
					childmap.put(ConstentParams.STR_MILEAGEINFO_upgrade_consumeAddress,
							upg.getAirlineCode() + "-" + upg.getFlightNum());
					// The booking class is stored as the class before the upgrade and the service
					// class as the class after.
					childmap.put(ConstentParams.STR_MILEAGEINFO_upgrade_before, upg.getBookingClass());
					childmap.put(ConstentParams.STR_MILEAGEINFO_upgrade_after, upg.getServiceClass());
					// Miles and flight date go in as Objects and are turned into text only when
					// the row is shown.
					childmap.put(ConstentParams.STR_MILEAGEINFO_upgrade_consumeMileage, upg.getMiles());
					childmap.put(ConstentParams.STR_MILEAGEINFO_upgrade_flightDate, upg.getFlightDate());
					// Appending to both lists together keeps group i aligned with its child list.
					dataFather.add(l);
					ll.add(childmap);
					dataChild.add(ll);

				}
			}
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Only new rows are inflated and searched for views; reused rows get their holder back
		// from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_upgrade_childitem, null);
			holder = new ViewHolder();
			holder.tv_mileageInfo_upgrade_consumeAddress = (TextView) convertView
					.findViewById(R.id.mileageInfo_upgrade_consumeAddress);
			holder.tv_mileageInfo_upgrade_before = (TextView) convertView
					.findViewById(R.id.mileageInfo_upgrade_before);
			holder.tv_mileageInfo_upgrade_after = (TextView) convertView.findViewById(R.id.mileageInfo_upgrade_after);
			holder.tv_mileageInfo_upgrade_consumeMileage = (TextView) convertView
					.findViewById(R.id.mileageInfo_upgrade_consumeMileage);

			holder.tv_mileageInfo_upgrade_consumeDate = (TextView) convertView
					.findViewById(R.id.mileageInfo_upgradee_consumeDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;
		// Every value is read from the single child map at this group and child position and shown
		// via toString.
		holder.tv_mileageInfo_upgrade_consumeAddress.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_MILEAGEINFO_upgrade_consumeAddress).toString());
		holder.tv_mileageInfo_upgrade_before.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_MILEAGEINFO_upgrade_before).toString());
		holder.tv_mileageInfo_upgrade_after.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_MILEAGEINFO_upgrade_after).toString());
		holder.tv_mileageInfo_upgrade_consumeMileage.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_MILEAGEINFO_upgrade_consumeMileage).toString());
		// the date field shows the flight date, not the transaction date
		holder.tv_mileageInfo_upgrade_consumeDate.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_MILEAGEINFO_upgrade_flightDate).toString());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows are for display only and cannot be selected.
		return false;
	}

	/**
	 * One holder per inflated child row keeps its five text views, so later binds skip
	 * findViewById.
	 */
	private class ViewHolder {
		int groupposition;
		int childposition;
		public TextView tv_mileageInfo_upgrade_consumeAddress;
		public TextView tv_mileageInfo_upgrade_before;
		public TextView tv_mileageInfo_upgrade_after;
		public TextView tv_mileageInfo_upgrade_consumeMileage;
		public TextView tv_mileageInfo_upgrade_consumeDate;
	}

}
