/*
 * Adapts pushed messages to MessageListAdapter by showing each message's content and date;
 * createList replaces the whole list and refreshes the view.
 */
package com.ralrolio.zyh.ui.more;

import android.content.Context;

import com.ralrolio.zyh.net.bean.MessageBean;

import java.util.List;

/**
 * 我的消息列表
 * 
 */
public class MessageAdapter extends MessageListAdapter<MessageBean.MessagePushList> {

	public MessageAdapter(Context context) {
		super(context);
	}

	public void createList(List<MessageBean.MessagePushList> list) {
		setList(list);
	}

	@Override
	protected String getContent(MessageBean.MessagePushList message) {
		return message.getContent();
	}

	@Override
	protected String getTime(MessageBean.MessagePushList message) {
		return message.getDate();
	}
}
