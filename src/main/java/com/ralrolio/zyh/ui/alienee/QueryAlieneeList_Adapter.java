/*
 * Converts a list of credential entries into display maps once, in the constructor, translating
 * each credential type code to a name, then binds each map into a two-field row. The rows never
 * change after construction: getCount, getItem and getView all read the list of maps built there.
 */
package com.ralrolio.zyh.ui.alienee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.Alienee.AlieneeldCredentialList;
import com.ralrolio.zyh.tools.ConstentParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受让人证件列表的适配器
 */
public class QueryAlieneeList_Adapter extends BaseAdapter {
	private Context context = null;
	private List<AlieneeldCredentialList> credentialList;
	private List<Map<String, Object>> data = null;
	private ViewHolder holder;

	/**
	 * credentialList must be non-null, since its size is read at once; an empty list gives an
	 * adapter with no rows.
	 */
	public QueryAlieneeList_Adapter(Context c, List<AlieneeldCredentialList> credentialList) {
		context = c;
		data = new ArrayList<Map<String, Object>>();
		this.credentialList = credentialList;
		for (int i = 0; i < credentialList.size(); i++) {
			AlieneeldCredentialList mAlieneeldCredentialList = credentialList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			String alieneeCredentialType = mAlieneeldCredentialList.getCredentialType().trim();
			// ficateTypesCode and certificateTypes are parallel arrays looked up by position. An
			// unmatched code stays as the raw code.
			for (int t = 0; t < ConstentParams.ficateTypesCode.length; t++) {
				if (alieneeCredentialType.equals(ConstentParams.ficateTypesCode[t])) {
					alieneeCredentialType = ConstentParams.certificateTypes[t];
				}
			}
			map.put("CredentialType", alieneeCredentialType);
			// The number is stored untouched; getView calls toString on it, so it must be
			// non-null.
			map.put("CredentialNumber", mAlieneeldCredentialList.getCredentialNumber());
			data.add(map);
		}
	}

	public void setMileageBill(List<AlieneeldCredentialList> credentialList) {

	}

	@Override
	public int getCount() {
		// One row per credential entry converted in the constructor.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflate only when no recycled row is supplied; later calls reuse the holder kept in the
		// tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.queryalienee_list_item, null);

			holder = new ViewHolder();
			holder.mList_type = (TextView) convertView.findViewById(R.id.queryalienee_list_type);
			holder.mLlist_number = (TextView) convertView.findViewById(R.id.queryalienee_list_number);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		// The keys must match those written in the constructor.
		holder.mList_type.setText(data.get(position).get("CredentialType").toString());
		holder.mLlist_number.setText(data.get(position).get("CredentialNumber").toString());
		return convertView;

	}

	private class ViewHolder {
		TextView mList_type;
		TextView mLlist_number;
		int position;
	}

}
