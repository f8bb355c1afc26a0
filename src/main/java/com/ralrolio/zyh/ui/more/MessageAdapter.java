package com.ralrolio.zyh.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表
 * 
 */
public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MessageBean.MessagePushList> list = new ArrayList<MessageBean.MessagePushList>();

	public MessageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void createList(List<MessageBean.MessagePushList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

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
		MessageBean.MessagePushList message = list.get(position);
		holder.content.setText(message.getContent());
		holder.time.setText(message.getDate());
		return convertView;
	}

	class ViewHolder {
		TextView content;
		TextView time;
	}
}
