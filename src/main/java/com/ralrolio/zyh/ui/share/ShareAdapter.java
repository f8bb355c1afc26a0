/*
 * Supplies one page of share targets to a grid. The constructor copies out at most SIZE entries,
 * starting at index curPage*SIZE of the full list. getView then builds a row view that shows each
 * entry's icon and app name.
 */
package com.ralrolio.zyh.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolio.zyh.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter{
	public static final int SIZE = 6; 
	private Context context;
	private ImageView image;
	private TextView show_name;

	private List<ShareBase> lstDate;
	


	public ShareAdapter(Context mContext,List<ShareBase> list,int curPage) {
		context=mContext;
		lstDate = new ArrayList<ShareBase>();
		// The bound stops at the list end or after SIZE items. With 3 entries and curPage 0, i
		// runs 0..2. With curPage 1, i starts at 6 and nothing is copied, leaving an empty page.
		for(int i=curPage*SIZE;i<list.size() && i< curPage*SIZE+SIZE;i++){
			lstDate.add(list.get(i));
		}
	}
	
	
	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within this page, not the index in the full list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareBase user=lstDate.get(position);
		// A fresh row is inflated on every call, and the image and show_name fields are repointed
		// at it.
		View view = LayoutInflater.from(context).inflate(R.layout.share_item,null);
		image = (ImageView)view.findViewById(R.id.share_item_logo);
		show_name =(TextView)view.findViewById(R.id.share_item_name);
		image.setBackgroundResource(user.getImageid()); 
		show_name.setText(user.getAppName());
		return view;
		
	}

}
