/*
 * Extends ListView with a hidden, unselectable header and a footer that shows the load-more state,
 * and acts as its own scroll listener. loadmore() runs when the footer is tapped or when scrolling
 * stops with the last row visible. It sets mIsLoading and calls the listener. The caller must then
 * call onLoadMoreComplete() or onNetworkError() to clear the flag, or no further page is
 * requested.
 */
package com.ralrolio.zyh.ui.nonAir.shop.toLoadMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 带头部和"加载更多"底部的ListView。滑到底部停下或点击底部时加载下一页。
 * 头部占第0行，所以点击位置要减1才是数据下标。
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

	private View mHeadView;
	private View mEndRootView;
	private LinearLayout mEndLayout;
	private ProgressBar mEndProgressBar;
	private TextView mEndTipsTextView;

	private OnLoadMoreListener mLoadMoreListener;
	private boolean mCanLoadMore = false;
	private boolean mCanRefresh = false;
	private boolean mIsLoading = false;

	public RefreshableListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.list_head, null);
		// The header's content is hidden, but the header still takes adapter position 0.
		mHeadView.findViewById(R.id.head_contentLayout).setVisibility(View.GONE);
		addHeaderView(mHeadView, null, false);

		mEndRootView = inflater.inflate(R.layout.list_ending, null);
		mEndLayout = (LinearLayout) mEndRootView.findViewById(R.id.ending_contentLayout);
		mEndProgressBar = (ProgressBar) mEndRootView.findViewById(R.id.ending_progressBar);
		mEndTipsTextView = (TextView) mEndRootView.findViewById(R.id.ending_tipsTextView);
		mEndLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadmore();
			}
		});
		addFooterView(mEndRootView, null, false);
		setOnScrollListener(this);
		updateEndView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在ScrollView中时高度不受限，此时展开全部行
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Under AT_MOST, ListView adds up its rows' heights, so every row counts toward the
			// height. Shifting right by 2 keeps the size within the bits MeasureSpec leaves for
			// it.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		// false hides the footer content and stops loadmore() from calling the listener.
		mCanLoadMore = canLoadMore;
		updateEndView();
	}

	public boolean getCanLoadMore() {
		return mCanLoadMore;
	}

	public void setCanreFresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/**
	 * 加载下一页：只在允许加载且当前没有正在加载时通知监听器
	 */
	public void loadmore() {
		// The mIsLoading check stops a footer tap and a scroll stop from both requesting the same
		// page.
		if (mCanLoadMore && !mIsLoading && mLoadMoreListener != null) {
			mIsLoading = true;
			updateEndView();
			mLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * 加载更多完成
	 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		updateEndView();
	}

	/**
	 * 加载失败，底部提示点击重试
	 */
	public void onNetworkError() {
		mIsLoading = false;
		updateEndView();
		// This replaces the text updateEndView just set. It stays until updateEndView runs again,
		// for example when a footer tap retries.
		mEndTipsTextView.setText("网络异常，点击重试");
	}

	private void updateEndView() {
		if (!mCanLoadMore) {
			mEndLayout.setVisibility(View.GONE);
			return;
		}
		mEndLayout.setVisibility(View.VISIBLE);
		if (mIsLoading) {
			mEndProgressBar.setVisibility(View.VISIBLE);
			mEndTipsTextView.setText("正在加载…");
		} else {
			mEndProgressBar.setVisibility(View.GONE);
			mEndTipsTextView.setText("加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停止且底部可见时加载下一页
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			loadmore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
