/*
 * Generic list adapter whose rows each hold one text block and one time, inflated from
 * mymessage_item. Subclasses only say how an item yields its content and time strings. Rows reuse
 * convertView with a ViewHolder kept in its tag.
 */
package com.ralrolio.zyh.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类列表（我的消息、意见反馈）：每条一段内容和一个时间
 * 
 */
public abstract class MessageListAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before data arrives. setList stores the caller's list
	 * reference without copying it, so later changes to that list appear after the next
	 * notifyDataSetChanged.
	 */
	private List<T> list = new ArrayList<T>();

	public MessageListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	protected void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 列表中显示的内容 */
	protected abstract String getContent(T item);

	/** 列表中显示的时间 */
	protected abstract String getTime(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mymessage_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.msgcontent);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = list.get(position);
		holder.content.setText(getContent(item));
		holder.time.setText(getTime(item));
		return convertView;
	}

	class ViewHolder {
		TextView content;
		TextView time;
	}
}
