/*
 * Feeds user feedback entries into MessageListAdapter. Each entry is shown as the question after
 * "问：" and, once a reply exists, the reply on a second line after "答：".
 */
package com.ralrolio.zyh.ui.more;

import android.content.Context;

import com.ralrolio.zyh.net.bean.FeedbackBean;

import java.util.List;

/**
 * 意见反馈及回复列表
 * 
 */
public class FeedbackAdapter extends MessageListAdapter<FeedbackBean.UserFeedbackList> {

	public FeedbackAdapter(Context context) {
		super(context);
	}

	public void setData(List<FeedbackBean.UserFeedbackList> list) {
		setList(list);
	}

	@Override
	protected String getContent(FeedbackBean.UserFeedbackList feedback) {
		// Example: content "A" with reply "B" gives "问：A", a line break, then "答：B"; a null or
		// empty reply gives just "问：A".
		String text = "问：" + feedback.getContent();
		// 还没有回复时只显示反馈内容
		if (feedback.getReplyContent() != null && !"".equals(feedback.getReplyContent())) {
			text = text + "\n答：" + feedback.getReplyContent();
		}
		return text;
	}

	@Override
	protected String getTime(FeedbackBean.UserFeedbackList feedback) {
		return feedback.getCreateDate();
	}
}
