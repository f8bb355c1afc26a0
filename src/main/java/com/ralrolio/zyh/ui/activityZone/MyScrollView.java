/*
 * ScrollView that calls the load-more listener whenever scrolling leaves the bottom of its first
 * child in view.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到底部时通知加载更多的ScrollView
 * 
 */
public class MyScrollView extends ScrollView {
	private OnScrollViewLoadMoreListener loadMoreListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 内容底部已显示
		if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()
				&& loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	public void setOnScrollViewLoadMoreListener(OnScrollViewLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public interface OnScrollViewLoadMoreListener {
		public void onLoadMore();
	}
}
