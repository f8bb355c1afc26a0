/*
 * Turns the non-CA exchange records of a mileage detail bean into grouped rows for an expandable
 * list, then binds each row's detail view. createData fills the inherited dataFather and dataChild
 * lists in step, so index i in both lists refers to the same record. getChildView reads dataChild
 * by that index. Each record yields one group of two label strings and exactly one child map keyed
 * by ConstentParams constants.
 */
package com.ralrolio.zyh.ui.mileageinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.net.bean.mileageinfo.NoCAExchange;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mileageinfo_NOCAExchange_Adapter extends MileageinfoAdapter {

	private ViewHolder holder;
	private ViewHolder_group holder_group;

	public Mileageinfo_NOCAExchange_Adapter(Context context) {
		super(context);

	}

	@Override
	protected void createData(MileageDetail bean) {
		// The parent's createData runs first, before this class appends its own groups.
		super.createData(bean);

		List<MileageDetail.MineageDetailResult> result = bean.getResult();

		// Only the first result entry is read. A null or empty result list, or a null exchange
		// list, adds no groups.
		if (result != null && result.size() >= 1) {
			List<NoCAExchange> list = result.get(0).getNoCAExchange();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {

					ArrayList<String> l = new ArrayList<String>();
					ArrayList<Map<String, Object>> ll = new ArrayList<Map<String, Object>>();
					Map<String, Object> childmap = new HashMap<String, Object>();
					NoCAExchange noCAExchange = list.get(i);

					// Each group line is a localized label, a space, then the value; for example,
					// 500 miles becomes the label followed by " 500".
					l.add(context.getResources().getString(R.string.mileageInfo_view_NoCAexchange_consumeMileage)
							+ " " + noCAExchange.getMiles());
					l.add(context.getResources().getString(R.string.mileageInfo_view_NoCAexchange_consumeDate) + " "
							+ noCAExchange.getTransactionDate());

					childmap.put(ConstentParams.STR_NoCAexchange_partner, noCAExchange.getPartnerCode());
					childmap.put(ConstentParams.STR_NoCAexchange_product, noCAExchange.getProduct());
					childmap.put(ConstentParams.STR_NoCAexchange_source, noCAExchange.getChannel());
					// Both lists get one entry per record at the same index, so group i has a
					// single child at position 0.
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
		// A recycled view already carries its holder as a tag, so inflation and view lookup only
		// happen for new rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mileageinfo_noexchange_childitem, null);
			holder = new ViewHolder();
			holder.tv_NoCAexchange_consumeAddress = (TextView) convertView
					.findViewById(R.id.mileageInfo_NoCAexchange_offerPart);
			holder.tv_NoCAexchange_consumeMileage = (TextView) convertView
					.findViewById(R.id.mileageInfo_NoCAexchange_product);
			holder.tv_NoCAexchange_source = (TextView) convertView
					.findViewById(R.id.mileageInfo_NoCAexchange_source);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupposition = groupPosition;
		holder.childposition = childPosition;

		// The partner code goes to the view field named consumeAddress and the product to the one
		// named consumeMileage. Each value is turned into text with toString.
		holder.tv_NoCAexchange_consumeAddress.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_NoCAexchange_partner).toString());
		holder.tv_NoCAexchange_consumeMileage.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_NoCAexchange_product).toString());
		holder.tv_NoCAexchange_source.setText(dataChild.get(groupPosition).get(childPosition)
				.get(ConstentParams.STR_NoCAexchange_source).toString());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are display-only and do not react to selection.
		return false;
	}

	private class ViewHolder_group {
		TextView tv_NoCAexchange_offer;
		TextView tv_NoCAexchange_date;
		int groupposition;
	}

	/**
	 * Caches the three child text views of one inflated row; the holder is stored as that row
	 * view's tag.
	 */
	private class ViewHolder {
		int groupposition;
		int childposition;
		TextView tv_NoCAexchange_consumeAddress;
		TextView tv_NoCAexchange_consumeMileage;
		TextView tv_NoCAexchange_source;
	}

}
