package com.ralrolio.zyh.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.FeedbackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈及回复列表
 * 
 */
public class FeedbackAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FeedbackBean.UserFeedbackList> list = new ArrayList<FeedbackBean.UserFeedbackList>();

	public FeedbackAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<FeedbackBean.UserFeedbackList> list) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mymessage_item, null);
		}
		FeedbackBean.UserFeedbackList feedback = list.get(position);
		String text = "问：" + feedback.getContent();
		// 还没有回复时只显示反馈内容
		if (feedback.getReplyContent() != null && !"".equals(feedback.getReplyContent())) {
			text = text + "\n答：" + feedback.getReplyContent();
		}
		((TextView) convertView.findViewById(R.id.msgcontent)).setText(text);
		((TextView) convertView.findViewById(R.id.time)).setText(feedback.getCreateDate());
		return convertView;
	}
}
